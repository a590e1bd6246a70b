/*
 * Drives the subscriptions screen: it shows loading at start, and once billing is ready it splits
 * the configured plans into buyable and owned lists using store data, posts each list on the
 * EventBus, and sends owned receipts to UpdateSubscription. It reaches its view through the cast
 * reference stored in setView, so setView must run before initialize. onUIFullyLoaded either
 * builds the lists at once or just drops the spinner when billing is not ready, leaving
 * onBillingInitialized to build them later. A completed purchase rebuilds both lists and then
 * opens the VIP show.
 */
package com.fennenex.core.subscriptions.presenter;

import android.util.Pair;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.core.subscriptions.interactor.UpdateSubscription;
import com.fennenex.core.subscriptions.interactor.UpdateSubscriptionImpl;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.core.subscriptions.model.events.OnBuyableSubscriptionsUpdate;
import com.fennenex.core.subscriptions.model.events.OnUserSubscriptionsUpdate;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsFragmentPresenterImpl extends BasePresenterImpl
        implements SubscriptionsFragmentPresenter, UpdateSubscription.Callback {
    private SubscriptionsFragmentPresenterView view;
    private UpdateSubscription updateSubscription;

    public SubscriptionsFragmentPresenterImpl() {
        this.updateSubscription = new UpdateSubscriptionImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast throws ClassCastException if the view does not implement
        // SubscriptionsFragmentPresenterView.
        this.view = (SubscriptionsFragmentPresenterView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
        view.showLoading();
    }

    public void onUIFullyLoaded() {
        // If billing is ready the lists are built now; otherwise the spinner is hidden and the
        // billing-initialized callback builds them later.
        if (view.isBillingManagerInitialized())
            onBillingInitialized();
        else
            view.hideLoading();
    }

    private void loadTexts() {
        view.setHeaderTitle(Lang.get("subscriptions", "title"));
    }

    @Override
    public void onBillingInitialized() {
        // Requested before the lists below are built from transaction details.
        view.refreshBillingManager();
        view.hideLoading();

        Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> subscriptionsLists = obtainSubscriptions();
        EventBus.getDefault().post(new OnBuyableSubscriptionsUpdate(subscriptionsLists.first));
        EventBus.getDefault().post(new OnUserSubscriptionsUpdate(subscriptionsLists.second));

        // Receipts are sent only when the user owns at least one plan; otherwise loading stays
        // hidden.
        if (!subscriptionsLists.second.isEmpty())
            updateSubscriptions(subscriptionsLists.second);
    }

    private void updateSubscriptions(List<SubscriptionEntity> userSubscriptions) {
        List<String> receipts = new ArrayList<>();
        for (SubscriptionEntity userSubscription : userSubscriptions) {
            // Owned plans without transaction details are skipped, so the receipt list can be
            // shorter than the input.
            TransactionDetails transactionDetails = view.getTransactionDetails(userSubscription.getSku());
            if (transactionDetails == null)
                continue;

            receipts.add(transactionDetails.purchaseInfo.responseData);
        }

        // Loading stays visible until onUpdateSubscriptionSuccess hides it.
        view.showLoading();
        updateSubscription.execute(receipts, this);
    }

    // first: buyable subscriptions, second: subscriptions the user already owns
    private Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> obtainSubscriptions() {
        Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> subscriptionsList =
                new Pair<>(new ArrayList<>(), new ArrayList<>());
        // Plans the store returns no details for are left out of both lists. Example: one plan
        // unknown to the store, one owned, and one not owned with is_visible 0 give an empty
        // buyable list and one owned plan.
        for (SubscriptionEntity subscriptionEntity : Config.subscriptionEntities) {
            SkuDetails skuDetails = view.fetchSubscriptionDetails(subscriptionEntity.getSku());
            if (skuDetails == null)
                continue;

            // Writes the price into the shared Config entry itself, so later reads of that entry
            // see it.
            subscriptionEntity.setPrice(skuDetails.priceText);
            boolean isUserSubscription = view.getTransactionDetails(subscriptionEntity.getSku()) != null;

            // Owned plans are listed even when hidden; visibility filters only the buyable list.
            if (isUserSubscription)
                subscriptionsList.second.add(subscriptionEntity);
            else {
                if (subscriptionEntity.isVisible())
                    subscriptionsList.first.add(subscriptionEntity);
            }
        }

        return subscriptionsList;
    }

    @Override
    public void onBillingError() {
        view.hideLoading();
    }

    @Override
    public void onProductPurchased(String sku, TransactionDetails details) {
        // Re-running the ready path rebuilds both lists and resends receipts, so the new plan can
        // appear as owned before the VIP show opens.
        onBillingInitialized();
        view.launchVipShow();
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onBuyableSubscriptionButtonClick(SubscriptionEntity subscriptionEntity) {
        view.launchPurchaseFlow(subscriptionEntity.getSku());
    }

    @Override
    public void onUpdateSubscriptionSuccess() {
        view.hideLoading();
    }
}
