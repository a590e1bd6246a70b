package com.fennenex.core.events.popups.buyeventcurrencies.interactor;

import com.fennenex.core.events.model.TrophyCurrency;
import com.fennenex.executor.Interactor;

/** Buys the trophies (daily event tickets) pack in coins (Events/BuyTrophies). */
public interface BuyTrophies extends Interactor {
    void execute(int trophyCurrencyId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyTrophiesSuccess(TrophyCurrency trophyCurrency);
    }
}
