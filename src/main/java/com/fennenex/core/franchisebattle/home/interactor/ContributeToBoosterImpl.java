package com.fennenex.core.franchisebattle.home.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.data.SummerLeague.CollaborativeBoosterEntity;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST SummerLeague/contributeToBooster with the coin cost the user was shown ("coins"). The reply
 * carries the user (coins spent) and the updated booster, which is kept in Liga.
 */
public class ContributeToBoosterImpl extends InteractorImpl implements ContributeToBooster {

    private Callback callback;

    @Override
    public void execute(Callback callback) {
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("coins", String.valueOf(Liga.getInstance().getCollaborativeBooster().getCoinsCost()));

        String response;
        try {
            response = Connect.getInstance().execute("SummerLeague/contributeToBooster", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            updateData(response);
            JSONObject json = new JSONObject(response);
            if (ErrorManager.getInstance().check(json)) {
                notifyStatusServerError(json);
                return;
            }
            CollaborativeBooster booster = gson.fromJson(response, CollaborativeBoosterEntity.class).getCollaborativeBooster();
            Liga.getInstance().setCollaborativeBooster(booster);
            mainThread.post(() -> callback.onContributeToBoosterSuccess(booster));
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
