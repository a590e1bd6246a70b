package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.model.entities.FreeItemEntity;

/** For item types nobody registered: a tap does nothing. Its adapter type, 0, reads as coins. */
public class VoidItemCommand implements ItemCallback {
    @Override
    public int getAdapterType() {
        return 0;
    }

    @Override
    public void execute(FreeItemEntity item) {
    }
}
