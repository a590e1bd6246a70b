package com.fennenex.core.events.eventinscription.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

/**
 * Signs the user up to an event on the server (Events/SignUpEvent), paying its cost in daily
 * event tickets. With loans authorized the event's loans pack joins the event squad (the
 * restrictions are then not checked); it is paid in coins unless a watched video already paid for
 * it (consumeLocalPack).
 */
public interface SignUpEvent extends Interactor {
    void execute(int eventId, boolean loansPackAuthorized, boolean consumeLocalPack, Callback callback);

    interface Callback extends Interactor.Callback {
        void onSignUpEventSuccess(Event event);
    }
}
