package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An amount of trophies (daily event tickets); the exchanger shows it as its cost.
 */
public class TropheyCurrencyGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 1408962233951166748L;

    @Expose
    @SerializedName("cost")
    private int cost;

    public int getCost() {
        return cost;
    }

    @Override
    public GiftBonusType getType() {
        return GiftBonusType.TROPHEY_CURRENCY;
    }
}
