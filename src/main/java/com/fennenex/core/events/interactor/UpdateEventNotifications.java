package com.fennenex.core.events.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

/**
 * (Re)schedules the local notifications of an event: its start and the full recovery of its
 * players.
 */
public interface UpdateEventNotifications extends Interactor {
    void execute(Event event);
}
