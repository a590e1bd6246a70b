/*
 * Shows one tab page of subscriptions, its kind (buyable or owned) fixed by a boolean argument at
 * creation. The lists arrive only as EventBus events handled on the main thread, and each page
 * acts on just one of the two event types. Every update rebuilds the list: one row per
 * subscription with its name, price, initial gift, daily gift and booster texts, plus an active
 * label on the owned page or a buy button on the buyable one.
 */
package com.fennenex.core.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.core.subscriptions.model.events.OnBuyableSubscriptionButtonClick;
import com.fennenex.core.subscriptions.model.events.OnBuyableSubscriptionsUpdate;
import com.fennenex.core.subscriptions.model.events.OnUserSubscriptionsUpdate;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A tab page of the subscriptions screen. The buyable page lists the subscriptions of
 * OnBuyableSubscriptionsUpdate, each with its price and a buy button that posts
 * OnBuyableSubscriptionButtonClick; the user page lists those of OnUserSubscriptionsUpdate as
 * active.
 */
public class SubscriptionsPageFragment extends CommonFragment {
    /**
     * Key of the page kind in the arguments; isUserPage reads it on each call instead of caching
     * it in a field.
     */
    private static final String ARG_USER_PAGE = "user_page";

    private LinearLayout llList;
    private TextView tvEmpty;

    /**
     * Pages must come from here, because isUserPage reads the arguments this sets.
     */
    public static SubscriptionsPageFragment newInstance(boolean userPage) {
        SubscriptionsPageFragment fragment = new SubscriptionsPageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_USER_PAGE, userPage);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isUserPage() {
        return getArguments().getBoolean(ARG_USER_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.subscriptions_page, container, false);
        llList = v.findViewById(R.id.subscriptions_page_ll_list);
        tvEmpty = v.findViewById(R.id.subscriptions_page_tv_empty);
        // The empty text differs by page kind and is set once here; show only toggles its
        // visibility.
        tvEmpty.setText(Lang.get("subscriptions", isUserPage() ? "sin_suscripciones" : "nada_que_comprar"));
        return v;
    }

    /**
     * Buyable page only; the user page ignores this event, and the next handler works the other
     * way round.
     */
    public void onEventMainThread(OnBuyableSubscriptionsUpdate update) {
        if (!isUserPage())
            show(update.getSubscriptions());
    }

    public void onEventMainThread(OnUserSubscriptionsUpdate update) {
        if (isUserPage())
            show(update.getSubscriptions());
    }

    private void show(List<SubscriptionEntity> subscriptions) {
        // An update that arrives before onCreateView has set the views is dropped, not kept, so
        // the page stays empty until the next update.
        if (llList == null)
            return;
        // Old rows go first, so each update replaces the list rather than adding to it.
        llList.removeAllViews();
        tvEmpty.setVisibility(subscriptions.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final SubscriptionEntity subscription : subscriptions) {
            // Inflated with llList for its layout params but not attached; addView attaches it
            // once its texts are set. The booster bonus is shown as a rounded percent, e.g. 0.25
            // becomes 25.
            View row = inflater.inflate(R.layout.item_subscription, llList, false);
            ((TextView) row.findViewById(R.id.item_subscription_tv_name)).setText(Lang.get("subscriptions", subscription.getSku()));
            ((TextView) row.findViewById(R.id.item_subscription_tv_price)).setText(subscription.getPrice());
            ((TextView) row.findViewById(R.id.item_subscription_tv_initial)).setText(Lang.get("subscriptions", "regalo_inicial",
                    Functions.formatearNumero(subscription.getInitialCoins()), Functions.formatearNumero(subscription.getInitialCash())));
            ((TextView) row.findViewById(R.id.item_subscription_tv_daily)).setText(Lang.get("subscriptions", "diario",
                    Functions.formatearNumero(subscription.getDailyCoins()), Functions.formatearNumero(subscription.getDailyCash())));
            ((TextView) row.findViewById(R.id.item_subscription_tv_booster)).setText(Lang.get("subscriptions", "booster",
                    Math.round(subscription.getBoosterBonus() * 100)));

            TextView tvActive = row.findViewById(R.id.item_subscription_tv_active);
            TextView btnBuy = row.findViewById(R.id.item_subscription_btn_buy);
            if (isUserPage()) {
                tvActive.setText(Lang.get("subscriptions", "activa"));
                btnBuy.setVisibility(View.GONE);
            } else {
                tvActive.setVisibility(View.GONE);
                btnBuy.setText(Lang.get("comun", "comprar"));
                // Each lambda holds its own loop subscription, so a button posts the entry of its
                // own row; the click only posts the event.
                btnBuy.setOnClickListener(view -> EventBus.getDefault().post(new OnBuyableSubscriptionButtonClick(subscription)));
            }
            llList.addView(row);
        }
    }
}
