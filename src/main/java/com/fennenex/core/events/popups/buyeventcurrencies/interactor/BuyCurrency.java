package com.fennenex.core.events.popups.buyeventcurrencies.interactor;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.executor.Interactor;

/** Buys a pack of a macro event's currency in coins (Events/BuyCurrency); answers the currency held now. */
public interface BuyCurrency extends Interactor {
    void execute(int macroEventId, int currencyId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyCurrencySuccess(EventCurrency eventCurrency);
    }
}
