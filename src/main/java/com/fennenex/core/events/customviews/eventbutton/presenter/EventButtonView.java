/*
 * The view contract the carousel presenter drives: showing or hiding the button, choosing the tall
 * or short layout, rendering and scrolling the cards, running the auto-advance timer and opening a
 * macro event's dashboard.
 */
package com.fennenex.core.events.customviews.eventbutton.presenter;

import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.presenter.BaseView;

public interface EventButtonView extends BaseView {
    void renderItems(EventManager eventManager, boolean firstTime);

    void startTimer();

    void stopTimer();

    void scrollToPosition(int eventPosition);

    void launchEventsDashboard(MacroEvent macroEvent);

    void hideButton();

    void showButton();

    /**
     * The taller shape, used while a new event is among the cards.
     */
    void setLargeLayout();

    void setSmallLayout();

    void showToast(String message);
}
