package com.fennenex.core.events.eventsdashboard.presenter;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.presenter.BasePresenter;

public interface EventsDashboardFragmentPresenter extends BasePresenter {
    void onDailyEventButtonClick(DailyEvent dailyEvent);

    void onButtonEventClick(Event event);

    /**
     * The result of a played daily event has been closed.
     */
    void onDailyEventViewerClose(DailyEvent dailyEvent);

    /**
     * A daily timer has reached zero.
     */
    void onDailyEventTimeOut();

    /**
     * An event of the macro event has been updated elsewhere.
     */
    void onUpdateEvents();

    void onMacroGiftsCollected();

    void onInfoButtonClick(Event event);
}
