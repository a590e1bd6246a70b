package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.Interactor;

/** Drops from a market list the offers whose time ran out. */
public interface RefreshPlayerTransactionData extends Interactor {
    void execute(PlayerTransactionData playerTransactionData, Callback callback);

    interface Callback extends Interactor.Callback {
        void onRefreshPlayerTransactionData(PlayerTransactionData playerTransactionData);
    }
}
