package com.fennenex.core.events.popups.tiredplayer.interactor;

import com.fennenex.executor.Interactor;

/** Rests one event player for coins (Events/RecoverEventPlayer); the server refuses without enough coins. */
public interface RecoverEventPlayer extends Interactor {
    void execute(int eventId, int playerId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onEventPlayerRecovered();
    }
}
