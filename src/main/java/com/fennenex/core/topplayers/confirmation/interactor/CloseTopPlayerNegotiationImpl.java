/*
 * Points CloseNegotiationImpl at the TopPlayers/closeNegotiation endpoint by overriding obtainUrl;
 * all other behaviour is inherited.
 */
package com.fennenex.core.topplayers.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiationImpl;

/** Closes a top player's negotiation (TopPlayers/closeNegotiation). */
public class CloseTopPlayerNegotiationImpl extends CloseNegotiationImpl {
    @Override
    protected String obtainUrl() {
        return "TopPlayers/closeNegotiation";
    }
}
