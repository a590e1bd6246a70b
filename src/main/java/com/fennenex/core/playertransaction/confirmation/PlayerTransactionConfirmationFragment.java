/*
 * Shows the closing step of a market negotiation: the player's short name, his price and Yes and
 * No buttons in the market's colours. It reads the NegotiationData from its arguments, picks the
 * presenter by market type and forwards the button taps to it; the presenter then calls back into
 * the view methods here to fill the screen, report a lack of cash, close, or move on to the signed
 * player. Every view method looks its widget up in the view kept from onCreateView.
 */
package com.fennenex.core.playertransaction.confirmation;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenter;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenterImpl;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentView;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.core.topplayers.confirmation.presenter.TopPlayersConfirmationFragmentPresenterImpl;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;

/** The confirmation of a negotiation; a top player's gets the top players' presenter. */
public class PlayerTransactionConfirmationFragment extends CommonFragment implements PlayerTransactionConfirmationFragmentView {
    private static final String KEY_DATA = "negotiation";
    private PlayerTransactionConfirmationFragmentPresenter presenter;
    private View view;

    public static PlayerTransactionConfirmationFragment newInstance(NegotiationData data) {
        PlayerTransactionConfirmationFragment fragment = new PlayerTransactionConfirmationFragment();
        Bundle args = new Bundle();
        // The data travels in the arguments as a Serializable and is read back in
        // onActivityCreated.
        args.putSerializable(KEY_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.player_transaction_confirmation, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NegotiationData data = (NegotiationData) getArguments().getSerializable(KEY_DATA);
        // Only TYPE_TOP_PLAYERS gets the top players' presenter; every other type gets the draft
        // presenter.
        presenter = data.getType() == PlayerTransactionNegotiationFragment.TYPE_TOP_PLAYERS
                ? new TopPlayersConfirmationFragmentPresenterImpl(data) : new PlayerTransactionConfirmationFragmentPresenterImpl(data);
        // The view is set before the listeners and initialize, since the presenter reads colours
        // through the view's context.
        presenter.setView(this);
        ((TextView) view.findViewById(R.id.confirmation_tv_confirm)).setText(Lang.get("comun", "si"));
        ((TextView) view.findViewById(R.id.confirmation_tv_cancel)).setText(Lang.get("comun", "no"));
        view.findViewById(R.id.confirmation_tv_confirm).setOnClickListener(v -> presenter.onConfirmButtonClick());
        view.findViewById(R.id.confirmation_tv_cancel).setOnClickListener(v -> presenter.onCancelButtonClick());
        // Runs last, after the buttons are labelled and wired.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // The draft presenter drops its view here, so a close reply arriving afterwards is
        // ignored.
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void setColors(int mainColor, int secondaryColor) {
        view.findViewById(R.id.confirmation_ll_header).setBackgroundColor(mainColor);
        view.findViewById(R.id.confirmation_tv_confirm).setBackgroundColor(secondaryColor);
    }

    @Override
    public void loadShield(String uri) {
        ImageDownloader.getInstance().setImageCache(uri, view.findViewById(R.id.confirmation_iv_shield));
    }

    @Override
    public void loadHeaderRightImage(int resId) {
        ((ImageView) view.findViewById(R.id.confirmation_iv_header_right)).setImageResource(resId);
    }

    @Override
    public void setPlayerName(String text) {
        ((TextView) view.findViewById(R.id.confirmation_tv_name)).setText(text);
    }

    @Override
    public void setPriceText(String text) {
        ((TextView) view.findViewById(R.id.confirmation_tv_price)).setText(text);
    }

    @Override
    public void showNotEnoughCashError() {
        // A plain alert with a single accept button and no click action.
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get(R.string.market_no_cash_title), Lang.get(R.string.market_no_cash), 0,
                Lang.get("comun", "btn_aceptar"), null));
    }

    @Override
    public void closeFragment() {
        // Used by the presenter when the user cancels.
        miInterfaz.finishFragment();
    }

    @Override
    public void launchPlayerShow(Jugador player) {
        // Confirmation and negotiation are left at once; the signed player is shown over the list.
        getFragmentManager().popBackStackImmediate("negotiation", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // "negotiation" is the back-stack name PlayerTransactionMainFragment gives the negotiation
        // screen; popping it inclusively removes that entry and everything added above it.
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(player, RenewalShowFragment.TYPE_TOP_PLAYER));
    }
}
