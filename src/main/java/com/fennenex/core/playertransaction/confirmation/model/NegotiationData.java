package com.fennenex.core.playertransaction.confirmation.model;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;

import java.io.Serializable;

/** A negotiation about to close: the player and the market it is from (PlayerTransactionNegotiationFragment.TYPE_...). */
public class NegotiationData implements Serializable {
    private final PlayerTransaction player;
    private final int type;

    public NegotiationData(PlayerTransaction player, int type) {
        this.player = player;
        this.type = type;
    }

    public PlayerTransaction getPlayer() { return player; }

    public int getType() { return type; }
}
