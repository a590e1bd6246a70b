package com.fennenex.core.events.model.eventbus;

import com.fennenex.core.events.model.Event;

/**
 * Posted on the EventBus when an event has been replaced by a fresher copy from the server.
 */
public class OnUpdateEvent {
    private Event event;

    public OnUpdateEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
