package com.fennenex.core.draft.main.interactor;

import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransactionImpl;

/** The players of the draft (Draft/getPlayers); the reply's user carries the draft's state. */
public class GetDraftPlayersImpl extends GetPlayerTransactionImpl {
    @Override
    protected String obtainUrl() {
        return "Draft/getPlayers";
    }
}
