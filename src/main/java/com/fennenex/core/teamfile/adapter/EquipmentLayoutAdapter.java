/*
 * Feeds a RecyclerView from a list of EquipmentLayoutItem rows. Each row's getType() is its view
 * type, EquipmentLayoutViewHolder.create builds the holder for that type, and binding passes the
 * row at the position to the holder's fillDataInViews. The list is kept by reference, so the
 * adapter must be notified after the caller changes it.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.teamfile.model.EquipmentLayoutItem;

import java.util.List;

/** The team file's equipment rows and their total bonus row. */
public class EquipmentLayoutAdapter extends RecyclerView.Adapter<EquipmentLayoutViewHolder> {
    private final List<EquipmentLayoutItem> items;

    public EquipmentLayoutAdapter(List<EquipmentLayoutItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public EquipmentLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return EquipmentLayoutViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EquipmentLayoutViewHolder holder, int position) {
        holder.fillDataInViews(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
