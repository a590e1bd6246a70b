/*
 * Base for the equipment list's row holders; create() maps the adapter's view type to a subclass
 * and a layout, inflated into the parent without attaching it, as RecyclerView requires.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.teamfile.model.EquipmentLayoutItem;
import com.fennenex.nfl.R;

/** A row of the team file's equipment list; create() builds the holder of a row type. */
public abstract class EquipmentLayoutViewHolder extends RecyclerView.ViewHolder {

    EquipmentLayoutViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void fillDataInViews(EquipmentLayoutItem item);

    static EquipmentLayoutViewHolder create(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only TYPE_BONUS gets the bonus layout; TYPE_EQUIPMENT and any other value fall through
        // to the equipment row.
        if (type == EquipmentLayoutItem.TYPE_BONUS)
            return new BonusEquipmentLayoutViewHolder(inflater.inflate(R.layout.item_equipmentlayout_bonus, parent, false));
        return new EquipmentEquipmentLayoutViewHolder(inflater.inflate(R.layout.item_retos_equipamiento, parent, false));
    }
}
