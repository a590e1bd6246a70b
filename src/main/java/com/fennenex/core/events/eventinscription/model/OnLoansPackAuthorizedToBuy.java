package com.fennenex.core.events.eventinscription.model;

/**
 * Posted on the EventBus by the loans pack screen opened from a sign-up (pre-signed): the user
 * takes the pack, true when a watched video paid for it, false when it is to be paid in coins.
 */
public class OnLoansPackAuthorizedToBuy {
    private final boolean authorizedToBuy;

    public OnLoansPackAuthorizedToBuy(boolean authorizedToBuy) {
        this.authorizedToBuy = authorizedToBuy;
    }

    public boolean isAuthorizedToBuy() {
        return authorizedToBuy;
    }
}
