/*
 * execute hands over the event and a Callback; the answer comes back as one boolean through
 * onCalculateRestrictionsSuccess, true when no position limit is exceeded.
 */
package com.fennenex.core.events.eventinscription.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

/**
 * Checks the user's lineup against an event's restrictions.
 */
public interface CalculateRestrictions extends Interactor {
    void execute(Event event, Callback callback);

    interface Callback extends Interactor.Callback {
        void onCalculateRestrictionsSuccess(boolean isUserRespectingRestrictions);
    }
}
