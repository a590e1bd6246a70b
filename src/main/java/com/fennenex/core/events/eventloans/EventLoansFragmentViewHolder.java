/*
 * Looks up the views the loans screen reads and writes once, from the inflated event_loans root,
 * so the screen's code reaches them as fields instead of repeating findViewById.
 */
package com.fennenex.core.events.eventloans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/** Views of the event_loans layout. */
class EventLoansFragmentViewHolder {
    final ImageView ivClose;
    final View vBuyButton;
    final ImageView ivOptinButton;
    final TextView tvTitle;
    final TextView tvDescription;
    final TextView tvBuy;
    final TextView tvBuyCost;
    final ImageView ivImage;
    final View groupOptin;
    final TextView tvOptin;

    /**
     * Each field is assigned once here, from the root passed in. Any id missing from that layout
     * leaves its field null, because findViewById returns null when it finds nothing.
     */
    EventLoansFragmentViewHolder(View root) {
        ivClose = root.findViewById(R.id.event_loans_iv_close);
        vBuyButton = root.findViewById(R.id.event_loans_v_buy);
        ivOptinButton = root.findViewById(R.id.event_loans_iv_optin);
        tvTitle = root.findViewById(R.id.event_loans_tv_title);
        tvDescription = root.findViewById(R.id.event_loans_tv_description);
        tvBuy = root.findViewById(R.id.event_loans_tv_buy);
        tvBuyCost = root.findViewById(R.id.event_loans_tv_buy_cost);
        ivImage = root.findViewById(R.id.event_loans_iv_image);
        groupOptin = root.findViewById(R.id.event_loans_group_optin);
        tvOptin = root.findViewById(R.id.event_loans_tv_optin);
    }
}
