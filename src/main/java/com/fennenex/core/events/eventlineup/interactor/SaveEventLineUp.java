package com.fennenex.core.events.eventlineup.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

import java.util.List;

/**
 * Saves the players of an event's lineup on the server (Events/SaveLineup); the reply is the
 * updated event.
 */
public interface SaveEventLineUp extends Interactor {
    void execute(int eventId, List<Integer> playerIds, Callback callback);

    interface Callback extends Interactor.Callback {
        void onSaveEventLineUpSuccess(Event event);
    }
}
