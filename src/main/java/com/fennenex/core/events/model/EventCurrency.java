package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A currency of a macro event: how much the user holds (amount) and the pack of pack_amount units
 * that can be bought for pack_cost coins.
 */
public class EventCurrency implements Serializable {
    private static final long serialVersionUID = 8420952795838180131L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("amount")
    private int amount;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("pack_amount")
    private int packAmount;

    @Expose
    @SerializedName("pack_cost")
    private int packCost;

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPackAmount() {
        return packAmount;
    }

    public int getPackCost() {
        return packCost;
    }
}
