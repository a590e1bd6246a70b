package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A daily event of the dashboard. Its type picks the strategy that plays it; played is 1 once the
 * user has played it today.
 */
public class DailyEvent implements Serializable {
    private static final long serialVersionUID = 1043568861440862245L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("played")
    private int played;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean hasBeenPlayed() {
        return played == 1;
    }
}
