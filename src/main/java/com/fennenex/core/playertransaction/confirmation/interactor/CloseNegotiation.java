package com.fennenex.core.playertransaction.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

/** Signs the negotiated player: the server takes his price and moves him into the squad. */
public interface CloseNegotiation extends Interactor {
    void execute(NegotiationData negotiationData, Callback callback);

    interface Callback extends Interactor.Callback {
        void onCloseNegotiationSuccess(Jugador player);
    }
}
