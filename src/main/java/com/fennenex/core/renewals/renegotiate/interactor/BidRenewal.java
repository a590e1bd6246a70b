package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

/** Bids the player's next price for his contract; the bid fee is paid in coins. */
public interface BidRenewal extends Interactor {
    void execute(Jugador player, Callback callback);

    interface Callback extends Interactor.Callback {
        void onBidRenewalSuccess();
    }
}
