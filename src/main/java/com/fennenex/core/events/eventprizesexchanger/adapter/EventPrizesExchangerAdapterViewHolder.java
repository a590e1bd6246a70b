package com.fennenex.core.events.eventprizesexchanger.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.nfl.R;

/**
 * One gift or cost of the exchanger (item_event_prizes_exchanger): its amount and its image; the
 * subclass of each GiftBonus kind fills them.
 */
public class EventPrizesExchangerAdapterViewHolder extends RecyclerView.ViewHolder {
    protected final TextView tvBonus;
    protected final ImageView ivBonus;

    public EventPrizesExchangerAdapterViewHolder(View view) {
        super(view);
        tvBonus = view.findViewById(R.id.item_event_prizes_exchanger_tv_bonus);
        ivBonus = view.findViewById(R.id.item_event_prizes_exchanger_iv_bonus);
    }

    public void fillDataInViews(GiftBonus gift) {
        itemView.setTag(gift.getType());
    }

    /** Width:height of the image, as in "38:30". */
    protected void setImageRatio(String ratio) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivBonus.getLayoutParams();
        params.dimensionRatio = ratio;
        ivBonus.setLayoutParams(params);
    }
}
