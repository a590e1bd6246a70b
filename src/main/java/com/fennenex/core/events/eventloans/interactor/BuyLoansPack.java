package com.fennenex.core.events.eventloans.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

/**
 * Buys the loans pack of an event in coins (Events/BuyLoansPack): its players join the event squad.
 */
public interface BuyLoansPack extends Interactor {
    void execute(int eventId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyLoansPackSuccess(Event event);
    }
}
