package com.fennenex.core.events.popups.allplayerstired.interactor.interactor;

import com.fennenex.executor.Interactor;

/** Rests every lineup player of an event for coins (Events/RecoverEventLineup). */
public interface RecoverEventLineup extends Interactor {
    void execute(int eventId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onEventLineupRecovered();
    }
}
