/*
 * Buys the player's renewal at Contracts/buyRenewal through RenewalRequestImpl.run. The reply's
 * "jugador" object is parsed into a new Jugador off the main thread, and that Jugador is passed to
 * onBuyRenewalSuccess on the main thread.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;

import org.json.JSONException;
import org.json.JSONObject;

/** Contracts/buyRenewal; the reply's "jugador" is the renewed player. */
public class BuyRenewalImpl extends RenewalRequestImpl implements BuyRenewal {
    private Callback callback;

    @Override
    public void execute(Jugador player, Callback callback) {
        this.player = player;
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    protected String obtainUrl() {
        return "Contracts/buyRenewal";
    }

    @Override
    protected void onSuccess(JSONObject reply) throws JSONException {
        // getJSONObject throws if "jugador" is missing, and the base run then reports a connection
        // error instead of success.
        Jugador renewed = new Jugador(reply.getJSONObject("jugador"));
        mainThread.post(() -> callback.onBuyRenewalSuccess(renewed));
    }
}
