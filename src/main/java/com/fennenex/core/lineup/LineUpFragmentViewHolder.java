/*
 * Finds the lineup screen's views from the root and fills the field with FIELD_SLOTS slots
 * inflated from the player item layout. Each slot is wrapped in a PlayerViewHolder and kept in
 * order in linedUpViews. The slots get only a size here, no position and no player.
 */
package com.fennenex.core.lineup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.MainActivity;
import com.fennenex.core.playerselector.PlayerSelector;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

/** The lineup screen's views; the field holds the twelve slots FieldHelper gives to positions. */
class LineUpFragmentViewHolder {
    /**
     * Number of slots created on the field, so linedUpViews holds exactly this many entries.
     */
    static final int FIELD_SLOTS = 12;

    final FrameLayout flBackgroundContainer;
    final ViewGroup flField;
    final LinearLayout llBenchContainer, llBenchTitle, llBenchScrollContainer;
    final ImageView ivPlayerInfo;
    final TextView tvHeaderPowerAttack, tvHeaderPowerDefense, tvOffensive, tvDefensive, tvSave, tvChange;
    final PlayerSelector playerSelector;
    /**
     * Filled in the same order the slots are added to flField.
     */
    final List<PlayerViewHolder> linedUpViews = new ArrayList<>();

    LineUpFragmentViewHolder(View root) {
        flBackgroundContainer = root.findViewById(R.id.lineup_fl_background);
        flField = root.findViewById(R.id.lineup_fl_field);
        llBenchContainer = root.findViewById(R.id.lineup_ll_bench_container);
        llBenchTitle = root.findViewById(R.id.lineup_ll_bench_title);
        llBenchScrollContainer = root.findViewById(R.id.lineup_ll_bench_scroll);
        ivPlayerInfo = root.findViewById(R.id.lineup_iv_player_info);
        tvHeaderPowerAttack = root.findViewById(R.id.lineup_tv_power_attack);
        tvHeaderPowerDefense = root.findViewById(R.id.lineup_tv_power_defense);
        tvOffensive = root.findViewById(R.id.lineup_tv_offensive);
        tvDefensive = root.findViewById(R.id.lineup_tv_defensive);
        tvSave = root.findViewById(R.id.lineup_tv_save);
        tvChange = root.findViewById(R.id.lineup_tv_change);
        playerSelector = root.findViewById(R.id.lineup_player_selector);

        // Four slots a row: the field is three rows of the side's twelve slots.
        int width = Math.max(MainActivity.getFrame_width(), root.getResources().getDisplayMetrics().widthPixels) / 4;
        // Each slot is a quarter of the larger of the frame width and the screen width. For
        // example, on a 1080-pixel screen with a narrower frame, each slot is 270 pixels wide; the
        // height comes from the item dimension.
        for (int i = 0; i < FIELD_SLOTS; i++) {
            // Inflated without attaching, then added with explicit layout params so the computed
            // size takes effect.
            View slot = Layer.inflar(root.getContext(), R.layout.item_player_lineup, flField, false);
            flField.addView(slot, new ViewGroup.LayoutParams(width, root.getResources().getDimensionPixelOffset(R.dimen.item_player_lineup_height)));
            linedUpViews.add(new PlayerViewHolder(slot));
        }
    }
}
