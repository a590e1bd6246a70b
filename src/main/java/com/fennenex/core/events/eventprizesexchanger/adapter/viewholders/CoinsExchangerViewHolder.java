/*
 * Binds a coins gift in the prize exchanger list. The label shows the formatted amount followed by
 * an "x", and the image uses the coins icon with a 1:1 ratio.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class CoinsExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {

    public CoinsExchangerViewHolder(View view) {
        super(view);
    }

    @Override
    public void fillDataInViews(GiftBonus gift) {
        super.fillDataInViews(gift);
        // This cast throws ClassCastException unless the gift is a CoinsGiftBonus, so only coin
        // gifts may be bound to this holder.
        CoinsGiftBonus giftBonus = (CoinsGiftBonus) gift;

        tvBonus.setText(String.format("%sx", Functions.formatearNumero(giftBonus.getAmount())));

        setImageRatio("1:1");
        ivBonus.setImageResource(R.drawable.coins_icon_btn);
    }
}
