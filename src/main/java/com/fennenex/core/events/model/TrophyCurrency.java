/*
 * Gson model of the trophy pack in the events reply; BuyTrophiesImpl parses it and stores it on
 * the shared EventManager.
 */
package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The trophy (daily event ticket) pack: pack_amount trophies for pack_cost coins.
 */
public class TrophyCurrency implements Serializable {
    private static final long serialVersionUID = -7447391307335616482L;

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Trophies granted by one purchase.
     */
    @Expose
    @SerializedName("pack_amount")
    private int packAmount;

    /**
     * Price in coins of one pack.
     */
    @Expose
    @SerializedName("pack_cost")
    private int packCost;

    public int getId() {
        return id;
    }

    public int getPackAmount() {
        return packAmount;
    }

    public int getPackCost() {
        return packCost;
    }
}
