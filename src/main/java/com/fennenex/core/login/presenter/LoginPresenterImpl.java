/*
 * Decides whether login can go straight to home or must first send existing subscription purchases
 * for an update. updateSubscriptions stores the login data and asks the view for store details on
 * each configured subscription. Entries with details are split into not-bought and bought lists.
 * If any are bought, their purchase data is sent through UpdateSubscription under a loading
 * indicator and home opens from onUpdateSubscriptionSuccess; otherwise home opens at once. setView
 * must come first because every step uses view.
 */
package com.fennenex.core.login.presenter;

import android.util.Pair;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.core.subscriptions.interactor.UpdateSubscription;
import com.fennenex.core.subscriptions.interactor.UpdateSubscriptionImpl;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.Config;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginPresenterImpl extends BasePresenterImpl implements LoginPresenter,UpdateSubscription.Callback{

    private LoginView view;
    private JSONObject receivedData;
    private boolean firstLogin;
    private UpdateSubscription updateSubscription;

    public LoginPresenterImpl(){
        updateSubscription = new UpdateSubscriptionImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LoginView)view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void updateSubscriptions(JSONObject data, boolean firstLogin) {
        view.refreshBillingManager();
        view.hideLoading();
        // Kept in fields because the success callback arrives later with no arguments but must
        // launch home with this same data.
        this.receivedData = data;
        this.firstLogin = firstLogin;

        Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> subscriptionsEntities = obtainSubscriptions();

        if (!subscriptionsEntities.second.isEmpty()) {
            updateSubscriptions(subscriptionsEntities.second);
        } else {
            view.launchHome(data, firstLogin);
        }
    }

    private Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> obtainSubscriptions() {
        Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> subscriptionsEntities = new Pair<>(new ArrayList<SubscriptionEntity>(), new ArrayList<SubscriptionEntity>());

        for (SubscriptionEntity subscriptionEntity: Config.subscriptionEntities){
            SkuDetails skuDetails = view.fetchSubscriptionDetails(subscriptionEntity.getSku());

            // A subscription with no store details is skipped entirely, so it lands in neither
            // list. The price is written onto the shared config entity itself.
            if (skuDetails == null) continue;
            subscriptionEntity.setPrice(skuDetails.priceText);
            // A subscription counts as bought when the view returns any transaction record for its
            // SKU.
            boolean subscriptionPurchase = view.getTransactionDetails(subscriptionEntity.getSku()) != null;

            if(subscriptionPurchase)
                subscriptionsEntities.second.add(subscriptionEntity);
            else
                subscriptionsEntities.first.add(subscriptionEntity);
        }

        return subscriptionsEntities;
    }

    private void updateSubscriptions(List<SubscriptionEntity> subscriptionsPurchases) {
        List<String> subscriptionPurchasesData = new ArrayList<>();

        for (SubscriptionEntity subscriptionEntity: subscriptionsPurchases){
            TransactionDetails transactionDetails = view.getTransactionDetails(subscriptionEntity.getSku());
            // The transaction is looked up again here, and an entry whose record is now null is
            // left out of the data sent.
            if (transactionDetails == null) continue;
            subscriptionPurchasesData.add(transactionDetails.purchaseInfo.responseData);
        }

        view.showLoading();
        // Passing this as the callback routes completion to onUpdateSubscriptionSuccess, which
        // hides the loading and launches home with the stored data.
        updateSubscription.execute(subscriptionPurchasesData, this);
    }

    @Override
    public void onUpdateSubscriptionSuccess() {
        view.hideLoading();
        view.launchHome(receivedData, firstLogin);
    }
}
