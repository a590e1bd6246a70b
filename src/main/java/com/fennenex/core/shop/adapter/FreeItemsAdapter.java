/*
 * Both row types share one layout, and the type decides only the holder class. The adapter keeps
 * the given list itself, not a copy. ShopFragment builds a new adapter for each section it shows.
 */
package com.fennenex.core.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.ads.model.entities.FreeItemType;
import com.fennenex.core.shop.adapter.callback.FreeItemsCallbackFactory;
import com.fennenex.nfl.R;

import java.util.List;

/**
 * The rows of one free items section: video items get the video row (icon and capping badge),
 * the others the plain ad row; a tap runs the factory's command for the item's type.
 */
public class FreeItemsAdapter extends RecyclerView.Adapter<AbstractFreeItemAdapterViewHolder> {
    private static final int TYPE_ADS = 0;
    private static final int TYPE_VIDEO = 1;

    private final List<? extends FreeItemEntity> items;
    private final FreeItemsCallbackFactory callbackFactory;

    public FreeItemsAdapter(List<? extends FreeItemEntity> items, FreeItemsCallbackFactory callbackFactory) {
        this.items = items;
        this.callbackFactory = callbackFactory;
    }

    @Override
    public int getItemViewType(int position) {
        // VIDEOS is the only type that gets the video row. Every other type gets the ad row.
        return items.get(position).getType() == FreeItemType.VIDEOS ? TYPE_VIDEO : TYPE_ADS;
    }

    @Override
    public AbstractFreeItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_items_item, parent, false);
        return viewType == TYPE_VIDEO ? new VideoFreeItemViewHolder(view) : new AdsFreeItemAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbstractFreeItemAdapterViewHolder holder, int position) {
        FreeItemEntity item = items.get(position);
        // The command is looked up from the factory by the item's type on each bind.
        holder.fillDataInViews(item, callbackFactory.get(item.getType()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
