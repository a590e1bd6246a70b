/*
 * Holds the views of the all-players-tired popup. Each view is looked up once by id from the
 * inflated root, so callers reach it as a field.
 */
package com.fennenex.core.events.popups.allplayerstired;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/** Views of the all_players_tired layout. */
class AllPlayersTiredFragmentViewHolder {
    final ImageView ivClose;
    final ImageView ivMain;
    final ImageView ivLineup;
    final View vRecoveryButton;
    final TextView tvTitle;
    final TextView tvDescription;
    final TextView tvRecovery;
    final TextView tvRecoveryCost;
    final TextView tvLineup;

    /**
     * root must be the inflated all_players_tired layout. An id absent from it leaves that field
     * null. A view of another type throws ClassCastException here, because findViewById's generic
     * result is cast to the field's type.
     */
    AllPlayersTiredFragmentViewHolder(View root) {
        ivClose = root.findViewById(R.id.all_players_tired_iv_close);
        ivMain = root.findViewById(R.id.all_players_tired_iv_main);
        ivLineup = root.findViewById(R.id.all_players_tired_iv_lineup);
        vRecoveryButton = root.findViewById(R.id.all_players_tired_v_recovery);
        tvTitle = root.findViewById(R.id.all_players_tired_tv_title);
        tvDescription = root.findViewById(R.id.all_players_tired_tv_description);
        tvRecovery = root.findViewById(R.id.all_players_tired_tv_recovery);
        tvRecoveryCost = root.findViewById(R.id.all_players_tired_tv_recovery_cost);
        tvLineup = root.findViewById(R.id.all_players_tired_tv_lineup);
    }
}
