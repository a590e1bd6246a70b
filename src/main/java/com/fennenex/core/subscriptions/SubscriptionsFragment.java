/*
 * Hosts the subscriptions screen by inflating a themed layout with a tabbed pager, then creating
 * its presenter and registering itself as a billing callback. It acts as the presenter's view,
 * passing store queries, purchase launches and navigation requests on to the billing manager or
 * host reached through miInterfaz. Billing callbacks and the close button are forwarded back to
 * the presenter, so the presenter makes the decisions and this class only bridges. The billing
 * callback is attached during onActivityCreated and detached in onDestroyView.
 */
package com.fennenex.core.subscriptions;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.billing.BillingManagerCallback;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.subscriptions.adapter.SubscriptionsHostAdapter;
import com.fennenex.core.subscriptions.adapter.SubscriptionsViewPagerFragmentFactory;
import com.fennenex.core.subscriptions.model.events.OnBuyableSubscriptionButtonClick;
import com.fennenex.core.subscriptions.presenter.SubscriptionsFragmentPresenter;
import com.fennenex.core.subscriptions.presenter.SubscriptionsFragmentPresenterImpl;
import com.fennenex.core.subscriptions.presenter.SubscriptionsFragmentPresenterView;
import com.fennenex.core.vip.vipshow.VipShowFragment;
import com.fennenex.nfl.R;

public class SubscriptionsFragment extends CommonFragment implements SubscriptionsFragmentPresenterView, BillingManagerCallback {
    private SubscriptionsFragmentViewHolder viewHolder;
    private SubscriptionsFragmentPresenter presenter;

    private SubscriptionsHostAdapter adapter;

    public static SubscriptionsFragment newInstance() {
        return new SubscriptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clones the inflater into a context themed with TabAppTheme so the subscriptions layout
        // is inflated with that style rather than the activity's own.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.TabAppTheme);
        LayoutInflater tabInflater = inflater.cloneInContext(contextThemeWrapper);
        View v = tabInflater.inflate(R.layout.subscriptions, container, false);
        // Every later step reads views through this holder, so it must exist before
        // onActivityCreated runs.
        viewHolder = new SubscriptionsFragmentViewHolder(v);
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initializeFragment creates the presenter, so calling presenter.initialize
        // or hookListeners before it would hit a null presenter.
        initializeFragment();
        presenter.initialize();
        hookListeners();
        // Defers the billing check by 100 ms so that building the lists, or dismissing the loading
        // state, runs after the current setup pass rather than inside it.
        viewHolder.itemView.postDelayed(() -> presenter.onUIFullyLoaded(), 100);
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
    }

    private void initializeFragment() {
        initializeAdapter();
        presenter = new SubscriptionsFragmentPresenterImpl();
        presenter.setView(this);
        
        // Paired with the detach in onDestroyView, so each view lifetime registers this fragment
        // once.
        miInterfaz.getBillingManager().attachCallback(this);
    }

    private void initializeAdapter() {
        // Uses the child fragment manager so the pager's pages are nested under this fragment.
        adapter = new SubscriptionsHostAdapter(getChildFragmentManager(), new SubscriptionsViewPagerFragmentFactory());

        viewHolder.viewPager.setAdapter(adapter);
        // Links the tabs to the pager so they follow its pages.
        viewHolder.tabLayout.setupWithViewPager(viewHolder.viewPager);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Detaching before super stops billing callbacks from reaching the presenter once this
        // view is torn down.
        miInterfaz.getBillingManager().deattachCallback(this);

        super.onDestroyView();
    }

    @Override
    public SkuDetails fetchSubscriptionDetails(String sku) {
        return miInterfaz.getBillingManager().getSubscriptionDetails(sku);
    }

    @Override
    public TransactionDetails getTransactionDetails(String sku) {
        return miInterfaz.getBillingManager().getSubscriptionTransactionDetails(sku);
    }

    @Override
    public void launchPurchaseFlow(String sku) {
        miInterfaz.getBillingManager().launchSubscribeFlow(sku);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setHeaderTitle(String title) {
        viewHolder.tvHeaderTitle.setText(title);
    }

    /**
     * Receives the click event carrying the chosen plan and lets the presenter start its purchase
     * flow.
     */
    public void onEventMainThread(OnBuyableSubscriptionButtonClick click) {
        presenter.onBuyableSubscriptionButtonClick(click.getSubscriptionEntity());
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public boolean isBillingManagerInitialized() {
        return miInterfaz.getBillingManager().isInitialized();
    }

    @Override
    public void refreshBillingManager() {
        miInterfaz.getBillingManager().loadOwnedPurchasesFromGoogle();
    }

    @Override
    public void launchVipShow() {
        miInterfaz.cambiarDeFragment(VipShowFragment.newInstance());
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        presenter.onProductPurchased(productId, details);
    }

    /**
     * The error code and throwable are dropped; the presenter only clears the loading state.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        presenter.onBillingError();
    }

    /**
     * A restored purchase history triggers nothing here.
     */
    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {
        presenter.onBillingInitialized();
    }
}
