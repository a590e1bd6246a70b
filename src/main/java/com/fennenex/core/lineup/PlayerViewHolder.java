/*
 * Wraps one lineup slot view, finding its player picture, name and value views once;
 * fillDataInViews draws a given player into them.
 */
package com.fennenex.core.lineup;

import android.view.View;
import android.widget.TextView;

import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

/** A player of the lineup (item_player_lineup): picture, short name and value. */
class PlayerViewHolder {
    final View itemView;
    private final PlayerView pvPlayer;
    private final TextView tvName, tvValue;

    PlayerViewHolder(View itemView) {
        this.itemView = itemView;
        pvPlayer = itemView.findViewById(R.id.item_player_lineup_pv_player);
        tvName = itemView.findViewById(R.id.item_player_lineup_tv_name);
        tvValue = itemView.findViewById(R.id.item_player_lineup_tv_value);
    }

    /**
     * Overwrites all three views, so a reused slot shows only the new player; the value text goes
     * through Functions.formatearNumero.
     */
    void fillDataInViews(Jugador jugador) {
        pvPlayer.drawPlayer(jugador);
        tvName.setText(jugador.getNombreReducido());
        tvValue.setText(Functions.formatearNumero(jugador.getPlayerValue()));
    }
}
