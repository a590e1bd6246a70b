/*
 * Manages the pager's pages as framework fragments by hand. instantiateItem and destroyItem only
 * queue add, attach or detach steps on one pending transaction. finishUpdate commits it at the end
 * of each pager update, so one update gives one commit.
 */
package com.fennenex.core.subscriptions.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of framework fragments for the subscriptions ViewPager. Each page is added once to the
 * host's child fragment manager under a tag of its position, and detached and attached again as
 * it leaves and enters the pager.
 */
public class SubscriptionsHostAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final SubscriptionsViewPagerFragmentFactory factory;
    /**
     * Pending transaction of the current pager update; created lazily by transaction() and null
     * between updates.
     */
    private FragmentTransaction transaction;

    public SubscriptionsHostAdapter(FragmentManager fragmentManager, SubscriptionsViewPagerFragmentFactory factory) {
        this.fragmentManager = fragmentManager;
        this.factory = factory;
    }

    @Override
    public int getCount() {
        return factory.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return factory.getTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag per position lets a detached page be found and attached again instead of being
        // added twice.
        String tag = "subscriptions_page_" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = factory.create(position);
            transaction().add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching keeps the fragment in the manager under its tag, with its view destroyed, for
        // instantiateItem to attach later.
        transaction().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committed at once so the page views exist when the pager calls isViewFromObject;
            // allowing state loss avoids an exception after the host's state is saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (transaction == null)
            transaction = fragmentManager.beginTransaction();
        return transaction;
    }
}
