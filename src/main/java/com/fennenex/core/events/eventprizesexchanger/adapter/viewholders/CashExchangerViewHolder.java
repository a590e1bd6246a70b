/*
 * Binds a cash gift in the prize exchanger list. The label shows the formatted amount followed by
 * an "x", and the image uses the cash drawable with a 38:30 ratio.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class CashExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {

    public CashExchangerViewHolder(View view) {
        super(view);
    }

    @Override
    public void fillDataInViews(GiftBonus gift) {
        super.fillDataInViews(gift);
        // This cast throws ClassCastException unless the gift is a CashGiftBonus, so only cash
        // gifts may be bound to this holder.
        CashGiftBonus giftBonus = (CashGiftBonus) gift;

        tvBonus.setText(String.format("%sx", Functions.formatearNumero(giftBonus.getAmount())));

        setImageRatio("38:30");
        ivBonus.setImageResource(R.drawable.daily_contest_grid_cash);
    }
}
