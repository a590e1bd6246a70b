package com.fennenex.core.events.model;

import com.fennenex.core.events.interactor.UpdateEventNotificationsImpl;

/**
 * The app-wide EventManager: Login loads the one parsed from its events block, the event screens
 * read and update it.
 */
public class EventManagerSingleton {
    private static EventManager instance;

    private EventManagerSingleton() {
    }

    /**
     * Never null: before any load it is an empty manager.
     */
    public static synchronized EventManager getInstance() {
        if (instance == null) instance = new EventManager();
        return instance;
    }

    /**
     * Replaces the manager and schedules the local notifications of each of its events.
     */
    public static synchronized void load(EventManager eventManager) {
        instance = eventManager != null ? eventManager : new EventManager();
        for (Event event : instance.getEvents())
            new UpdateEventNotificationsImpl().execute(event);
    }
}
