package com.fennenex.core.subscriptions.interactor;

import com.fennenex.executor.InteractorImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class UpdateSubscriptionImpl extends InteractorImpl implements UpdateSubscription {
    private UpdateSubscription.Callback callback;
    private List<String> subscriptionPurchasesData;

    @Override
    public void execute(List<String> subscriptionPurchasesData, UpdateSubscription.Callback callback) {
        this.callback = callback;
        super.callback = callback;
        // A copy, so the caller may reuse its list while the request runs.
        this.subscriptionPurchasesData = new ArrayList<>(subscriptionPurchasesData);

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // The receipts go as one JSON array of the store's purchase data strings.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("subscriptions", gson.toJson(subscriptionPurchasesData));
        if (request("Users/updateSubscriptions", postParams) != null) notifyOnUpdateSubscriptionSuccess();
    }

    private void notifyOnUpdateSubscriptionSuccess() {
        mainThread.post(() -> callback.onUpdateSubscriptionSuccess());
    }
}
