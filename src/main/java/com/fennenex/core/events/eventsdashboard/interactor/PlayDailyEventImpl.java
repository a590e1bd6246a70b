/*
 * Sends a daily event's id to the server to play it and hands the played copy and its result text
 * to the callback on the main thread.
 */
package com.fennenex.core.events.eventsdashboard.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.events.model.DailyEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply: {"status":0,"Events":{"daily_event":DailyEvent (now played),"result_text":str},
 * "usuario":{...the tickets won}}.
 */
public class PlayDailyEventImpl extends EventsRequestImpl implements PlayDailyEvent {
    private PlayDailyEvent.Callback callback;

    @Override
    public void execute(DailyEvent dailyEvent, PlayDailyEvent.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        post("Events/PlayDailyEvent", "daily_event_id", dailyEvent.getId());
    }

    @Override
    protected void onReply(JSONObject data) throws JSONException {
        // A reply without daily_event throws here, which the base class reports as a connection
        // error; a missing result_text gives an empty string.
        DailyEvent played = gson.fromJson(data.getJSONObject("daily_event").toString(), DailyEvent.class);
        String resultText = data.optString("result_text");
        mainThread.post(() -> callback.onPlayDailyEventSuccess(played, resultText));
    }
}
