package com.fennenex.busevents.events;

import com.fennenex.core.events.model.Event;

/**
 * Posted when every lineup player of an event has been recovered; carries the updated event.
 */
public class LineupUsageRecoveredEvent {
    private Event event;

    public LineupUsageRecoveredEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
