package com.fennenex.core.events.eventsdashboard.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply: {"status":0,"Events":{"daily_event":DailyEvent (now played),"result_text":str},
 * "usuario":{...the tickets won}}.
 */
public class PlayDailyEventImpl extends InteractorImpl implements PlayDailyEvent {
    private static final String ENDPOINT = "Events/PlayDailyEvent";

    private PlayDailyEvent.Callback callback;
    private DailyEvent dailyEvent;

    @Override
    public void execute(DailyEvent dailyEvent, PlayDailyEvent.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.dailyEvent = dailyEvent;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("daily_event_id", String.valueOf(dailyEvent.getId()));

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
            JSONObject data = jsonResponse.getJSONObject("Events");
            DailyEvent played = gson.fromJson(data.getJSONObject("daily_event").toString(), DailyEvent.class);
            String resultText = data.optString("result_text");
            mainThread.post(() -> callback.onPlayDailyEventSuccess(played, resultText));
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
