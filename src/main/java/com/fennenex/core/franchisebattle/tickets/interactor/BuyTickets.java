package com.fennenex.core.franchisebattle.tickets.interactor;

import com.fennenex.executor.Interactor;

/**
 * Buys with coins the tickets the user is missing up to Config.config_max_tickets.
 */
public interface BuyTickets extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyTicketsSuccess();
    }
}
