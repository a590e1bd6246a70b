/*
 * Posts the buy request for one event's loans pack. On the reply it parses the updated event,
 * stores it in EventManagerSingleton, and then hands it to the callback on the main thread.
 */
package com.fennenex.core.events.eventloans.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;

import org.json.JSONObject;

/** Reply: {"Events":{"event":Event}}; the event is kept in EventManagerSingleton. */
public class BuyLoansPackImpl extends EventsRequestImpl implements BuyLoansPack {
    private BuyLoansPack.Callback callback;

    @Override
    public void execute(int eventId, BuyLoansPack.Callback callback) {
        // super.callback is the generic callback field of EventsRequestImpl. The typed copy kept
        // here is the one onReply needs to call onBuyLoansPackSuccess.
        super.callback = callback;
        this.callback = callback;
        post("Events/BuyLoansPack", "event_id", eventId);
    }

    @Override
    protected void onReply(JSONObject events) throws org.json.JSONException {
        Event event = gson.fromJson(events.getJSONObject("event").toString(), Event.class);
        EventManagerSingleton.getInstance().updateEvent(event);
        mainThread.post(() -> callback.onBuyLoansPackSuccess(event));
    }
}
