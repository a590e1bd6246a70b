/*
 * Operations the subscriptions presenter asks of its view: setting the header, querying store
 * product and transaction details, launching purchases, refreshing billing, and navigation.
 */
package com.fennenex.core.subscriptions.presenter;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.presenter.BaseView;

public interface SubscriptionsFragmentPresenterView extends BaseView {
    void setHeaderTitle(String title);
    SkuDetails fetchSubscriptionDetails(String sku);
    TransactionDetails getTransactionDetails(String sku);
    void launchPurchaseFlow(String sku);
    boolean isBillingManagerInitialized();
    void refreshBillingManager();
    void closeFragment();
    void launchVipShow();
}
