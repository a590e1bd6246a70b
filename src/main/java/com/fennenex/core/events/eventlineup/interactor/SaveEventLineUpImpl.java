/*
 * Sends the lineup through the events POST helper and passes the Event parsed from the reply to
 * the callback on the main thread. Storing that event is left to the caller.
 */
package com.fennenex.core.events.eventlineup.interactor;

import android.text.TextUtils;

import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.events.model.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts event_id and players (the ids comma separated, in slot order). Reply:
 * {"status":0,"Events":{"event":Event}}.
 */
public class SaveEventLineUpImpl extends EventsRequestImpl implements SaveEventLineUp {
    private SaveEventLineUp.Callback callback;

    @Override
    public void execute(int eventId, List<Integer> playerIds, SaveEventLineUp.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        // TextUtils.join gives "12,7,30" for the ids 12, 7 and 30, and an empty string for an
        // empty list.
        post("Events/SaveLineup", "event_id", eventId, "players", TextUtils.join(",", playerIds));
    }

    @Override
    protected void onReply(JSONObject events) throws JSONException {
        Event event = gson.fromJson(events.getJSONObject("event").toString(), Event.class);
        mainThread.post(() -> callback.onSaveEventLineUpSuccess(event));
    }
}
