package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Booster of an event. While its cooldown runs (cooldown_end, epoch seconds, in the future) it is
 * locked and can be unlocked for cooldown_cost coins; otherwise it is active at progress percent.
 */
public class EventBooster implements Serializable {
    private static final long serialVersionUID = -1894426140963375370L;

    @Expose
    @SerializedName("title")
    private String title = "";

    @Expose
    @SerializedName("title_enabled")
    private String titleEnabled = "";

    @Expose
    @SerializedName("description")
    private String description = "";

    @Expose
    @SerializedName("cooldown_cost")
    private int cooldownCost;

    @Expose
    @SerializedName("cooldown_end")
    private int cooldownEnd;

    @Expose
    @SerializedName("progress")
    private int progress;

    public String getTitle() {
        return title;
    }

    public String getTitleEnabled() {
        return titleEnabled;
    }

    public String getDescription() {
        return description;
    }

    public int getCooldownCost() {
        return cooldownCost;
    }

    /**
     * Seconds left of the cooldown; zero or negative once it has run out.
     */
    public long getCountdown() {
        return cooldownEnd - System.currentTimeMillis() / 1000L;
    }

    public int getProgress() {
        return progress;
    }
}
