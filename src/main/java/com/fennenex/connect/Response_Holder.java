package com.fennenex.connect;

import org.json.JSONObject;

/** The outcome of one request: the reply as JSON, or null when the request failed. */
public class Response_Holder {
    private final JSONObject response;

    public Response_Holder(JSONObject response) {
        this.response = response;
    }

    public JSONObject getResponse() {
        return response;
    }
}
