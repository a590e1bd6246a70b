package com.fennenex.core.draft.customviews.draftbutton.presenter;

import com.fennenex.presenter.BaseView;

/** The draft button on home as its presenter drives it. */
public interface DraftButtonView extends BaseView {
    void disableWidget();

    void activeWidget();

    void loadShieldImage(String uri);

    void setStatusText(String text);

    void setStatusTextBackgroundColor(int colorResId);

    void setStatusTimerText(String text);

    void showStatusTimer();

    void hideStatusTimer();

    /** Ticks onTimerUpdate every second until stopTimer. */
    void startTimer();

    void stopTimer();

    void launchDraft();
}
