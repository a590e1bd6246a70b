/*
 * Closes a negotiation on the server: execute stores the data and callback and hands this task to
 * the thread executor, and run posts the player id, builds the signed player from the reply and
 * reports him on the main thread.
 */
package com.fennenex.core.playertransaction.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.Jugador;
import com.fennenex.executor.InteractorImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** POST Draft/closeNegotiation with "player_id"; the reply holds the signed "jugador" and the user. */
public class CloseNegotiationImpl extends InteractorImpl implements CloseNegotiation {
    private NegotiationData negotiationData;
    private Callback callback;

    protected String obtainUrl() {
        return "Draft/closeNegotiation";
    }

    @Override
    public void execute(NegotiationData negotiationData, Callback callback) {
        this.negotiationData = negotiationData;
        this.callback = callback;
        // The inherited callback field is set as well as this class's typed one.
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("player_id", String.valueOf(negotiationData.getPlayer().getId()));
        JSONObject json = request(obtainUrl(), params);
        // A null reply ends the task here without a success call.
        if (json == null) return;
        try {
            Jugador player = new Jugador(json.getJSONObject("jugador"));
            mainThread.post(() -> callback.onCloseNegotiationSuccess(player));
        } catch (JSONException e) {
            // A reply without a readable jugador is reported as a connection error.
            notifyOnConnectionError(e.getMessage());
        }
    }
}
