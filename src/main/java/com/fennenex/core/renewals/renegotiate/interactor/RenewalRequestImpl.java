/*
 * Runs the shared part of the contract requests: a subclass sets player, names the endpoint, and
 * handles the reply. run then posts player_id to that endpoint on the executor thread and passes
 * the parsed reply to onSuccess.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.executor.InteractorImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** POSTs a contract request with "player_id"; the reply carries the user (and the player). */
abstract class RenewalRequestImpl extends InteractorImpl {
    protected Jugador player;

    protected abstract String obtainUrl();

    protected abstract void onSuccess(JSONObject reply) throws JSONException;

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("player_id", String.valueOf(player.getId()));
        JSONObject json = request(obtainUrl(), params);
        // A null reply ends the request here with no success callback. A JSONException thrown by
        // onSuccess becomes a connection error.
        if (json == null) return;
        try {
            onSuccess(json);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
