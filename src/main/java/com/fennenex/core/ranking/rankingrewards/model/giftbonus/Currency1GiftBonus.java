/*
 * Holds a cost in the first event currency: unlike the cash and coins gifts, Gson fills it from
 * the JSON "cost" key, and getType answers CURRENCY_1.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cost in the macro event's first currency.
 */
public class Currency1GiftBonus extends GiftBonus {
    private static final long serialVersionUID = -6829734160551520573L;

    @Expose
    @SerializedName("cost")
    private int cost;

    public int getCost() {
        return cost;
    }

    @Override
    public GiftBonusType getType() {
        return GiftBonusType.CURRENCY_1;
    }
}
