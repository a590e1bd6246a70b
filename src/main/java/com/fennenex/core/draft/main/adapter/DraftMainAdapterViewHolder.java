/*
 * Draws one cell of the draft list by reusing the player-transaction cell and restyling it. The
 * base class binds the transaction first. This class then recolours the name and countdown,
 * relabels the negotiate button with the draft pick text and decides whether to show the
 * watch-video opt-in, which discounts the pick cost. It also changes how the player is drawn and
 * which background drawable the base class uses. Fields such as tvName, groupOptin and playerView
 * are inherited.
 */
package com.fennenex.core.draft.main.adapter;

import android.graphics.Color;
import android.view.View;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDraft;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

class DraftMainAdapterViewHolder extends PlayerTransactionMainAdapterViewHolder {

    DraftMainAdapterViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void fillDataInViews(PlayerTransaction playerTransaction, PlayerTransactionMainAdapter.Callback callback)
    {
        // The base binding runs first, so the draft styling below overrides whatever the base set.
        super.fillDataInViews(playerTransaction, callback);

        tvName.setTextColor(Color.WHITE);
        // The same colour constant is used for the countdown text and the clock tint, so the two
        // match.
        tvCountdown.setTextColor(0xfface6f9);
        ivCountdownClock.getDrawable().setTint(0xfface6f9);
        tvNegotiate.setText(Lang.get("top_draft", "pick"));
        loadDraftWatchVideo(playerTransaction, callback);
    }

    private void loadDraftWatchVideo(PlayerTransaction playerTransaction, PlayerTransactionMainAdapter.Callback callback)
    {
        // The opt-in shows only when ad capping allows a draft video and the pick actually costs
        // coins. For example, a cost of 500 with a video allowed shows it, while a cost of 0 hides
        // it.
        boolean showWatchVideo = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DRAFT) && playerTransaction.getNegotiationCost() > 0;

        if(showWatchVideo) {
            groupOptin.setVisibility(View.VISIBLE);

            draftWatchVideoViewHolder.getTvWatchVideo().setText(Lang.get("video_reward", "ver_video"));

            // If the opt-in config has no draft section, the discount text is not set, so it keeps
            // whatever it last showed.
            AdOptinSectionDraft adOptinSectionDraft = (AdOptinSectionDraft) AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.DRAFT);
            if(adOptinSectionDraft != null) {
                // The discount is negated before formatting, so a 200-coin discount is shown as a
                // negative amount.
                draftWatchVideoViewHolder.getTvDiscount().setText(Functions.formatearNumero(-adOptinSectionDraft.getCoinsDiscount()));
            }

            // The listener is set on every bind, so a click always reports the transaction
            // currently bound.
            draftWatchVideoViewHolder.getIvBackground().setOnClickListener(v -> {
                callback.onPlayerTransactionOptinButtonClick(playerTransaction);
            });
        } else {
            // Visibility is set on every bind in both branches, so it never depends on an earlier
            // bind of this holder.
            groupOptin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadPlayer()
    {
        // Draft cells always use the drawn player view and hide the top-player image.
        playerView.setVisibility(View.VISIBLE);
        ivTopPlayer.setVisibility(View.GONE);
        playerView.drawPlayer(playerTransaction);
    }

    @Override
    protected int obtainBackgroundResId()
    {
        // The configLicensedImages flag picks between the two draft grid backgrounds.
        return Config.configLicensedImages ? R.drawable.top_draft_grid : R.drawable.top_draft_grid_nflpa;
    }
}
