/*
 * Shows a Torneo's ranking as a layer. show() inflates the ranking layout, fills in the title, the
 * tournament name and its small shield, adds one row per ranking entry in list order, and hands
 * the view to MiInterfaz.setLayer. A single shared instance serves every caller and keeps no state
 * between calls.
 */
package com.fennenex.core.tournaments;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.data.Lang;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoRanking;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class TorneosRanking {
    private static final TorneosRanking instance = new TorneosRanking();

    public static TorneosRanking getInstance() {
        return instance;
    }

    public void show(Torneo torneo, int type, MiInterfaz miInterfaz) {
        // The id comes from the same layout that is inflated below, so the close button's
        // removeLayerById takes off this layer.
        final int layerId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_torneos_clasificacion);
        View view = Layer.inflar(miInterfaz.getWindow().getContext(), R.layout.inc_torneos_clasificacion, null, false);

        ((TextView) view.findViewById(R.id.inc_torneos_clasificacion_tv_titulo)).setText(Lang.get("comun", "clasificacion").toUpperCase());
        ((TextView) view.findViewById(R.id.inc_torneos_clasificacion_tv_torneo)).setText(torneo.getName());
        // The small shield is requested with the caller's type, so an events tournament loads the
        // event_ image name.
        ImageDownloader.getInstance().setImageCache(Torneos.getUrlImageTournament(torneo.getId(), true, type), view.findViewById(R.id.inc_torneos_clasificacion_iv_escudo));
        view.findViewById(R.id.inc_torneos_clasificacion_iv_close).setOnClickListener(v -> miInterfaz.removeLayerById(layerId));

        LinearLayout rows = view.findViewById(R.id.inc_torneos_clasificacion_ll_filas);
        // Positions are numbered from 1 by list order, not read from the entries; e.g. the third
        // entry shows 3.
        int position = 1;
        for (TorneoRanking.Posicion posicion : torneo.getRanking().getPosiciones()) {
            View row = Layer.inflar(view.getContext(), R.layout.item_torneos_clasificacion, rows, true);
            ((TextView) row.findViewById(R.id.item_torneos_clasificacion_tv_posicion)).setText(String.valueOf(position++));
            ((TextView) row.findViewById(R.id.item_torneos_clasificacion_tv_nombre)).setText(posicion.getNombre());
            ((TextView) row.findViewById(R.id.item_torneos_clasificacion_tv_balance)).setText(String.format(Locale.US, "%d-%d-%d", posicion.getGanados(), posicion.getEmpatados(), posicion.getPerdidos()));
            ((TextView) row.findViewById(R.id.item_torneos_clasificacion_tv_puntos)).setText(String.valueOf(posicion.getPuntos()));

            // The user's own entry gets the team's main colour behind it and the contrast colour
            // on its texts; every other row is set to transparent.
            if (posicion.isUsuario()) {
                row.setBackgroundColor(Functions.getColorPrincipalTeam());
                setTextColor((ViewGroup) row, Functions.getColorContrastePrincipalTeam());
            } else {
                row.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        miInterfaz.setLayer(view);
    }

    /**
     * Recolours only the direct TextView children of the row; a TextView nested inside another
     * group keeps its colour.
     */
    private void setTextColor(ViewGroup row, int color) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) ((TextView) row.getChildAt(i)).setTextColor(color);
        }
    }
}
