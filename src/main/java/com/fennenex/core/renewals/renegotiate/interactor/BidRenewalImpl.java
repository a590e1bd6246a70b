/*
 * Sends a renewal bid for the player to Contracts/bidRenewal through RenewalRequestImpl.run on the
 * executor. On a reply, the body is not read and onBidRenewalSuccess is posted to the main thread.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;

import org.json.JSONObject;

/** Contracts/bidRenewal. */
public class BidRenewalImpl extends RenewalRequestImpl implements BidRenewal {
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
        return "Contracts/bidRenewal";
    }

    @Override
    protected void onSuccess(JSONObject reply) {
        mainThread.post(() -> callback.onBidRenewalSuccess());
    }
}
