package com.fennenex.core.franchisebattle.home.interactor;

import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.data.SummerLeague.CollaborativeBoosterEntity;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.executor.InteractorImpl;

import org.json.JSONObject;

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
        JSONObject json = request("SummerLeague/contributeToBooster", params);
        if (json == null) return;
        CollaborativeBooster booster = gson.fromJson(json.toString(), CollaborativeBoosterEntity.class).getCollaborativeBooster();
        Liga.getInstance().setCollaborativeBooster(booster);
        mainThread.post(() -> callback.onContributeToBoosterSuccess(booster));
    }
}
