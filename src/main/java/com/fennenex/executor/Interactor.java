package com.fennenex.executor;

import com.fennenex.connect.ServerResponse;

import org.json.JSONObject;

/** A use case that runs off the main thread and reports back through its Callback. */
public interface Interactor extends Runnable {
    interface Callback {
        void onConnectionError(boolean isFromCache, String message);

        void onStatusServerError(ServerResponse response);

        void onStatusServerError(JSONObject json);
    }
}
