package com.fennenex.core.events.eventlineup.interactor;

import android.text.TextUtils;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.model.Event;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts event_id and players (the ids comma separated, in slot order). Reply:
 * {"status":0,"Events":{"event":Event}}.
 */
public class SaveEventLineUpImpl extends InteractorImpl implements SaveEventLineUp {
    private static final String ENDPOINT = "Events/SaveLineup";

    private SaveEventLineUp.Callback callback;
    private int eventId;
    private List<Integer> playerIds;

    @Override
    public void execute(int eventId, List<Integer> playerIds, SaveEventLineUp.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.eventId = eventId;
        this.playerIds = playerIds;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("event_id", String.valueOf(eventId));
        params.put("players", TextUtils.join(",", playerIds));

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
            mainThread.post(() -> callback.onSaveEventLineUpSuccess(event));
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
