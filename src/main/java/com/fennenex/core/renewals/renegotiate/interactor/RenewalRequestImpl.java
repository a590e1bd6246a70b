package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Jugador;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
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
        String response;
        try {
            response = Connect.getInstance().execute(obtainUrl(), params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            updateData(response);
            if (ErrorManager.getInstance().check(json)) notifyStatusServerError(json);
            else onSuccess(json);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
