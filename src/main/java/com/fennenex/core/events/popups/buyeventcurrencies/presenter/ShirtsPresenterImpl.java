/*
 * Configures the shared buy-currency popup for a purchasable currency of a macro event, supplying
 * its image, texts and pack cost through the base class's obtain hooks. When the user buys, their
 * coins are checked against the pack cost before the BuyCurrency interactor is called with this
 * presenter as callback. On success, the returned currency replaces the old one and initialize
 * reruns to refresh the popup.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.interactor.BuyCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.interactor.BuyCurrencyImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.tools.Functions;

public class ShirtsPresenterImpl extends BuyEventCurrenciesFragmentPresenterImpl implements BuyCurrency.Callback {

    private EventCurrency eventCurrency;

    private BuyCurrency buyCurrency;

    private int macroEventId;

    public ShirtsPresenterImpl(int macroEventId, EventCurrency eventCurrency) {
        super();
        this.eventCurrency = eventCurrency;
        this.buyCurrency = new BuyCurrencyImpl();
        this.macroEventId = macroEventId;
    }

    @Override
    protected String obtainImageUrl() {
        return Config.cdn.getFullName(eventCurrency.getImage());
    }

    @Override
    protected String obtainTopDescriptionText() {
        return String.format("%s %s", Functions.formatearNumero(eventCurrency.getPackAmount()), eventCurrency.getTitle());
    }

    @Override
    protected String obtainBottomDescriptionText() {
        // Empty because initialize always hides the bottom panel for this currency.
        return "";
    }

    @Override
    protected String obtainDescriptionText() {
        return eventCurrency.getDescription();
    }

    @Override
    protected String obtainTitleText() {
        return eventCurrency.getTitle();
    }

    @Override
    protected int obtainTopBuyButtonCost() {
        return eventCurrency.getPackCost();
    }

    @Override
    public void initialize() {
        super.initialize();
        // Runs after super.initialize so the hide is applied last, including on the rerun after a
        // purchase.
        view.hideBottomPanelInfo();
    }

    @Override
    public void onBuyButtonClick() {
        // A shortfall only shows an error and sends no request, while coins equal to the cost are
        // enough to buy.
        if (Usuario.getInstance().getEscudos() < eventCurrency.getPackCost()) {
            view.showNotEnoughCoinsError();
        } else {
            view.showLoading();
            buyCurrency.execute(macroEventId, eventCurrency.getId(), this);
        }
    }

    @Override
    public void onBuyCurrencySuccess(EventCurrency eventCurrency) {
        // The server's returned currency replaces the local copy, so the refreshed texts and cost
        // reflect its new state.
        this.eventCurrency = eventCurrency;
        initialize();
        view.hideLoading();
    }
}
