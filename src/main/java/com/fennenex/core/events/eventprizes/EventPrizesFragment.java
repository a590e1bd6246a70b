/*
 * Builds its presenter from the macro event id stored in the arguments and wires the close and
 * buy-currency buttons. It then draws whatever the presenter hands back. renderCurrencies keeps
 * both currencies because renderPlayers needs their images for each player's cost row, so
 * currencies must be rendered before players. A currency update received in onEventMainThread goes
 * to the presenter, which recomputes availability and calls both render methods again.
 */
package com.fennenex.core.events.eventprizes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.eventprizes.presenter.EventPrizesFragmentPresenter;
import com.fennenex.core.events.eventprizes.presenter.EventPrizesFragmentPresenterImpl;
import com.fennenex.core.events.eventprizes.presenter.EventPrizesFragmentView;
import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapter;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.BuyEventCurrenciesFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.util.List;

/**
 * The prizes of a macro event: its two currencies (with a pack to buy each) and the prize players,
 * each with his costs and the button that exchanges him.
 */
public class EventPrizesFragment extends CommonFragment implements EventPrizesFragmentView {
    /**
     * Argument key under which newInstance stores the macro event id that onActivityCreated reads
     * back.
     */
    private static final String KEY_MACRO_EVENT_ID = "key_macro_event_id";

    private EventPrizesFragmentPresenter presenter;
    private View rootView;
    /**
     * Set by renderCurrencies and read by renderPlayers for the cost images, so renderPlayers must
     * come after renderCurrencies; the presenter calls them in that order.
     */
    private EventCurrency currency1;
    private EventCurrency currency2;

    public static EventPrizesFragment newInstance(int macroEventId) {
        EventPrizesFragment fragment = new EventPrizesFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MACRO_EVENT_ID, macroEventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.event_prizes, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id must be in the arguments, as newInstance puts it. setView has to come before
        // initialize, because initialize calls back into the view for the title and the loading
        // state.
        presenter = new EventPrizesFragmentPresenterImpl(getArguments().getInt(KEY_MACRO_EVENT_ID));
        presenter.setView(this);
        presenter.initialize();
        rootView.findViewById(R.id.event_prizes_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        // The buttons pass 1 or 2, and the presenter maps these to the first or second currency of
        // the entity.
        rootView.findViewById(R.id.event_prizes_tv_buy_currency_1).setOnClickListener(v -> presenter.onBuyCurrencyButtonClick(1));
        rootView.findViewById(R.id.event_prizes_tv_buy_currency_2).setOnClickListener(v -> presenter.onBuyCurrencyButtonClick(2));
    }

    /**
     * Follows the EventBus onEventMainThread naming, so the update arrives on the main thread. The
     * presenter stores the currency and reruns availability, which ends in a fresh render.
     */
    public void onEventMainThread(EventCurrency eventCurrency) {
        presenter.onEventCurrencyUpdated(eventCurrency);
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void setTitleText(String text) {
        ((TextView) rootView.findViewById(R.id.event_prizes_tv_title)).setText(text);
    }

    @Override
    public void renderCurrencies(EventCurrency currency1, EventCurrency currency2) {
        this.currency1 = currency1;
        this.currency2 = currency2;
        ((TextView) rootView.findViewById(R.id.event_prizes_tv_currency_1)).setText(currency1.getTitle() + ": " + currency1.getAmount());
        ((TextView) rootView.findViewById(R.id.event_prizes_tv_currency_2)).setText(currency2.getTitle() + ": " + currency2.getAmount());
    }

    @Override
    public void renderPlayers(List<PlayerEventExchange> players, boolean canExchange) {
        LinearLayout llPlayers = rootView.findViewById(R.id.event_prizes_ll_players);
        // Each render starts from an empty list. A redraw after an exchange or a currency update
        // therefore replaces the rows instead of adding duplicates.
        llPlayers.removeAllViews();
        for (PlayerEventExchange player : players) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_event_prize_player, llPlayers, false);
            ((TextView) item.findViewById(R.id.item_event_prize_player_tv_name)).setText(player.getPlayer().getNombreReducido());
            RecyclerView rvCosts = item.findViewById(R.id.item_event_prize_player_rv_costs);
            rvCosts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Both currency images are resolved to full URLs here, and the adapter picks one per
            // cost, depending on its currency type.
            rvCosts.setAdapter(new EventPrizesExchangerAdapter(player.getCosts(), Config.cdn.getFullName(currency1.getImage()), Config.cdn.getFullName(currency2.getImage())));
            TextView tvExchange = item.findViewById(R.id.item_event_prize_player_tv_exchange);
            // The button is enabled only when all three hold: the user may exchange now, the
            // player's costs are covered, and he was not already exchanged. An exchanged player
            // shows the "exchanged" label at half opacity.
            boolean enabled = canExchange && player.isAvailable() && !player.isExchanged();
            tvExchange.setText(Lang.get("events", player.isExchanged() ? "exchanged" : "exchange"));
            tvExchange.setEnabled(enabled);
            tvExchange.setAlpha(enabled ? 1f : .5f);
            // The presenter checks availability and signed status again before exchanging, so the
            // click is guarded there as well.
            tvExchange.setOnClickListener(v -> presenter.onExchangeButtonClick(player));
            llPlayers.addView(item);
        }
    }

    @Override
    public void launchBuyCurrency(int macroEventId, EventCurrency eventCurrency) {
        // Opens the pack purchase for the chosen currency of this macro event.
        miInterfaz.cambiarDeFragment(BuyEventCurrenciesFragment.newShirtsInstance(macroEventId, eventCurrency));
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
