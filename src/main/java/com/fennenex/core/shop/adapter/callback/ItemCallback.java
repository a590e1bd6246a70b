package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.model.entities.FreeItemEntity;

/**
 * What a tap on a free item does. The adapter type (1 = coins, 2 = cash, 3 = energy) picks the
 * row's texts and icons.
 */
public interface ItemCallback {
    int getAdapterType();

    void execute(FreeItemEntity item);
}
