/*
 * Every fetch runs GetExchangePlayersImpl, then onExchangePlayersReceived, then
 * UpdateAvailabilityImpl, then onUpdateAvailabilitySuccess, which stores the entity and renders
 * it. An exchange reuses the same path with the player's id, so its reply refreshes the whole
 * screen. A currency update skips the server and reruns only the availability step on the stored
 * entity.
 */
package com.fennenex.core.events.eventprizes.presenter;

import com.fennenex.core.events.eventprizes.interactor.GetExchangePlayers;
import com.fennenex.core.events.eventprizes.interactor.GetExchangePlayersImpl;
import com.fennenex.core.events.eventprizes.interactor.UpdateAvailability;
import com.fennenex.core.events.eventprizes.interactor.UpdateAvailabilityImpl;
import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

/**
 * The prizes of a macro event: fetched from the server, their availability worked out, then shown;
 * a signed-up user exchanges an available player, and buys currency packs through the shirts popup.
 */
public class EventPrizesFragmentPresenterImpl extends BasePresenterImpl implements EventPrizesFragmentPresenter,
        GetExchangePlayers.Callback, UpdateAvailability.Callback {
    private final int macroEventId;
    private EventPrizesFragmentView view;
    /**
     * Starts as an empty entity rather than null, so the buy and currency-update handlers have an
     * object to call before the first reply arrives.
     */
    private ExchangePlayersEntity exchangePlayersEntity = new ExchangePlayersEntity();

    public EventPrizesFragmentPresenterImpl(int macroEventId) {
        this.macroEventId = macroEventId;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EventPrizesFragmentView) view;
    }

    @Override
    public void initialize() {
        view.setTitleText(Lang.get("events", "prizes"));
        // Loading stays on screen until onUpdateAvailabilitySuccess hides it.
        view.showLoading();
        new GetExchangePlayersImpl().execute(macroEventId, 0, this);
    }

    @Override
    public void onExchangePlayersReceived(ExchangePlayersEntity exchangePlayersEntity) {
        new UpdateAvailabilityImpl().execute(exchangePlayersEntity, this);
    }

    @Override
    public void onUpdateAvailabilitySuccess(ExchangePlayersEntity exchangePlayersEntity) {
        this.exchangePlayersEntity = exchangePlayersEntity;
        // The result is stored even when the view is gone; only the drawing is skipped.
        if (view == null) return;
        view.hideLoading();
        view.renderCurrencies(exchangePlayersEntity.getEventCurrency1(), exchangePlayersEntity.getEventCurrency2());
        // Players can be exchanged only while the user's status is SIGNED.
        view.renderPlayers(exchangePlayersEntity.getPlayers(), exchangePlayersEntity.getStatus() == ExchangePlayersEntity.Type.SIGNED);
    }

    @Override
    public void onExchangeButtonClick(PlayerEventExchange player) {
        // Repeats the condition the fragment uses to enable the button, since any click reaches
        // this method.
        if (!player.isAvailable() || exchangePlayersEntity.getStatus() != ExchangePlayersEntity.Type.SIGNED) return;
        view.showLoading();
        // The player's id makes the interactor exchange him. The refreshed list comes back through
        // availability and rendering, like the first load.
        new GetExchangePlayersImpl().execute(macroEventId, player.getPlayer().getId(), this);
    }

    @Override
    public void onBuyCurrencyButtonClick(int currency) {
        // Any value other than 1 picks the second currency.
        view.launchBuyCurrency(macroEventId, currency == 1 ? exchangePlayersEntity.getEventCurrency1() : exchangePlayersEntity.getEventCurrency2());
    }

    @Override
    public void onEventCurrencyUpdated(EventCurrency eventCurrency) {
        exchangePlayersEntity.updateEventCurrency(eventCurrency);
        // Only the local availability is recomputed; no request is sent.
        new UpdateAvailabilityImpl().execute(exchangePlayersEntity, this);
    }
}
