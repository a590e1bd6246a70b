/*
 * Shows the currency-pack popup and hands its clicks to a presenter. Whether the fragment has
 * arguments decides which presenter it gets. newShirtsInstance stores a macro event id and its
 * currency, giving ShirtsPresenterImpl; newTrophyInstance stores none, giving TrophyPresenterImpl
 * with the main activity's ads. The presenter is built in onActivityCreated, after onCreateView
 * has inflated rootView. It then fills the image and texts through the view methods below, which
 * all look their views up in rootView. A video reward reported to the fragment is passed on to the
 * presenter to be claimed.
 */
package com.fennenex.core.events.popups.buyeventcurrencies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.presenter.BuyEventCurrenciesFragmentPresenterImpl;
import com.fennenex.core.events.popups.buyeventcurrencies.presenter.BuyEventCurrenciesFragmentView;
import com.fennenex.core.events.popups.buyeventcurrencies.presenter.ShirtsPresenterImpl;
import com.fennenex.core.events.popups.buyeventcurrencies.presenter.TrophyPresenterImpl;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.error.ErrorHandler;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Popup selling a pack of an event currency: a macro event's currency (shirts) or the trophies
 * (daily event tickets), which also offer a free pack for a video.
 */
public class BuyEventCurrenciesFragment extends CommonFragment implements BuyEventCurrenciesFragmentView {
    /**
     * Argument keys; whether any arguments exist at all decides the presenter kind.
     */
    private static final String KEY_MACRO_EVENT_ID = "key_macro_event_id";
    private static final String KEY_CURRENCY_ARG = "key_currency_arg";

    private BuyEventCurrenciesFragmentPresenterImpl presenter;
    private View rootView;

    /**
     * The macro event id and its currency go into the arguments, and their presence selects
     * ShirtsPresenterImpl.
     */
    public static BuyEventCurrenciesFragment newShirtsInstance(int macroEventId, EventCurrency eventCurrency) {
        BuyEventCurrenciesFragment fragment = new BuyEventCurrenciesFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MACRO_EVENT_ID, macroEventId);
        args.putSerializable(KEY_CURRENCY_ARG, eventCurrency);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments are set, so getArguments() stays null, and that is what selects the trophy
     * presenter.
     */
    public static BuyEventCurrenciesFragment newTrophyInstance() {
        return new BuyEventCurrenciesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because every view setter below searches it; none of them may run
        // before this inflation.
        rootView = inflater.inflate(R.layout.buy_event_currencies, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Any non-null arguments select the shirts presenter. The trophy branch requires the host
        // activity to be a MainActivity, or the cast throws.
        presenter = args == null ? new TrophyPresenterImpl(((MainActivity) getActivity()).getMainAds())
                : new ShirtsPresenterImpl(args.getInt(KEY_MACRO_EVENT_ID), (EventCurrency) args.getSerializable(KEY_CURRENCY_ARG));
        presenter.setView(this);
        // initialize fills every text and the image through the view, so setView must come first.
        presenter.initialize();
        rootView.findViewById(R.id.buy_event_currencies_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        rootView.findViewById(R.id.buy_event_currencies_v_buy).setOnClickListener(v -> presenter.onBuyButtonClick());
        rootView.findViewById(R.id.buy_event_currencies_v_video).setOnClickListener(v -> presenter.onVideoButtonClick());
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward event) {
        // Passes the reward details unchanged to the presenter. The presenter claims the reward on
        // the server and closes the popup once it is granted.
        presenter.videoRewardToUser(event.getVideoLocation(), event.getAmount(), event.getSecurityToken(), event.getMetricAdInfo());
    }

    /**
     * Shared by the text setters; the id must name a TextView in buy_event_currencies, or the cast
     * throws.
     */
    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    @Override
    public void loadImage(String url) {
        // Universal Image Loader fetches the URL and shows it in the popup's image asynchronously.
        ImageLoader.getInstance().displayImage(url, (ImageView) rootView.findViewById(R.id.buy_event_currencies_iv_image));
    }

    @Override
    public void setTitleText(String text) {
        setText(R.id.buy_event_currencies_tv_title, text);
    }

    @Override
    public void setDescriptionText(String text) {
        setText(R.id.buy_event_currencies_tv_description, text);
    }

    @Override
    public void setTopDescriptionText(String text) {
        setText(R.id.buy_event_currencies_tv_top_description, text);
    }

    @Override
    public void setBottomDescriptionText(String text) {
        setText(R.id.buy_event_currencies_tv_bottom_description, text);
    }

    @Override
    public void setTopBuyButtonCostText(String text) {
        // Receives the cost already formatted by the presenter and shows it next to the buy
        // button.
        setText(R.id.buy_event_currencies_tv_buy_cost, text);
    }

    @Override
    public void setBuyButtonText(String text) {
        setText(R.id.buy_event_currencies_tv_buy, text);
    }

    @Override
    public void setVideoButtonText(String text) {
        setText(R.id.buy_event_currencies_tv_video, text);
    }

    @Override
    public void hideBottomPanelInfo() {
        // GONE removes the bottom panel from the layout entirely, so it takes no room.
        rootView.findViewById(R.id.buy_event_currencies_ll_bottom).setVisibility(View.GONE);
    }

    @Override
    public void showBottomPanelInfo() {
        rootView.findViewById(R.id.buy_event_currencies_ll_bottom).setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotEnoughCoinsError() {
        // Shows an info alert on the host interface's layer, with a single accept button that has
        // no action attached.
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get("alertas", "info"), Lang.get("events", "not_enough_coins"), 0,
                Lang.get(R.string.common_btnAccept), null));
    }

    @Override
    public void showVideoErrorDialog(String title, String message) {
        ErrorHandler.loadOkConMensaje(title, message, (CommonActivity) getActivity(), 2, Empleados.getFinanzasEmp().getNivel());
    }

    @Override
    public void closeFragment() {
        // Asks the host interface to finish this popup.
        miInterfaz.finishFragment();
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
