/*
 * Events the subscriptions view forwards to its presenter: UI lifecycle, close and buy clicks, and
 * billing readiness, errors and completed purchases.
 */
package com.fennenex.core.subscriptions.presenter;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.presenter.BasePresenter;

public interface SubscriptionsFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
    void onBuyableSubscriptionButtonClick(SubscriptionEntity subscription);
    void onBillingInitialized();
    void onBillingError();
    void onUIFullyLoaded();
    void onProductPurchased(String productId, TransactionDetails details);
}
