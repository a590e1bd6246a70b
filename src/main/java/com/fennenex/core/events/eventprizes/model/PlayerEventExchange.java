package com.fennenex.core.events.eventprizes.model;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.Jugador;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A prize player of a macro event and what exchanging him costs; available is worked out on the
 * device (UpdateAvailabilityImpl) from the user's coins, cash and event currencies.
 */
public class PlayerEventExchange implements Serializable {
    private static final long serialVersionUID = 3920416829125377004L;

    @Expose
    @SerializedName("player")
    private Jugador player;

    @Expose
    @SerializedName("costs")
    private List<GiftBonus> costs = new ArrayList<>();

    @Expose
    @SerializedName("exchanged")
    private int exchanged;

    private boolean available;

    public Jugador getPlayer() {
        return player;
    }

    public List<GiftBonus> getCosts() {
        return costs;
    }

    public boolean isExchanged() {
        return exchanged == 1;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
