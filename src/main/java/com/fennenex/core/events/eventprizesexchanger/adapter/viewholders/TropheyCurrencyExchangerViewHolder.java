/*
 * Binds a trophy-currency gift in the prize exchanger list. The label shows the gift's cost,
 * formatted and followed by an "x", and the image uses the trophy icon with a 39:44 ratio.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.TropheyCurrencyGiftBonus;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class TropheyCurrencyExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {

    public TropheyCurrencyExchangerViewHolder(View view) {
        super(view);
    }

    @Override
    public void fillDataInViews(GiftBonus gift) {
        super.fillDataInViews(gift);

        // This cast throws ClassCastException unless the gift is a TropheyCurrencyGiftBonus;
        // unlike the other holders, it reads getCost rather than an amount.
        TropheyCurrencyGiftBonus giftBonus = (TropheyCurrencyGiftBonus) gift;

        int cost = giftBonus.getCost();
        tvBonus.setText(String.format("%sx", Functions.formatearNumero(cost)));

        setImageRatio("39:44");
        ivBonus.setImageResource(R.drawable.icon_trophy);
    }
}
