/*
 * What BoosterButtonPresenter may do to the button: set its texts and progress, toggle the
 * countdown and unlock group, and run the tick chain.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter;

import com.fennenex.presenter.BaseView;

public interface BoosterButtonView extends BaseView {
    void setTitleText(String text);

    void setDescriptionText(String text);

    void setUnlockDescription(String text);

    void setUnlockCost(String cost);

    void setProgress(int progress);

    void setTimerText(String text);

    void showTimer();

    void hideTimer();

    /**
     * Ticks onTimerUpdate every second until stopTimer.
     */
    void startTimer();

    void stopTimer();

    void showUnlock();

    void hideUnlock();
}
