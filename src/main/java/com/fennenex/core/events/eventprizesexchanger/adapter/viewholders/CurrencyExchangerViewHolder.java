/*
 * Shows a currency cost as its formatted amount followed by "x", next to the currency's image at a
 * square ratio. The image URL comes from the adapter, which chose it by the cost's currency.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A cost in one of the macro event's currencies, with that currency's image. */
public class CurrencyExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {
    private final String image;

    public CurrencyExchangerViewHolder(View view, String image) {
        super(view);
        this.image = image;
    }

    @Override
    public void fillDataInViews(GiftBonus gift) {
        super.fillDataInViews(gift);
        // The gift's type picks the cast: CURRENCY_1 is read as Currency1GiftBonus, and any other
        // type as Currency2GiftBonus.
        int cost = GiftBonusType.CURRENCY_1 == gift.getType() ? ((Currency1GiftBonus) gift).getCost() : ((Currency2GiftBonus) gift).getCost();
        tvBonus.setText(String.format("%sx", Functions.formatearNumero(cost)));
        // Square, written in the width:height form that setImageRatio takes.
        setImageRatio("1:1");
        ImageLoader.getInstance().displayImage(image, ivBonus);
    }
}
