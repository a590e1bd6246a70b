package com.fennenex.core.subscriptions.adapter;

import android.app.Fragment;

import com.fennenex.core.subscriptions.SubscriptionsPageFragment;
import com.fennenex.data.Lang;

/**
 * The tab pages of the subscriptions screen: first the subscriptions the user can buy, then the
 * ones the user owns.
 */
public class SubscriptionsViewPagerFragmentFactory {
    public static final int PAGE_BUYABLE = 0;
    public static final int PAGE_USER = 1;

    public int getCount() {
        return 2;
    }

    public Fragment create(int position) {
        return SubscriptionsPageFragment.newInstance(position == PAGE_USER);
    }

    public String getTitle(int position) {
        return Lang.get("subscriptions", position == PAGE_USER ? "tab_mias" : "tab_comprar");
    }
}
