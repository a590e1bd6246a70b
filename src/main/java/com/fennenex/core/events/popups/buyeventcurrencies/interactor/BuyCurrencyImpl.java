/*
 * Posts the macro event and currency ids to Events/BuyCurrency and parses the currency object from
 * the reply. It broadcasts that currency on the default EventBus, then reports it to the caller on
 * the main thread.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.events.model.EventCurrency;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class BuyCurrencyImpl extends EventsRequestImpl implements BuyCurrency {
    private BuyCurrency.Callback callback;

    @Override
    public void execute(int macroEventId, int currencyId, BuyCurrency.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        post("Events/BuyCurrency", "macro_id", macroEventId, "currency_id", currencyId);
    }

    @Override
    protected void onReply(JSONObject events) throws org.json.JSONException {
        // A reply without a currency object throws JSONException out of onReply; then nothing is
        // broadcast and the success callback never runs.
        EventCurrency currency = gson.fromJson(events.getJSONObject("currency").toString(), EventCurrency.class);
        // The screens that show this currency (the macro event's prizes) follow it on the EventBus.
        EventBus.getDefault().post(currency);
        mainThread.post(() -> callback.onBuyCurrencySuccess(currency));
    }
}
