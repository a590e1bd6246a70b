/*
 * Holds the views of the recovery video reward popup. Each view is looked up once by id from the
 * inflated root, so callers reach it as a field.
 */
package com.fennenex.core.events.popups.recoveryvideoreward;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/** Views of the recovery_video_reward layout. */
class RecoveryVideoRewardFragmentViewHolder {
    final ImageView ivClose;
    final ImageView ivVideoButton;
    final ImageView ivVideoIcon;
    final View vVideoBackground;
    final TextView tvTitle;
    final TextView tvDescription;
    final TextView tvVideoButton;

    /**
     * root must be the inflated recovery_video_reward layout. Any id absent from it leaves that
     * field null, and a view of the wrong type throws ClassCastException here.
     */
    RecoveryVideoRewardFragmentViewHolder(View root) {
        ivClose = root.findViewById(R.id.recovery_video_reward_iv_close);
        ivVideoButton = root.findViewById(R.id.recovery_video_reward_iv_video);
        ivVideoIcon = root.findViewById(R.id.recovery_video_reward_iv_video_icon);
        vVideoBackground = root.findViewById(R.id.recovery_video_reward_v_video_background);
        tvTitle = root.findViewById(R.id.recovery_video_reward_tv_title);
        tvDescription = root.findViewById(R.id.recovery_video_reward_tv_description);
        tvVideoButton = root.findViewById(R.id.recovery_video_reward_tv_video);
    }
}
