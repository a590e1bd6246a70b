package com.fennenex.core.events.cupsrewards.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

/**
 * Collects the player an event gives for its full cups bar (Events/CollectCupsReward); the reply
 * is the event with the new player and its cups spent.
 */
public interface CollectCupsReward extends Interactor {
    void execute(int eventId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onCollectCupsRewardSuccess(Event event);
    }
}
