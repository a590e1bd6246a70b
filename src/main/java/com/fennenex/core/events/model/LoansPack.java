package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pack of loaned players that can be bought for an event (JSON "packs_cesiones").
 */
public class LoansPack implements Serializable {
    private static final long serialVersionUID = 2278036394906233137L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("enabled")
    private int enabled;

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
    @SerializedName("cost")
    private int cost;

    public int getId() {
        return id;
    }

    // Only the exact value 1 counts as enabled, as in Event.
    public boolean isEnabled() {
        return enabled == 1;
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

    public int getCost() {
        return cost;
    }
}
