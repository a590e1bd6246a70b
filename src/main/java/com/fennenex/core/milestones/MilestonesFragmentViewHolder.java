/*
 * Looks up the milestone layer's text fields, milestone image and opt-in block once, so the
 * fragment can set them without repeated searches; the opt-in block gets its own OptinViewHolder.
 */
package com.fennenex.core.milestones;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.progression.OptinViewHolder;
import com.fennenex.nfl.R;

/** The views of the milestone layer (inc_hito). */
class MilestonesFragmentViewHolder {
    final TextView tvMilestoneCompleted;
    final TextView tvMilestoneTitle;
    final TextView tvMilestoneDescription;
    final TextView tvMilestoneTextReward;
    final TextView tvMilestoneReward;
    final TextView tvMilestoneCollect;
    final ImageView ivMilestoneMilestone;
    final View clMilestoneOptin;
    final OptinViewHolder optinViewHolder;

    MilestonesFragmentViewHolder(View view) {
        tvMilestoneCompleted = view.findViewById(R.id.inc_hito_tv_completed);
        tvMilestoneTitle = view.findViewById(R.id.inc_hito_tv_title);
        tvMilestoneDescription = view.findViewById(R.id.inc_hito_tv_description);
        tvMilestoneTextReward = view.findViewById(R.id.inc_hito_tv_text_reward);
        tvMilestoneReward = view.findViewById(R.id.inc_hito_tv_reward);
        tvMilestoneCollect = view.findViewById(R.id.inc_hito_tv_collect);
        ivMilestoneMilestone = view.findViewById(R.id.inc_hito_iv_milestone);
        clMilestoneOptin = view.findViewById(R.id.inc_hito_cl_optin);
        // The opt-in views are handed to OptinViewHolder through their container view, not the
        // whole layer.
        optinViewHolder = new OptinViewHolder(clMilestoneOptin);
    }
}
