package com.fennenex.busevents.events;

import com.fennenex.core.events.model.Event;

/**
 * Posted when the lineup of an event has been saved; carries the updated event.
 */
public class EventLineUpSaved {
    private Event event;

    public EventLineUpSaved(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
