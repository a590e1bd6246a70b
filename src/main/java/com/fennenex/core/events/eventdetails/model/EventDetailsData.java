package com.fennenex.core.events.eventdetails.model;

import com.fennenex.core.events.model.Event;

import java.io.Serializable;

/**
 * What the event details screen opens with: the event, and whether the user was already signed up
 * to it (opened from the dashboard) rather than signed up just now.
 */
public class EventDetailsData implements Serializable {
    private static final long serialVersionUID = 7520371164410935551L;

    private final Event event;
    private final boolean alreadySignedUp;

    public EventDetailsData(Event event, boolean alreadySignedUp) {
        this.event = event;
        this.alreadySignedUp = alreadySignedUp;
    }

    public Event getEvent() {
        return event;
    }

    public boolean isAlreadySignedUp() {
        return alreadySignedUp;
    }
}
