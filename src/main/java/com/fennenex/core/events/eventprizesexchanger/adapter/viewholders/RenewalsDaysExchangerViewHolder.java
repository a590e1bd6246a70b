/*
 * Binds a renewal-days gift in the prize exchanger list. The label shows the formatted amount
 * followed by an "x", and the image uses the reward-days icon with a 1:1 ratio.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class RenewalsDaysExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {

    public RenewalsDaysExchangerViewHolder(View view) {
        super(view);
    }

    @Override
    public void fillDataInViews(GiftBonus gift) {
        super.fillDataInViews(gift);

        // This cast throws ClassCastException unless the gift is a RenewalsDaysGiftBonus, so only
        // that gift type may be bound here.
        RenewalsDaysGiftBonus giftBonus = (RenewalsDaysGiftBonus) gift;

        tvBonus.setText(String.format("%sx", Functions.formatearNumero(giftBonus.getAmount())));
        setImageRatio("1:1");
        ivBonus.setImageResource(R.drawable.tournaments_rewards_days_icon);
    }
}
