/*
 * Holds and binds the views of one player slot in the event lineup, for both the list row
 * (fillDataInViews) and the grid slot (setGridEmptyPlayer). Both paths attach click listeners and
 * share fillBasicData, which draws the player and hands the capped usage value to
 * setUpUsageStatusBar for the recovery text, colour and progress. In both paths a recover tap goes
 * to the recover callback only while usage is below its maximum. Otherwise it falls back to the
 * ordinary player or delete action. Fields are protected so subclasses can add views and reuse the
 * same layout.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

public class LineUpEventPlayersAdapterViewHolder extends RecyclerView.ViewHolder {

    protected View playerClick;
    protected View recoverClick;

    protected PlayerView playerView;
    protected ImageView ivLevel;
    protected ImageView ivClock;
    protected ImageView ivPowerValue;
    protected TextView tvPowerValue;
    protected TextView tvName;

    protected TextView tvRecovery;
    protected Group playerGroup;
    protected ProgressBar pbUsageStatus;

    protected Group emptyGroup;
    protected TextView tvChoosePlayer;
    protected ImageView ivEmptyBackground;


    /**
     * Looks each view up once per holder. The layout must contain every id, because findViewById
     * returns null for a missing one and the later binds would then throw.
     */
    LineUpEventPlayersAdapterViewHolder(View view) {
        super(view);

        playerClick = view.findViewById(R.id.item_player_event_lineup_v_item_click);
        recoverClick = view.findViewById(R.id.item_player_event_lineup_v_recover_click);
        playerView = view.findViewById(R.id.item_player_event_lineup_pv_player);
        ivLevel = view.findViewById(R.id.item_player_event_lineup_iv_level);
        ivClock = view.findViewById(R.id.item_player_event_lineup_iv_clock);
        ivPowerValue = view.findViewById(R.id.item_player_event_lineup_iv_powervalue);
        tvPowerValue = view.findViewById(R.id.item_player_event_lineup_tv_playervalue);
        tvName = view.findViewById(R.id.item_player_event_lineup_tv_name);

        tvRecovery = view.findViewById(R.id.item_player_event_lineup_tv_recovery);
        playerGroup = view.findViewById(R.id.item_player_event_lineup_gp_player_data);
        pbUsageStatus = view.findViewById(R.id.item_player_event_lineup_pb_recovery);

        emptyGroup = view.findViewById(R.id.item_player_event_lineup_gp_empty);
        tvChoosePlayer = view.findViewById(R.id.item_player_event_lineup_grid_tv_choose_player);
        ivEmptyBackground = view.findViewById(R.id.item_player_event_lineup_grid_iv_background);
    }

    /**
     * Método usado para rellenar la vista con los datos del jugador
     */
    public void fillDataInViews(Jugador jugador, int usageStatus, int usageStatusMax, int usageStatusRecovery, int currentClickSeconds, boolean isEliminatoryFasesOfDay, LineUpEventPlayersAdapter.Callback callback) {
        // Only the empty group is hidden here. fillBasicData makes the player group visible.
        emptyGroup.setVisibility(View.GONE);

        // Listeners
        playerClick.setOnClickListener(v-> callback.onPlayerItemButtonClick(jugador));
        // The callback is used without a null check, so callers must pass one. Example: usage 10
        // of max 10 makes the recover area behave like a plain player tap.
        recoverClick.setOnClickListener(v->{
            if(usageStatus < usageStatusMax) {
                callback.onRecoverItemButtonClick(jugador, usageStatus, usageStatusMax);
            } else {
                callback.onPlayerItemButtonClick(jugador);
            }
        });

        fillBasicData(jugador, usageStatus, usageStatusMax, usageStatusRecovery, currentClickSeconds, isEliminatoryFasesOfDay);
    }

    private void fillBasicData(Jugador jugador, int usageStatus, int usageStatusMax, int usageStatusRecovery, int currentClickSeconds, boolean isEliminatoryFasesOfDay) {

        // Made visible again because setGridEmptyPlayer hides this group for a null player and the
        // holder may be reused.
        playerGroup.setVisibility(View.VISIBLE);

        // Pintamos al jugador
        playerView.drawPlayer(jugador);
        ImageDownloader.getInstance().getDownloaderLevel().setImage(ivLevel, jugador.getLevel());

        // Reloj de huida a tiempo en eliminatorias
        ivClock.setVisibility(!isEliminatoryFasesOfDay? View.GONE:View.VISIBLE);

        // Imagen del valor final (el powervalue o el punto que corresponda)
        ivPowerValue.setImageResource(jugador.isOffensivePosition() ? R.drawable.icon_fleky_medium : R.drawable.icon_fleky_medium_defensive);

        // Nombre
        tvName.setText(jugador.getNombreReducido());
        tvName.setBackgroundColor(Functions.getPosColor(jugador.getPosicion()));

        // Valor final del jugador
        tvPowerValue.setText(Functions.formatearNumero(jugador.getPlayerValue()));


        // Recuperación (texto, progressbar...)
        int finalUsageStatusRecovery = usageStatus + usageStatusRecovery;
        // Caps the recovered value at the maximum. Example: usage 8, recovery 5, max 10 gives 13,
        // capped to 10, so the bar shows complete.
        if (finalUsageStatusRecovery > usageStatusMax) finalUsageStatusRecovery = usageStatusMax;

        setUpUsageStatusBar(finalUsageStatusRecovery, usageStatusMax, currentClickSeconds);
    }

    private void setUpUsageStatusBar(int realProgress, int usageStatusMax, int currentClickSeconds) {
        // Equality is enough for "complete" because the caller has already capped realProgress at
        // usageStatusMax.
        if(realProgress == usageStatusMax)
        {
            tvRecovery.setText(Lang.get("events", "complete"));
        } else {
            // Uses integer division; configPlayerRecoveryAmount must be non-zero. Example: max 10,
            // progress 4, amount 2, time 300, click 120 gives (5/2)*300+120 = 720 seconds, passed
            // as 720000 ms.
            int seconds = (((usageStatusMax - realProgress -1)/ Config.configPlayerRecoveryAmount) * Config.configPlayerRecoveryTime) + currentClickSeconds;
            tvRecovery.setText(String.format("%s %s", Lang.get("events", "recover"), Functions.getFormatedTime(seconds * 1000)));
        }

        // Example: 3/10 = 0.3 is low and 7/10 = 0.7 is high, while exactly 0.33 or 0.67 falls to
        // mid. With max 0 and progress 0, the division gives NaN, which fails both tests and lands
        // on mid.
        float ratio = (float) realProgress / usageStatusMax;
        int color;
        if(ratio < 0.33f) {
            color = ContextCompat.getColor(pbUsageStatus.getContext(), R.color.events_player_usage_low);
        } else if (ratio > 0.67f) {
            color = ContextCompat.getColor(pbUsageStatus.getContext(), R.color.events_player_usage_high);
        } else {
            color = ContextCompat.getColor(pbUsageStatus.getContext(), R.color.events_player_usage_mid);
        }

        // One colour is applied for every state of the bar.
        pbUsageStatus.setProgressTintList( ColorStateList.valueOf(color));
        // The max is set before the progress so the new progress is not clamped against the
        // previous row's maximum.
        pbUsageStatus.setMax(usageStatusMax);
        pbUsageStatus.setProgress(realProgress);
    }

    /**
     * Binds a grid slot. The player may be null for an empty slot, and position is the one passed
     * back to the callback.
     */
    public void setGridEmptyPlayer(Jugador jugador, int position, int usageStatus, int usageStatusMax, int usageStatusRecovery, int currentClickSeconds, boolean isEliminatoryFasesOfDay, GridCallback callback) {
        // Si no hay jugador, ocultamos sus datos y el reloj
        if(jugador == null) {
            // Only the player data and clock are hidden; the empty group's visibility is not
            // changed here.
            playerGroup.setVisibility(View.GONE);
            ivClock.setVisibility(View.GONE);
        } else {
            // fillBasicData turns the player group back on for a holder reused after an empty
            // slot.
            fillBasicData(jugador, usageStatus, usageStatusMax, usageStatusRecovery, currentClickSeconds, isEliminatoryFasesOfDay);
        }

        // Los listeners se asignan tanto si hay jugador como si el hueco está vacío
        playerClick.setOnClickListener(v -> callback.onGridDeleteButtonClick(jugador, position));

        // Follows the same rule as the list row but routes to the grid callbacks. The player
        // passed on may be null for an empty slot.
        recoverClick.setOnClickListener(v -> {
            if(usageStatus < usageStatusMax) {
                callback.onGridRecoverClick(jugador, usageStatus, usageStatusMax);
            } else {
                callback.onGridDeleteButtonClick(jugador, position);
            }
        });
    }

    /**
     * Grid counterpart of the list callback; the presenter interface declares methods with the
     * same signatures.
     */
    public interface GridCallback {
        void onGridDeleteButtonClick(Jugador jugador, int position);
        void onGridRecoverClick(Jugador jugador, int usageStatus, int usageStatusMax);
    }
}
