/*
 * Posts the trophy pack id to Events/BuyTrophies and stores the reply's trophy_currency on the
 * shared EventManager. It then reports the pack to the caller on the main thread.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.TrophyCurrency;

import org.json.JSONObject;

public class BuyTrophiesImpl extends EventsRequestImpl implements BuyTrophies {
    private BuyTrophies.Callback callback;

    @Override
    public void execute(int trophyCurrencyId, BuyTrophies.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        post("Events/BuyTrophies", "trophy_id", trophyCurrencyId);
    }

    @Override
    protected void onReply(JSONObject events) throws org.json.JSONException {
        TrophyCurrency trophyCurrency = gson.fromJson(events.getJSONObject("trophy_currency").toString(), TrophyCurrency.class);
        // Stored before the callback is posted, so code the callback runs that reads
        // EventManagerSingleton already sees the new pack.
        EventManagerSingleton.getInstance().setTrophyCurrency(trophyCurrency);
        mainThread.post(() -> callback.onBuyTrophiesSuccess(trophyCurrency));
    }
}
