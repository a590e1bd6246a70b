/*
 * Contract for fetching a market list: execute takes a Callback that receives the parsed list on
 * success.
 */
package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.Interactor;

/** Fetches a market list from the server. */
public interface GetPlayerTransaction extends Interactor {
    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData);
    }
}
