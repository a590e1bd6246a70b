/*
 * Presenter contract for the after-daily-event offer: the close, replay and double-reward buttons
 * plus the result of a watched video.
 */
package com.fennenex.core.events.dailyeventrewardselector.presenter;

import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.presenter.BasePresenter;

public interface DailyEventRewardSelectorFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onRepeatButtonClick();

    void onDoubleButtonClick();

    void onUserVideoReward(OnUserVideoReward reward);
}
