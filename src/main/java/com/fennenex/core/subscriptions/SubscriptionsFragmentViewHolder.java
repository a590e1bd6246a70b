package com.fennenex.core.subscriptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fennenex.core.subscriptions.customviews.SubscriptionsTabLayout;
import com.fennenex.nfl.R;

/**
 * The views of the subscriptions screen: the header with its title and close button, the tabs and
 * the pager of tab pages.
 */
public class SubscriptionsFragmentViewHolder {
    public final View itemView;
    public final ImageView ivClose;
    public final TextView tvHeaderTitle;
    public final SubscriptionsTabLayout tabLayout;
    public final ViewPager viewPager;

    public SubscriptionsFragmentViewHolder(View itemView) {
        this.itemView = itemView;
        ivClose = itemView.findViewById(R.id.subscriptions_iv_close);
        tvHeaderTitle = itemView.findViewById(R.id.subscriptions_tv_header_title);
        tabLayout = itemView.findViewById(R.id.subscriptions_tabs);
        viewPager = itemView.findViewById(R.id.subscriptions_pager);
    }
}
