/*
 * Posts the collect request through the shared events request base, then parses the reply's event
 * with Gson and delivers it to the callback on the main thread.
 */
package com.fennenex.core.events.cupsrewards.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.events.model.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts event_id. Reply: {"status":0,"Events":{"event":Event}}.
 */
public class CollectCupsRewardImpl extends EventsRequestImpl implements CollectCupsReward {
    private CollectCupsReward.Callback callback;

    @Override
    public void execute(int eventId, CollectCupsReward.Callback callback) {
        // Both the base class and this class hold the callback, and both are set before the
        // request goes out.
        super.callback = callback;
        this.callback = callback;
        post("Events/CollectCupsReward", "event_id", eventId);
    }

    @Override
    protected void onReply(JSONObject events) throws JSONException {
        Event event = gson.fromJson(events.getJSONObject("event").toString(), Event.class);
        mainThread.post(() -> callback.onCollectCupsRewardSuccess(event));
    }
}
