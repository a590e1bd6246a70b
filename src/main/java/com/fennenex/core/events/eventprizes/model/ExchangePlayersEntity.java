/*
 * Holds exchange data read from JSON by Gson: a status code, the list of players that can be
 * exchanged, and the user's balances in two event currencies. The player list and the currencies
 * holder start as empty objects, so they are in place even when the JSON leaves those keys out.
 * The currency getters read from the inner holder, and updateEventCurrency swaps one of its two
 * slots.
 */
package com.fennenex.core.events.eventprizes.model;

import com.fennenex.core.events.model.EventCurrency;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ExchangePlayersEntity implements Serializable {
    private static final long serialVersionUID = -5145762488855110257L;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("macro_players")
    private List<PlayerEventExchange> players = new ArrayList<>();

    @Expose
    @SerializedName("currencies")
    private Currencies currencies = new Currencies();

    public int getStatus() {
        return status;
    }

    /**
     * Returns the live list, not a copy; UpdateAvailabilityImpl sets availability on its elements
     * in place.
     */
    public List<PlayerEventExchange> getPlayers() {
        return players;
    }

    public EventCurrency getEventCurrency1() {
        return currencies.eventCurrency1;
    }

    public EventCurrency getEventCurrency2() {
        return currencies.eventCurrency2;
    }

    /**
     * Replaces whichever slot has the same id, checking currency 1 first. If both slots share the
     * id, only currency 1 changes, and an id that matches neither leaves both unchanged.
     */
    public void updateEventCurrency(EventCurrency eventCurrency) {
        if (currencies.eventCurrency1.getId() == eventCurrency.getId())
            this.currencies.eventCurrency1 = eventCurrency;
        else if (currencies.eventCurrency2.getId() == eventCurrency.getId())
            this.currencies.eventCurrency2 = eventCurrency;
    }

    /**
     * Names the status codes; SOURCE retention means the annotation is dropped at compile time and
     * only serves source-level checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int PENDING = 0;
        int SIGNED = 1;
        int EXCHANGED = 2;
    }

    private class Currencies implements Serializable {
        private static final long serialVersionUID = -6894259017979893428L;

        @Expose
        @SerializedName("currency_1")
        private EventCurrency eventCurrency1 = new EventCurrency();

        @Expose
        @SerializedName("currency_2")
        private EventCurrency eventCurrency2 = new EventCurrency();
    }
}
