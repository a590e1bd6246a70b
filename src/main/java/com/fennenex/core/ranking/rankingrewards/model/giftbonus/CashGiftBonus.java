/*
 * Holds a cash gift read by Gson: the JSON "amount" key fills the field, and getType answers CASH
 * so the object keeps its kind after deserialization.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An amount of cash (presupuesto).
 */
public class CashGiftBonus extends GiftBonus {
    private static final long serialVersionUID = -2605188417213006390L;

    @Expose
    @SerializedName("amount")
    private int amount;

    public int getAmount() {
        return amount;
    }

    @Override
    public GiftBonusType getType() {
        return GiftBonusType.CASH;
    }
}
