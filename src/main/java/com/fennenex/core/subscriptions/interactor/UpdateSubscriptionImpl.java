package com.fennenex.core.subscriptions.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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

        String response;
        try { response = Connect.getInstance().execute("Users/updateSubscriptions", postParams); }
        catch (IOException e) { notifyOnConnectionError(e.getMessage()); return; }

        try {
            updateData(response);

            JSONObject jsonResponse = new JSONObject(response);
            if (ErrorManager.getInstance().check(jsonResponse)) notifyStatusServerError(jsonResponse);
            else notifyOnUpdateSubscriptionSuccess();
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnUpdateSubscriptionSuccess() {
        mainThread.post(() -> callback.onUpdateSubscriptionSuccess());
    }
}
