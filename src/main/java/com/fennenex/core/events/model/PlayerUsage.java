package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Usage (rest) of one event player: it goes down when the player plays and back up to the
 * manager's max usages as time passes or when the player is recovered.
 */
public class PlayerUsage implements Serializable {
    private static final long serialVersionUID = -3571805946631405238L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("usage")
    private int usage;

    public PlayerUsage(int id, int usage) {
        this.id = id;
        this.usage = usage;
    }

    public int getId() {
        return id;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }
}
