package com.fennenex.core.events.eventsdashboard.interactor;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

import java.util.List;

/**
 * Fetches a macro event's events and daily events from the server (Events/GetEvents) and keeps
 * the dashboard data of the reply in EventManagerSingleton.
 */
public interface GetEvents extends Interactor {
    void execute(int macroEventId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetEventsSuccess(List<Event> events, List<DailyEvent> dailyEvents);
    }
}
