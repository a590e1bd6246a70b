package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One game mode of an event (a cell of the details grid): its CDN image and the power lineup
 * bonus it grants.
 */
public class EventGame implements Serializable {
    private static final long serialVersionUID = 6310446795312046581L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("image")
    private String imageName;

    @Expose
    @SerializedName("power_lineup")
    private float powerLineUp;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImageName() {
        return imageName;
    }

    public float getPowerLineUp() {
        return powerLineUp;
    }
}
