/*
 * Extends the event lineup player row with a "change player" button that plays a rewarded video.
 * The base class draws the player first, then this class decides whether to show the button. The
 * button shows only when ad capping allows a video at the event-player-change location and the
 * player reports itself changeable. Taps go to the event callback together with the bound player.
 * fillEmptyGap instead puts the row into its empty state and hides the change button.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

class EventLineUpEventPlayersAdapterViewHolder extends LineUpEventPlayersAdapterViewHolder {

    private Group groupChangeButton;
    private AppCompatTextView tvChangeButton;
    private View vChangeButton;

    EventLineUpEventPlayersAdapterViewHolder(View view) {
        super(view);

        groupChangeButton = view.findViewById(R.id.item_player_event_lineup_event_group_change);
        tvChangeButton = view.findViewById(R.id.item_player_event_lineup_event_tv_video);
        vChangeButton = view.findViewById(R.id.item_player_event_lineup_event_v_button);
    }

    /**
     * Switches the row to its empty state. Both groups and the change button get an explicit
     * visibility, so a holder recycled from a filled row shows nothing of the previous player.
     */
    void fillEmptyGap(EventLineUpEventPlayersAdapter.Callback callback){
        emptyGroup.setVisibility(View.VISIBLE);
        playerGroup.setVisibility(View.GONE);

        tvChoosePlayer.setText(Lang.get("events", "empty"));
        ivEmptyBackground.setOnClickListener(v -> {
            if (callback == null) return;
            callback.onButtonClickEventPlayerGapEmpty();
        });
        ivEmptyBackground.setEnabled(false);
        groupChangeButton.setVisibility(View.GONE);
    }

    /**
     * Runs the base bind first, so the shared player views and listeners are set before the change
     * button is decided.
     */
    public void fillDataInViews(Jugador jugador, int usageStatus, int usageStatusMax, int usageStatusRecovery, int currentClickSeconds, boolean isEliminatoryFasesOfDay, EventLineUpEventPlayersAdapter.Callback callback) {
        super.fillDataInViews(jugador, usageStatus, usageStatusMax, usageStatusRecovery, currentClickSeconds, isEliminatoryFasesOfDay, callback);

        // Si tiene que mostrar el botón de cambiar jugador, frikeos...
        boolean shouldChangeBeShown = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.EVENT_PLAYER_CHANGE) && jugador.isEventChangeable();
        // Visibility is set in both branches because recycled holders keep whatever the previous
        // bind left.
        if (shouldChangeBeShown) {
            groupChangeButton.setVisibility(View.VISIBLE);
        } else {
            groupChangeButton.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row reports the player it now
        // holds. A null callback makes the tap do nothing.
        vChangeButton.setOnClickListener(v -> {
            if (callback == null) return;
            callback.onButtonClickChangeEventPlayerOptin(jugador);
        });
        tvChangeButton.setText(Lang.get("video_reward","ver_video"));
    }

}
