/*
 * Holds a coins gift read by Gson: the JSON "amount" key fills the field, and getType answers
 * COINS so the object keeps its kind.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A number of coins (escudos).
 */
public class CoinsGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 7712093566473017131L;

    @Expose
    @SerializedName("amount")
    private int amount;

    public int getAmount() {
        return amount;
    }

    @Override
    public GiftBonusType getType() {
        return GiftBonusType.COINS;
    }
}
