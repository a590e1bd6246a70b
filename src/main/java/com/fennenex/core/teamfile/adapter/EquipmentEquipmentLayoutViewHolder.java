/*
 * Binds one equipment row from the Equipamiento wrapped in an EquipmentItem. The row shows an
 * image loaded through the shared ImageDownloader from a CDN path, the name, a position icon, the
 * added value, the lineup power and the count of valid matches. The constructor looks up every
 * view once and keeps it in the inner ViewHolder, so each later bind only sets values. A row is
 * dimmed when its equipment is inactive.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.teamfile.model.EquipmentItem;
import com.fennenex.core.teamfile.model.EquipmentLayoutItem;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class EquipmentEquipmentLayoutViewHolder extends EquipmentLayoutViewHolder {
    /**
     * Created with the holder and filled by the constructor, so the view references are set before
     * fillDataInViews runs.
     */
    private ViewHolder viewHolder = new ViewHolder();

    EquipmentEquipmentLayoutViewHolder(View itemView) {
        super(itemView);

        viewHolder.item_retos_equipamiento_iv = itemView.findViewById(R.id.item_retos_equipamiento_iv);
        viewHolder.item_retos_equipamiento_tv_nombre = itemView.findViewById(R.id.item_retos_equipamiento_tv_nombre);
        viewHolder.item_retos_equipamiento_iv_position = itemView.findViewById(R.id.item_retos_equipamiento_iv_position);
        viewHolder.item_retos_equipamiento_tv_suma_value = itemView.findViewById(R.id.item_retos_equipamiento_tv_suma_value);
        viewHolder.item_retos_equipamiento_tv_total_value = itemView.findViewById(R.id.item_retos_equipamiento_tv_total_value);
        viewHolder.item_retos_equipamiento_tv_partidos = itemView.findViewById(R.id.item_retos_equipamiento_tv_partidos);
    }

    @Override
    public void fillDataInViews(EquipmentLayoutItem item) {
        // The adapter must route only EquipmentItem here; any other EquipmentLayoutItem subtype
        // fails this cast.
        EquipmentItem equipmentItem = (EquipmentItem) item;
        Equipamiento equipamiento = equipmentItem.getData();

        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(equipamiento.getImagen()), viewHolder.item_retos_equipamiento_iv);
        viewHolder.item_retos_equipamiento_tv_nombre.setText(equipamiento.getNombre());
        viewHolder.item_retos_equipamiento_iv_position.setImageResource(Functions.getIdImgPosTienda(equipamiento.getPosicion(), equipamiento.isDefensivePosition()));
        // The added value gets a leading plus sign and two decimals, e.g. 12.5 shows as "+12.50".
        viewHolder.item_retos_equipamiento_tv_suma_value.setText(String.format(Locale.getDefault(), "+%,.2f", equipamiento.getTeam_value()));
        viewHolder.item_retos_equipamiento_tv_total_value.setText(String.format(Locale.getDefault(), "%,.2f", equipamiento.getEquipmentPowerLineUp()));
        viewHolder.item_retos_equipamiento_tv_total_value.setTextColor(Functions.getColorPrincipalTeam());
        // The text is the formatted match count followed by the localized label, all inside
        // parentheses.
        viewHolder.item_retos_equipamiento_tv_partidos.setText("(" + Functions.formatearNumero(equipamiento.getPartidos_valido()) + " " + Lang.get("comun", "partidos") + ")");

        // Alpha is set on both branches. A recycled view last bound to an inactive row therefore
        // returns to full opacity when it is rebound to an active one.
        itemView.setAlpha(equipamiento.isActive() ? 1f : 0.5f);
    }

    /**
     * Holds the looked-up view references so binding does not repeat findViewById calls.
     */
    private class ViewHolder {
        ImageView item_retos_equipamiento_iv;
        TextView item_retos_equipamiento_tv_nombre;
        ImageView item_retos_equipamiento_iv_position;
        TextView item_retos_equipamiento_tv_suma_value;
        TextView item_retos_equipamiento_tv_total_value;
        TextView item_retos_equipamiento_tv_partidos;
    }
}
