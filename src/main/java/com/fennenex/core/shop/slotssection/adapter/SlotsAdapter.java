/*
 * Adapts a list of Equipamiento to rows of the item_tienda_normal layout, one per slot; each bind
 * hands the holder the callback and its slot, so its buy button reports that slot.
 */
package com.fennenex.core.shop.slotssection.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Equipamiento;
import com.fennenex.nfl.R;

import java.util.List;

/** The shop's equipment slots, in slot order; a slot's buy button goes to the Callback. */
public class SlotsAdapter extends RecyclerView.Adapter<SlotsAdapterViewHolder> {
    public interface Callback {
        void onSlotBuyButtonClick(Equipamiento slot);
    }

    /**
     * Kept as passed, not copied: SlotsSection clears and refills this same list on each reply,
     * then sets a new adapter over it.
     */
    private final List<Equipamiento> slots;
    private final Callback callback;

    public SlotsAdapter(List<Equipamiento> slots, Callback callback) {
        this.slots = slots;
        this.callback = callback;
    }

    @Override
    public SlotsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlotsAdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tienda_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(SlotsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(callback, slots.get(position));
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }
}
