package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.executor.Interactor;

/**
 * The prize players and currencies of a macro event (Events/GetExchangePlayers); with a player id
 * that player is exchanged first (Events/ExchangePlayer), his costs paid.
 */
public interface GetExchangePlayers extends Interactor {
    void execute(int macroEventId, int playerIdToExchange, Callback callback);

    interface Callback extends Interactor.Callback {
        void onExchangePlayersReceived(ExchangePlayersEntity exchangePlayersEntity);
    }
}
