package com.fennenex.busevents.events;

import com.fennenex.core.events.model.Event;

/**
 * Posted when one event player has been recovered: his id, his new usage and the updated event.
 */
public class PlayerUsageRecoveredEvent {
    private int playerId;
    private int usage;
    private Event event;

    public PlayerUsageRecoveredEvent(int playerId, int usage, Event event) {
        this.playerId = playerId;
        this.usage = usage;
        this.event = event;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getUsage() {
        return usage;
    }

    public Event getEvent() {
        return event;
    }
}
