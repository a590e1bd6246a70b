/*
 * Copies the non-null gifts at construction and uses each gift's GiftBonusType ordinal as its view
 * type. onCreateViewHolder maps that number back to a holder class. Every holder inflates
 * item_event_prizes_exchanger and fills it in fillDataInViews. Currency costs get the image URL
 * that was passed in for their currency.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.CashExchangerViewHolder;
import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.CoinsExchangerViewHolder;
import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.CurrencyExchangerViewHolder;
import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.RenewalsDaysExchangerViewHolder;
import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.TropheyCurrencyExchangerViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts (or costs) of a prize, each drawn by the view holder of its kind; the macro event's
 * currencies are drawn with their images.
 */
public class EventPrizesExchangerAdapter extends RecyclerView.Adapter<EventPrizesExchangerAdapterViewHolder> {
    /**
     * The adapter's own list, filled without nulls. Later changes to the caller's list never reach
     * it, and a position lookup never returns a null gift.
     */
    private final List<GiftBonus> gifts = new ArrayList<>();
    private final String currency1Image;
    private final String currency2Image;

    public EventPrizesExchangerAdapter(List<GiftBonus> gifts, String currency1Image, String currency2Image) {
        for (GiftBonus gift : gifts)
            if (gift != null) this.gifts.add(gift);
        this.currency1Image = currency1Image;
        this.currency2Image = currency2Image;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView hands this number back to onCreateViewHolder, where
        // GiftBonusType.values()[viewType] turns it into the type again.
        return gifts.get(position).getType().ordinal();
    }

    @Override
    public EventPrizesExchangerAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_prizes_exchanger, parent, false);
        switch (GiftBonusType.values()[viewType]) {
            case COINS: return new CoinsExchangerViewHolder(view);
            case CASH: return new CashExchangerViewHolder(view);
            case RENEWALS_DAYS: return new RenewalsDaysExchangerViewHolder(view);
            case TROPHEY_CURRENCY: return new TropheyCurrencyExchangerViewHolder(view);
            case CURRENCY_1: return new CurrencyExchangerViewHolder(view, currency1Image);
            // CURRENCY_2 falls into this default branch and gets the second currency's image.
            default: return new CurrencyExchangerViewHolder(view, currency2Image);
        }
    }

    @Override
    public void onBindViewHolder(EventPrizesExchangerAdapterViewHolder holder, int position) {
        // Type and holder both come from the same position, so the holder created for this view
        // type matches the gift being bound.
        holder.fillDataInViews(gifts.get(position));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }
}
