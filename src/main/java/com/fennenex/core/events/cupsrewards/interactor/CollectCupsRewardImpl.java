package com.fennenex.core.events.cupsrewards.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.model.Event;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts event_id. Reply: {"status":0,"Events":{"event":Event}}.
 */
public class CollectCupsRewardImpl extends InteractorImpl implements CollectCupsReward {
    private static final String ENDPOINT = "Events/CollectCupsReward";

    private CollectCupsReward.Callback callback;
    private int eventId;

    @Override
    public void execute(int eventId, CollectCupsReward.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.eventId = eventId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("event_id", String.valueOf(eventId));

        String response;
        try {
            response = Connect.getInstance().execute(ENDPOINT, params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            updateData(response);
            JSONObject jsonResponse = new JSONObject(response);
            if (ErrorManager.getInstance().check(jsonResponse)) {
                notifyStatusServerError(jsonResponse);
                return;
            }
            Event event = gson.fromJson(jsonResponse.getJSONObject("Events").getJSONObject("event").toString(), Event.class);
            mainThread.post(() -> callback.onCollectCupsRewardSuccess(event));
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
