package com.fennenex.core.topplayers.main.interactor;

import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransactionImpl;

/** The top players on the market (TopPlayers/getPlayers). */
public class GetTopPlayersImpl extends GetPlayerTransactionImpl {
    @Override
    protected String obtainUrl() {
        return "TopPlayers/getPlayers";
    }
}
