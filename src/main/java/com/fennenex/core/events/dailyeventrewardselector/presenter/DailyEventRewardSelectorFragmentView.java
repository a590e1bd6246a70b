/*
 * What the offer presenter may do to its screen: close it, set the replay image and every label,
 * and show a toast message.
 */
package com.fennenex.core.events.dailyeventrewardselector.presenter;

import com.fennenex.presenter.BaseView;

public interface DailyEventRewardSelectorFragmentView extends BaseView {
    void closeFragment();

    void setRepeatImage(int drawableId);

    void setTryAgainText(String text);

    void setRepeatButtonText(String text);

    void setExtraBonusText(String text);

    void setFreeBonusText(String text);

    void setDoubleButtonText(String text);

    void showToast(String message);
}
