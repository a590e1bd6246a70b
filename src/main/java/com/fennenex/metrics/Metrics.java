package com.fennenex.metrics;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reports ad events to the game server. Each report is posted on the interactors' executor and
 * nobody waits for it: a failed report is only logged.
 */
public class Metrics {
    private static final String AD_REQUEST_ENDPOINT = "Advertisements/registerAdRequest";
    private static Metrics instance;

    private final InteractorImpl.ThreadExecutor executor = new InteractorImpl.ThreadExecutor();
    private final Gson gson = new Gson();

    private Metrics() {}

    public static synchronized Metrics getInstance() {
        if (instance == null) instance = new Metrics();
        return instance;
    }

    /**
     * An ad was asked for (shown or not): its MetricAdInfo fields are the request parameters.
     */
    public void sendAdRequest(MetricAdInfo adInfo) {
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        final Map<String, String> params = gson.fromJson(adInfo.toString(), type);
        executor.run(() -> {
            try {
                Connect.getInstance().execute(AD_REQUEST_ENDPOINT, params);
            } catch (IOException e) {
                Functions.myLog("Metrics", "sendAdRequest failed: " + e.getMessage());
            }
        });
    }
}
