package com.fennenex.core.events.interactor;

import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the events interactors that post ids to an Events/ endpoint: the reply's "Events" block
 * goes to onReply on the background thread; connection and server errors reach the callback.
 */
public abstract class EventsRequestImpl extends InteractorImpl {
    private final Map<String, String> params = new HashMap<>();
    private String endpoint;

    protected void post(String endpoint, Object... keyValues) {
        this.endpoint = endpoint;
        params.clear();
        for (int i = 0; i < keyValues.length; i += 2)
            params.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        JSONObject reply = request(endpoint, params);
        if (reply == null) return;
        try {
            onReply(reply.getJSONObject("Events"));
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    protected abstract void onReply(JSONObject events) throws JSONException;
}
