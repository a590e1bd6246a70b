/*
 * Looks up the views of the event details layout once, from the inflated root passed to the
 * constructor, and keeps them in final fields the fragment reads directly. Most are custom
 * controls of that screen; the loans pack alone is spread over five plain views.
 */
package com.fennenex.core.events.eventdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.eventdetails.customviews.boosterbutton.BoosterButton;
import com.fennenex.core.events.eventdetails.customviews.boosterbutton.BoosterLabel;
import com.fennenex.core.events.eventdetails.customviews.cupsbarview.CupsBarView;
import com.fennenex.core.events.eventdetails.customviews.lineupbutton.LineUpButton;
import com.fennenex.core.events.eventdetails.customviews.rewardeventbutton.RewardEventButton;
import com.fennenex.nfl.R;

/**
 * Views of the event_details layout.
 */
class EventDetailsFragmentViewHolder {
    final TextView tvSectionTitle;
    final CupsBarView cupsBarView;
    final LineUpButton lineUpButton;
    final RecyclerView recyclerView;
    final View vLoansPackButton;
    final View vLoansPackBackground;
    final View vLoansPackBorder;
    final TextView tvEventPack;
    final ImageView ivLoansPack;
    final BoosterButton boosterButton;
    final BoosterLabel boosterLabel;
    final RewardEventButton rewardEventButton;

    /**
     * The generic findViewById casts to each field's type, so an id bound to a different view
     * class throws ClassCastException on its assignment, while a missing id leaves the field null.
     */
    EventDetailsFragmentViewHolder(View root) {
        tvSectionTitle = root.findViewById(R.id.event_details_tv_section_title);
        cupsBarView = root.findViewById(R.id.event_details_cbv_cups);
        lineUpButton = root.findViewById(R.id.event_details_lub_lineup);
        recyclerView = root.findViewById(R.id.event_details_rv_games);
        vLoansPackButton = root.findViewById(R.id.event_details_v_loans_button);
        vLoansPackBackground = root.findViewById(R.id.event_details_v_loans_background);
        vLoansPackBorder = root.findViewById(R.id.event_details_v_loans_border);
        tvEventPack = root.findViewById(R.id.event_details_tv_loans);
        ivLoansPack = root.findViewById(R.id.event_details_iv_loans);
        boosterButton = root.findViewById(R.id.event_details_bb_booster);
        boosterLabel = root.findViewById(R.id.event_details_bl_booster);
        rewardEventButton = root.findViewById(R.id.event_details_reb_prizes);
    }
}
