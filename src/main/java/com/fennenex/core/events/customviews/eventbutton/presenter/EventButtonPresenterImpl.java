package com.fennenex.core.events.customviews.eventbutton.presenter;

import android.os.Handler;
import android.os.Looper;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

/**
 * Drives the home events carousel from the user's events (EventManagerSingleton): hidden with no
 * macro event, taller while one of the cards shows a new event, and with more than one card it
 * moves to the next card on each tick of the view's timer, back to the first after the last.
 */
public class EventButtonPresenterImpl extends BasePresenterImpl implements EventButtonPresenter {
    private EventButtonView view;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private int currentPosition;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EventButtonView) view;
    }

    @Override
    public void initialize() {
        EventManager eventManager = EventManagerSingleton.getInstance();
        int count = countCards(eventManager);
        if (count == 0) {
            view.hideButton();
            return;
        }

        view.showButton();
        if (hasNewEvent(eventManager)) view.setLargeLayout();
        else view.setSmallLayout();

        currentPosition = 0;
        view.renderItems(eventManager, true);
        if (count > 1) view.startTimer();
    }

    private int countCards(EventManager eventManager) {
        int count = 0;
        for (MacroEvent macroEvent : eventManager.getMacroEvents())
            if (macroEvent.getEventToShow() != null) count++;
        return count;
    }

    private boolean hasNewEvent(EventManager eventManager) {
        for (MacroEvent macroEvent : eventManager.getMacroEvents()) {
            Event event = macroEvent.getEventToShow();
            if (event != null && event.isNewEvent()) return true;
        }
        return false;
    }

    @Override
    public void onTimerUpdate() {
        // The tick comes on the timer's thread; the list is scrolled on the main thread.
        mainThread.post(() -> {
            if (view == null) return;
            int count = countCards(EventManagerSingleton.getInstance());
            if (count == 0) return;
            currentPosition = (currentPosition + 1) % count;
            view.scrollToPosition(currentPosition);
        });
    }

    @Override
    public void onMacroEventButtonClick(MacroEvent macroEvent) {
        view.stopTimer();
        view.launchEventsDashboard(macroEvent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }
}
