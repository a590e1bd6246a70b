/*
 * Holds a renewal-days gift read by Gson: the JSON "amount" key fills the field, and getType
 * answers RENEWALS_DAYS so the object keeps its kind.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A number of contract renewal days.
 */
public class RenewalsDaysGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 5213360727153931264L;

    @Expose
    @SerializedName("amount")
    private int amount;

    public int getAmount() {
        return amount;
    }

    @Override
    public GiftBonusType getType() {
        return GiftBonusType.RENEWALS_DAYS;
    }
}
