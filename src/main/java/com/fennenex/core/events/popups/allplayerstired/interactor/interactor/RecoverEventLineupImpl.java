/*
 * Posts the event id to Events/RecoverEventLineup. When the server answers, it tells the caller on
 * the main thread that the lineup was rested.
 */
package com.fennenex.core.events.popups.allplayerstired.interactor.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;

import org.json.JSONObject;

public class RecoverEventLineupImpl extends EventsRequestImpl implements RecoverEventLineup {
    private RecoverEventLineup.Callback callback;

    @Override
    public void execute(int eventId, RecoverEventLineup.Callback callback) {
        // Both fields are set before post, so the reply finds a callback.
        super.callback = callback;
        this.callback = callback;
        post("Events/RecoverEventLineup", "event_id", eventId);
    }

    @Override
    protected void onReply(JSONObject events) {
        mainThread.post(() -> callback.onEventLineupRecovered());
    }
}
