/*
 * Fills one free-reward row of the shop list from a FreeItemEntity. The title and subtitle come
 * from Lang tables, the promotion look is switched on or off, and the background and text colours
 * come from the abstract getters that each subclass supplies. The adapter type read from the
 * ItemCallback picks the Lang section and the promo icon, and a tap hands the entity back to that
 * same callback. Every view is set on each bind, so a recycled holder never keeps the previous
 * item's promo state.
 */
package com.fennenex.core.shop.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.ItemCallback;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.util.Locale;

abstract class AbstractFreeItemAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Opaque ARGB colour painted over the whole row for a promoted item; other rows go back to
     * transparent.
     */
    private static final int PROMOTION_COLOR = 0xFF00C28F;

    /**
     * Package-visible so that subclasses can set their own icon after this class has filled the
     * row.
     */
    ImageView ivIcon;

    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView ivPromo;
    private ImageView ivBackground;

    AbstractFreeItemAdapterViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.free_items_item_tv_title);
        tvSubTitle = itemView.findViewById(R.id.free_items_item_tv_subtitle);
        ivIcon = itemView.findViewById(R.id.free_items_item_iv_icon);
        ivPromo = itemView.findViewById(R.id.free_items_item_iv_promo);
        ivBackground = itemView.findViewById(R.id.free_items_item_iv_background);
    }

    protected void fillDataInViews(FreeItemEntity item, ItemCallback command) {
        loadSubtitle(command.getAdapterType(), item);
        // The title key is the item type's id in lower case with item_ in front, and it is always
        // read from the free_items section, whatever the adapter type.
        tvTitle.setText(Lang.get("free_items", String.format("item_%s", item.getType().getId().toLowerCase(Locale.US))));
        loadPromotion(command.getAdapterType(), item);
        ivBackground.setBackgroundColor(getBackgroundColor());
        // Default tap handler; a subclass that calls this method first can replace it afterwards.
        itemView.setOnClickListener(v -> command.execute(item));
        loadTextsColor();
    }

    private void loadSubtitle(int adapterType, FreeItemEntity item) {
        // The key always starts with free_coins_, even in the cash or energy sections. Any $$$ in
        // the text becomes the amount with locale grouping, so 12500 shows as 12,500 in an English
        // locale; an amount of zero or less removes the marker.
        String subtitle = Lang.get(obtainSectionText(adapterType), String.format("free_coins_%s", item.getId()))
                .replace("$$$", (item.getAmount() > 0) ? String.format(Locale.getDefault(), "%,d", item.getAmount()) : "");
        tvSubTitle.setText(subtitle);
    }

    abstract int getBackgroundColor();

    private void loadTextsColor() {
        tvTitle.setTextColor(getTextColor());
        tvSubTitle.setTextColor(getTextColor());
    }

    protected abstract int getTextColor();

    private void loadPromotion(int adapterType, FreeItemEntity item) {
        if (item.isPromotion()) {
            itemView.setBackgroundColor(PROMOTION_COLOR);
            ivPromo.setVisibility(View.VISIBLE);
            ivPromo.setImageResource(obtainPromoResId(adapterType));
        } else {
            ivPromo.setVisibility(View.GONE);
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // Adapter types: 1 = coins, 2 = cash, 3 = energy
    private int obtainPromoResId(int adapterType) {
        // Only type 2 gets the cash promo icon; type 3 and any other value fall through to the
        // coins icon.
        int promoResId;
        switch (adapterType) {
            case 2:
                promoResId = R.drawable.icon_promo_cash;
                break;

            default:
                promoResId = R.drawable.icon_promo_coins;
                break;
        }
        return promoResId;
    }

    /**
     * Maps the adapter type to the Lang section used for the subtitle; unknown types use
     * free_coins.
     */
    private String obtainSectionText(int adapterType) {
        String sectionText;
        switch (adapterType) {
            case 2:
                sectionText = "free_cash";
                break;

            case 3:
                sectionText = "free_energy";
                break;

            default:
                sectionText = "free_coins";
                break;
        }
        return sectionText;
    }

}
