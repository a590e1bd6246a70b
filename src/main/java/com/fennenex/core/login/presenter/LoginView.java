/*
 * Screen side of the login presenter: opens home, refreshes billing and looks up store details and
 * purchases by SKU, where the presenter treats null as absent.
 */
package com.fennenex.core.login.presenter;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public interface LoginView extends BaseView {

    void launchHome(JSONObject data, boolean firstLogin);

    void refreshBillingManager();

    SkuDetails fetchSubscriptionDetails(String sku);

    TransactionDetails getTransactionDetails(String sku);
}
