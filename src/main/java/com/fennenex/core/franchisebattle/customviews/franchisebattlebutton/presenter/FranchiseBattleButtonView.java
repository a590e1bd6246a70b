package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The franchise battle button as its presenter and strategies drive it.
 */
public interface FranchiseBattleButtonView extends BaseView {

    void disableWidget();

    void activeWidget();

    void setTitleText(String text);

    void removeStatusIcon();

    void setStatusIcon(int drawableRes);

    void setStatusText(String text);

    void setStatusTimerText(String text);

    void showStatusTimer();

    void hideStatusTimer();

    /** Ticks onTimerUpdate every second until stopTimer. */
    void startTimer();

    void stopTimer();

    void launchSummerLeagueHome();

    void showInfoDialog(String title, String message);
}
