/*
 * Looks up the cups bar views once from a given root, so callers read them as final fields instead
 * of searching again.
 */
package com.fennenex.core.events.eventdetails.customviews.cupsbarview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/**
 * Views of the cupsbarview layout: the bar, its icon, count and description, the click area and
 * the progress tiles from left to right.
 */
class CupsBarViewViewHolder {
    final ImageView ivBackground;
    final ImageView ivCupIcon;
    final TextView tvCupsAmount;
    final TextView tvDescription;
    final View vButton;
    /**
     * Eight tiles in left-to-right order, tile 1 at index 0; each id must exist under the root or
     * its slot holds null.
     */
    final ImageView[] ivTiles;

    CupsBarViewViewHolder(View root) {
        ivBackground = root.findViewById(R.id.cupsbarview_iv_background);
        ivCupIcon = root.findViewById(R.id.cupsbarview_iv_cup_icon);
        tvCupsAmount = root.findViewById(R.id.cupsbarview_tv_cups_amount);
        tvDescription = root.findViewById(R.id.cupsbarview_tv_description);
        vButton = root.findViewById(R.id.cupsbarview_v_button);
        ivTiles = new ImageView[]{
                root.findViewById(R.id.cupsbarview_iv_tile_1),
                root.findViewById(R.id.cupsbarview_iv_tile_2),
                root.findViewById(R.id.cupsbarview_iv_tile_3),
                root.findViewById(R.id.cupsbarview_iv_tile_4),
                root.findViewById(R.id.cupsbarview_iv_tile_5),
                root.findViewById(R.id.cupsbarview_iv_tile_6),
                root.findViewById(R.id.cupsbarview_iv_tile_7),
                root.findViewById(R.id.cupsbarview_iv_tile_8)};
    }

    /**
     * Every tile becomes INVISIBLE rather than GONE, so the hidden tiles keep their space and the
     * bar's layout does not shift.
     */
    void hideTiles() {
        for (ImageView tile : ivTiles)
            tile.setVisibility(View.INVISIBLE);
    }
}
