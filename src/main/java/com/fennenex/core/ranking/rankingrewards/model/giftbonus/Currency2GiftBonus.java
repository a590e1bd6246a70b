/*
 * Holds a cost in the second event currency: Gson fills it from the JSON "cost" key, not "amount",
 * and getType answers CURRENCY_2 to keep its kind.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cost in the macro event's second currency.
 */
public class Currency2GiftBonus extends GiftBonus {
    private static final long serialVersionUID = 3391776802432715093L;

    @Expose
    @SerializedName("cost")
    private int cost;

    public int getCost() {
        return cost;
    }

    @Override
    public GiftBonusType getType() {
        return GiftBonusType.CURRENCY_2;
    }
}
