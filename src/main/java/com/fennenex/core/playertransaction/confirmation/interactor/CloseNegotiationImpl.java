package com.fennenex.core.playertransaction.confirmation.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.Jugador;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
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
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("player_id", String.valueOf(negotiationData.getPlayer().getId()));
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
            if (ErrorManager.getInstance().check(json)) {
                notifyStatusServerError(json);
                return;
            }
            Jugador player = new Jugador(json.getJSONObject("jugador"));
            mainThread.post(() -> callback.onCloseNegotiationSuccess(player));
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
