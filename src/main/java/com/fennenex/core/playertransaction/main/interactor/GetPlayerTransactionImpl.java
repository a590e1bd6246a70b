package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * POSTs the list's endpoint; the reply holds {"market":{"countdown":secs,"players":[PlayerTransaction...]}}
 * and the user.
 */
public abstract class GetPlayerTransactionImpl extends InteractorImpl implements GetPlayerTransaction {
    private Callback callback;

    protected abstract String obtainUrl();

    @Override
    public void execute(Callback callback) {
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String response;
        try {
            response = Connect.getInstance().execute(obtainUrl(), new HashMap<>());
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
            JSONObject market = json.getJSONObject("market");
            JSONArray players = market.getJSONArray("players");
            List<PlayerTransaction> items = new ArrayList<>();
            for (int i = 0; i < players.length(); i++)
                items.add(new PlayerTransaction(players.getJSONObject(i)));
            PlayerTransactionData data = new PlayerTransactionData(items, market.optInt("countdown"));
            mainThread.post(() -> callback.onGetPlayersTransactionSuccess(data));
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
