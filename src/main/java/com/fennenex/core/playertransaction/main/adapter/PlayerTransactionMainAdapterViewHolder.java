/*
 * Binds one market cell. fillDataInViews stores the item, sets the texts and the background, hides
 * the opt-in group, loads the picture, wires the two taps to the callback and starts a ticker. The
 * ticker reads the item's remaining seconds, shows them and reposts itself on the cell's view each
 * second until the offer ends. stopCountdown removes it, and runs both on rebind and when the
 * adapter recycles the cell. Background and picture come from protected methods that a subclass
 * can replace.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

/**
 * A market cell: the player (a top player's picture from the CDN), his name, the negotiation cost
 * and the offer's countdown, ticking each second; when it ends the callback hears it once.
 */
public class PlayerTransactionMainAdapterViewHolder extends RecyclerView.ViewHolder {
    protected final ImageView ivBackground;
    protected final PlayerView playerView;
    protected final ImageView ivTopPlayer;
    protected final TextView tvName;
    protected final TextView tvCost;
    protected final TextView tvCountdown;
    protected final ImageView ivCountdownClock;
    protected final TextView tvNegotiate;
    protected final Group groupOptin;
    protected final DraftWatchVideoViewHolder draftWatchVideoViewHolder;
    protected PlayerTransaction playerTransaction;
    /**
     * The runnable now posted on itemView, or null when no countdown runs; at most one exists per
     * cell.
     */
    private Runnable ticker;

    public PlayerTransactionMainAdapterViewHolder(View itemView) {
        super(itemView);
        ivBackground = itemView.findViewById(R.id.item_player_transaction_iv_background);
        playerView = itemView.findViewById(R.id.item_player_transaction_pv);
        ivTopPlayer = itemView.findViewById(R.id.item_player_transaction_iv_top_player);
        tvName = itemView.findViewById(R.id.item_player_transaction_tv_name);
        tvCost = itemView.findViewById(R.id.item_player_transaction_tv_cost);
        tvCountdown = itemView.findViewById(R.id.item_player_transaction_tv_countdown);
        ivCountdownClock = itemView.findViewById(R.id.item_player_transaction_iv_clock);
        tvNegotiate = itemView.findViewById(R.id.item_player_transaction_tv_negotiate);
        groupOptin = itemView.findViewById(R.id.item_player_transaction_group_optin);
        draftWatchVideoViewHolder = new DraftWatchVideoViewHolder(itemView);
    }

    public void fillDataInViews(PlayerTransaction playerTransaction, PlayerTransactionMainAdapter.Callback callback) {
        this.playerTransaction = playerTransaction;
        ivBackground.setImageResource(obtainBackgroundResId());
        tvName.setText(playerTransaction.getNombreReducido());
        // An item in negotiation shows an empty cost; the others show the formatted cost, a space
        // and the localised coins word.
        tvCost.setText(playerTransaction.isNegotiating() ? "" : Functions.formatearNumero(playerTransaction.getNegotiationCost()) + " " + Lang.get("comun", "escudos"));
        tvNegotiate.setText(Lang.get("top_players", "negotiate"));
        // Hidden on every bind because the cell may come from another item.
        groupOptin.setVisibility(View.GONE);
        loadPlayer();
        tvNegotiate.setOnClickListener(v -> callback.onPlayerTransactionNegotiateButtonClick(playerTransaction));
        itemView.setOnClickListener(v -> callback.onPlayerTransactionProfileButtonClick(playerTransaction));
        startCountdown(callback);
    }

    protected void loadPlayer() {
        playerView.setVisibility(View.GONE);
        ivTopPlayer.setVisibility(View.VISIBLE);
        // The picture's name is built from the item's id: id 42 asks the CDN for
        // top_player_42.png.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("top_player_" + playerTransaction.getId() + ".png"), ivTopPlayer);
    }

    protected int obtainBackgroundResId() {
        return R.drawable.top_players_grid;
    }

    private void startCountdown(PlayerTransactionMainAdapter.Callback callback) {
        // Clears any ticker left by an earlier bind of this cell, so two never run.
        stopCountdown();
        ticker = new Runnable() {
            @Override
            public void run() {
                int secs = playerTransaction.getCountdown();
                tvCountdown.setText(Functions.getFormattedTextFromSecs(secs, true));
                // A negotiating item keeps ticking at zero. Any other item stops here and calls
                // onItemTimeRunningOut once: with 2 s left it shows 2, 1 and 0 a second apart,
                // then makes the call.
                if (secs > 0 || playerTransaction.isNegotiating()) itemView.postDelayed(this, 1000);
                else callback.onItemTimeRunningOut();
            }
        };
        // The first run is immediate, so the text is right on bind and not a second later.
        ticker.run();
    }

    void stopCountdown() {
        if (ticker != null) itemView.removeCallbacks(ticker);
        ticker = null;
    }
}
