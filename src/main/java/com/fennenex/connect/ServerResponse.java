/*
 * Holds the status, title and message that each server reply carries, so reply classes can extend
 * it and let Gson fill these three fields from the JSON keys of the same names.
 */
package com.fennenex.connect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The status part every server reply carries; reply entities parsed by Gson extend it. */
public class ServerResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Gson uses this constructor when it builds a reply from JSON.
     */
    public ServerResponse() {
    }

    public ServerResponse(int status, String title, String message) {
        this.status = status;
        this.title = title;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
