/*
 * What the prizes presenter drives: the title, the two currency amounts, the player rows and the
 * currency-pack purchase screen.
 */
package com.fennenex.core.events.eventprizes.presenter;

import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventPrizesFragmentView extends BaseView {
    void setTitleText(String text);

    void renderCurrencies(EventCurrency currency1, EventCurrency currency2);

    /** canExchange: the user may exchange the available players now. */
    void renderPlayers(List<PlayerEventExchange> players, boolean canExchange);

    /**
     * Opens the pack purchase for one currency of the given macro event.
     */
    void launchBuyCurrency(int macroEventId, EventCurrency eventCurrency);
}
