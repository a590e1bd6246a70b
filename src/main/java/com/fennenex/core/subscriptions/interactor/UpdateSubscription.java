package com.fennenex.core.subscriptions.interactor;

import com.fennenex.executor.Interactor;

import java.util.List;

/**
 * Sends the purchase data of the user's subscriptions (one store receipt per entry) to the server.
 */
public interface UpdateSubscription extends Interactor {

    void execute(List<String> subscriptionPurchasesData, Callback callback);

    interface Callback extends Interactor.Callback {
        void onUpdateSubscriptionSuccess();
    }
}
