package com.fennenex.core.events.cupsrewards.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of an event's "players_cup_categories" list, read with plain Gson along with the
 * Event: a category of player that the cups reward can give, and its chance (0..1).
 * {"name": str, "probability": float}
 */
public class CupsRewardProbability implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("probability")
    private float probability;

    public String getName() {
        return name;
    }

    public float getProbability() {
        return probability;
    }
}
