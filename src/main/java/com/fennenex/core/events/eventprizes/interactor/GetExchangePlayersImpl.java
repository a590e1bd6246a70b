/*
 * Serves both listing and exchanging. A positive player id posts Events/ExchangePlayer; any other
 * value posts Events/GetExchangePlayers. Both replies carry the same exchange object, which is
 * parsed and delivered to the callback on the main thread.
 */
package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/** Reply: {"Events":{"exchange":ExchangePlayersEntity}}. */
public class GetExchangePlayersImpl extends EventsRequestImpl implements GetExchangePlayers {
    private GetExchangePlayers.Callback callback;

    @Override
    public void execute(int macroEventId, int playerIdToExchange, GetExchangePlayers.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        // The presenter passes 0 on the first load, so zero means list only.
        if (playerIdToExchange > 0)
            post("Events/ExchangePlayer", "macro_id", macroEventId, "player_id", playerIdToExchange);
        else
            post("Events/GetExchangePlayers", "macro_id", macroEventId);
    }

    @Override
    protected void onReply(JSONObject events) throws org.json.JSONException {
        // GiftBonus values inside the entity are parsed through GiftBonus.Deserializer. The casts
        // in the exchanger view holders, such as to Currency1GiftBonus, depend on that.
        ExchangePlayersEntity entity = new GsonBuilder().registerTypeAdapter(GiftBonus.class, new GiftBonus.Deserializer()).create()
                .fromJson(events.getJSONObject("exchange").toString(), ExchangePlayersEntity.class);
        mainThread.post(() -> callback.onExchangePlayersReceived(entity));
    }
}
