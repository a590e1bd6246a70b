/*
 * Looks up the three watch-video views of a market cell once, by id, from the cell's view. The
 * cell's code then reaches the button background, its text and the coins-discount label through
 * the getters.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/** The watch-video offer of a cell: its button background, text and coins discount. */
public class DraftWatchVideoViewHolder {
    private final ImageView ivBackground;
    private final TextView tvWatchVideo;
    private final TextView tvDiscount;

    DraftWatchVideoViewHolder(View itemView) {
        ivBackground = itemView.findViewById(R.id.item_player_transaction_iv_optin);
        tvWatchVideo = itemView.findViewById(R.id.item_player_transaction_tv_optin);
        tvDiscount = itemView.findViewById(R.id.item_player_transaction_tv_optin_discount);
    }

    public ImageView getIvBackground() { return ivBackground; }

    public TextView getTvWatchVideo() { return tvWatchVideo; }

    public TextView getTvDiscount() { return tvDiscount; }
}
