package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

/** Buys a premium player's contract renewal at once; answers the renewed player. */
public interface BuyRenewal extends Interactor {
    void execute(Jugador player, Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyRenewalSuccess(Jugador player);
    }
}
