/*
 * Runs one tournament call off the main thread. execute stores the endpoint, params and callback
 * (also as the base class's callback), then hands itself to threadExecutor. run performs the
 * inherited request and posts only a non-null reply to the callback through mainThread.
 */
package com.fennenex.core.tournaments.interactor;

import com.fennenex.executor.InteractorImpl;

import java.util.Map;

import org.json.JSONObject;

public class TournamentsRequestImpl extends InteractorImpl implements TournamentsRequest {
    private TournamentsRequest.Callback callback;
    private String endpoint;
    private Map<String, String> params;

    @Override
    public void execute(String endpoint, Map<String, String> params, TournamentsRequest.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.endpoint = endpoint;
        this.params = params;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        JSONObject reply = request(endpoint, params);
        if (reply != null) mainThread.post(() -> callback.onTournamentsReply(reply));
    }
}
