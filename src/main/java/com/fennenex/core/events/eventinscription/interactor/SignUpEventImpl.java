/*
 * Sends the sign-up request through the shared events POST helper. On a reply it turns the event
 * into an Event with Gson, stores it, and then hands it to the callback on the main thread.
 */
package com.fennenex.core.events.eventinscription.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts event_id, loans_authorized and consume_local_pack (1/0). Reply:
 * {"status":0,"Events":{"event":Event},"usuario":{tickets and coins left}}; the signed-up event is
 * kept in EventManagerSingleton.
 */
public class SignUpEventImpl extends EventsRequestImpl implements SignUpEvent {
    private SignUpEvent.Callback callback;

    @Override
    public void execute(int eventId, boolean loansPackAuthorized, boolean consumeLocalPack, SignUpEvent.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        // The two flags travel as integers, 1 for true and 0 for false.
        post("Events/SignUpEvent", "event_id", eventId, "loans_authorized", loansPackAuthorized ? 1 : 0,
                "consume_local_pack", consumeLocalPack ? 1 : 0);
    }

    @Override
    protected void onReply(JSONObject events) throws JSONException {
        Event event = gson.fromJson(events.getJSONObject("event").toString(), Event.class);
        // The event is stored before the callback runs, so code reacting to success already finds
        // the signed-up event in the singleton.
        EventManagerSingleton.getInstance().updateEvent(event);
        mainThread.post(() -> callback.onSignUpEventSuccess(event));
    }
}
