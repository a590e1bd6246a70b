package com.fennenex.core.shop.adapter;

import android.graphics.Color;
import android.view.View;

/**
 * A free-item row whose reward comes from an ad (video, offer wall, surveys): dark blue
 * background with white texts.
 */
class AdsFreeItemAdapterViewHolder extends AbstractFreeItemAdapterViewHolder {

    private static final int BACKGROUND_COLOR = 0xFF1B2B44;

    AdsFreeItemAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    int getBackgroundColor() {
        return BACKGROUND_COLOR;
    }

    @Override
    protected int getTextColor() {
        return Color.WHITE;
    }
}
