/*
 * Screen operations the level-up presenter calls to fill and toggle the opt-in video offer and to
 * show the awarded coin total.
 */
package com.fennenex.core.levelup.presenter;

import com.fennenex.presenter.BaseView;

public interface LevelUpFragmentView extends BaseView {
    void setOptinTitleText(String text);
    void setOptinVideoText(String text);
    void setOptinSubtitleText(String text);
    void setRewardCoinsText(String text);
    void hideOptinButton();
    void showOptinButton();
    void loadOptinImage(int drawableRes);
}
