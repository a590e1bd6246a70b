/*
 * Fetches a market list on the thread executor and posts the result to the main thread. The URL
 * comes from the subclass, and the reply is parsed into PlayerTransaction items plus the list's
 * countdown. A reply missing market or players is reported through notifyOnConnectionError with
 * the JSON message.
 */
package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.InteractorImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        // The callback is set in both this class's field and the inherited one before the run
        // starts.
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        JSONObject json = request(obtainUrl(), new HashMap<>());
        // A null reply ends the run without calling onGetPlayersTransactionSuccess.
        if (json == null) return;
        try {
            JSONObject market = json.getJSONObject("market");
            JSONArray players = market.getJSONArray("players");
            List<PlayerTransaction> items = new ArrayList<>();
            for (int i = 0; i < players.length(); i++)
                items.add(new PlayerTransaction(players.getJSONObject(i)));
            // An absent countdown becomes 0, so the list's countdown reads 0 at once.
            PlayerTransactionData data = new PlayerTransactionData(items, market.optInt("countdown"));
            mainThread.post(() -> callback.onGetPlayersTransactionSuccess(data));
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
