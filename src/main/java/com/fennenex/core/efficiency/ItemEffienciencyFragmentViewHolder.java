package com.fennenex.core.efficiency;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/**
 * The views of a Rendimiento page: the offence/defence buttons, the four position filters (in
 * the order of Rendimiento's filter keys 3, 2, 1, 7) and the six stat cells.
 */
class ItemEffienciencyFragmentViewHolder {
    final TextView btOffensive, btDefensive;
    final ImageView[] positionFilters;
    final StatCellViewHolder[] statCells;
    /** This page's filter states, by Rendimiento's filter keys. */
    SparseArray<Rendimiento.FilterData> filterData;

    ItemEffienciencyFragmentViewHolder(View root) {
        btOffensive = root.findViewById(R.id.item_tabla_puntos_bt_offensive);
        btDefensive = root.findViewById(R.id.item_tabla_puntos_bt_defensive);
        ViewGroup filters = root.findViewById(R.id.item_tabla_puntos_ll_filters);
        positionFilters = new ImageView[filters.getChildCount()];
        for (int i = 0; i < positionFilters.length; i++)
            positionFilters[i] = (ImageView) filters.getChildAt(i);
        ViewGroup stats = root.findViewById(R.id.item_tabla_puntos_ll_stats);
        statCells = new StatCellViewHolder[stats.getChildCount()];
        for (int i = 0; i < statCells.length; i++)
            statCells[i] = new StatCellViewHolder(stats.getChildAt(i));
    }

    static class StatCellViewHolder {
        final View itemView;
        final TextView tvTitle, tvPoints;

        StatCellViewHolder(View itemView) {
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.item_efficiency_stat_tv_title);
            tvPoints = itemView.findViewById(R.id.item_efficiency_stat_tv_points);
        }
    }
}
