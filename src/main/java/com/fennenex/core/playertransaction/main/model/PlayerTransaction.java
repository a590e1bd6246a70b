package com.fennenex.core.playertransaction.main.model;

import android.os.SystemClock;

import com.fennenex.data.Jugador;

import org.json.JSONObject;

/**
 * A player on the market (top players or draft picks): a Jugador plus
 * {"negotiation_cost":coins to open the negotiation,"negotiating":bool (already opened),
 * "precio":cash asked to sign,"countdown":secs the offer stays}. The countdown runs from reading.
 */
public class PlayerTransaction extends Jugador {
    private int negotiationCost;
    private final boolean negotiating;
    private final int precio;
    private final int countdown;
    private final long readAt = SystemClock.elapsedRealtime();

    public PlayerTransaction(JSONObject json) {
        super(json);
        negotiationCost = json.optInt("negotiation_cost");
        negotiating = json.optBoolean("negotiating");
        precio = json.optInt("precio");
        countdown = json.optInt("countdown");
    }

    public int getNegotiationCost() { return negotiationCost; }

    public void setNegotiationCost(int negotiationCost) { this.negotiationCost = negotiationCost; }

    public boolean isNegotiating() { return negotiating; }

    public int getPrecio() { return precio; }

    /** Seconds left to the offer, never below zero. */
    public int getCountdown() {
        return Math.max(0, countdown - (int) ((SystemClock.elapsedRealtime() - readAt) / 1000));
    }
}
