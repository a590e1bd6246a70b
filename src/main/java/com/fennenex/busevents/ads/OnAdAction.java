package com.fennenex.busevents.ads;

import com.fennenex.ads.model.AdAction;

/** Posted on the EventBus when the user completes an action that may be followed by an interstitial. */
public class OnAdAction {
    private final AdAction adAction;

    public OnAdAction(AdAction adAction) { this.adAction = adAction; }

    public AdAction getAdAction() { return adAction; }
}
