package com.fennenex.core.events.eventinscription.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts event_id, loans_authorized and consume_local_pack (1/0). Reply:
 * {"status":0,"Events":{"event":Event},"usuario":{tickets and coins left}}; the signed-up event is
 * kept in EventManagerSingleton.
 */
public class SignUpEventImpl extends InteractorImpl implements SignUpEvent {
    private static final String ENDPOINT = "Events/SignUpEvent";

    private SignUpEvent.Callback callback;
    private int eventId;
    private boolean loansPackAuthorized;
    private boolean consumeLocalPack;

    @Override
    public void execute(int eventId, boolean loansPackAuthorized, boolean consumeLocalPack, SignUpEvent.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.eventId = eventId;
        this.loansPackAuthorized = loansPackAuthorized;
        this.consumeLocalPack = consumeLocalPack;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("event_id", String.valueOf(eventId));
        params.put("loans_authorized", loansPackAuthorized ? "1" : "0");
        params.put("consume_local_pack", consumeLocalPack ? "1" : "0");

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
            EventManagerSingleton.getInstance().updateEvent(event);
            mainThread.post(() -> callback.onSignUpEventSuccess(event));
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
