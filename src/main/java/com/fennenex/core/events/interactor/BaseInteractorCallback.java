/*
 * Handles every interactor outcome by writing a line to standard error, for requests whose results
 * no screen waits on; nothing is retried or shown.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.connect.ServerResponse;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Callback for interactors that nobody waits on (local notifications): errors are only logged.
 */
public class BaseInteractorCallback implements Interactor.Callback {
    @Override
    public void onConnectionError(boolean isFromCache, String message) {
        System.err.println("BaseInteractorCallback: connection error " + message);
    }

    @Override
    public void onStatusServerError(ServerResponse response) {
        // Prints the response through its toString.
        System.err.println("BaseInteractorCallback: server error " + response);
    }

    @Override
    public void onStatusServerError(JSONObject json) {
        System.err.println("BaseInteractorCallback: server error " + json);
    }
}
