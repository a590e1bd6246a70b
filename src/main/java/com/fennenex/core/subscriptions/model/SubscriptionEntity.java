/*
 * Holds one subscription plan read from JSON through Gson: its store product id, the coins, cash
 * and booster bonus it grants, and a visibility flag.
 */
package com.fennenex.core.subscriptions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionEntity implements Serializable {
    private static final long serialVersionUID = -8265524313065571807L;

    @SerializedName("product_id")
    @Expose
    private String sku;
    /**
     * Carries no Gson annotations; the presenter fills it from the store's price text before
     * posting the plan in a list.
     */
    private String price;
    @SerializedName("initial_coins")
    @Expose
    private int initialCoins;
    @SerializedName("initial_cash")
    @Expose
    private int initialCash;
    @SerializedName("daily_coins")
    @Expose
    private int dailyCoins;
    @SerializedName("daily_cash")
    @Expose
    private int dailyCash;
    @SerializedName("booster_bonus")
    @Expose
    private float boosterBonus;
    @SerializedName("is_visible")
    @Expose
    private int isVisible;

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getInitialCoins() {
        return initialCoins;
    }

    public int getInitialCash() {
        return initialCash;
    }

    public int getDailyCoins() {
        return dailyCoins;
    }

    public int getDailyCash() {
        return dailyCash;
    }

    public float getBoosterBonus() {
        return boosterBonus;
    }

    /**
     * Only the value 1 counts as visible; 0 or any other number keeps the plan out of the buyable
     * list.
     */
    public boolean isVisible() {
        return isVisible == 1;
    }
}
