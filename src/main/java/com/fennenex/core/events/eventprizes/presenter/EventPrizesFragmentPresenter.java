/*
 * What the prizes screen forwards: exchange clicks, buy-currency clicks and currency updates.
 */
package com.fennenex.core.events.eventprizes.presenter;

import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.presenter.BasePresenter;

public interface EventPrizesFragmentPresenter extends BasePresenter {
    void onExchangeButtonClick(PlayerEventExchange player);

    /** 1 or 2: the currency whose pack the user wants. */
    void onBuyCurrencyButtonClick(int currency);

    /**
     * A changed currency amount; the presenter recomputes which players are available.
     */
    void onEventCurrencyUpdated(EventCurrency eventCurrency);
}
