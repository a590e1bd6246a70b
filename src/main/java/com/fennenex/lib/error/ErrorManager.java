package com.fennenex.lib.error;

import org.json.JSONObject;

/** Tells whether a server reply is an error: no reply, or a status other than 0. */
public class ErrorManager {
    private static final ErrorManager instance = new ErrorManager();

    public static ErrorManager getInstance() {
        return instance;
    }

    public boolean check(JSONObject json) {
        return json == null || json.optInt("status", 0) != 0;
    }
}
