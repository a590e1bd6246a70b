/*
 * Fills the confirmation screen from the NegotiationData and handles its buttons. The protected
 * getters supply colours, shield, header icon and the close interactor, so a subclass can restyle
 * the screen or swap the request. Confirm first compares the user's budget with the player's
 * price, then shows loading and closes the negotiation; on success the signed player is shown,
 * unless the view was already released.
 */
package com.fennenex.core.playertransaction.confirmation.presenter;

import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiation;
import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiationImpl;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

/**
 * The confirmation of a negotiation (the draft's look; TopPlayersConfirmationFragmentPresenterImpl
 * restyles it). Confirming checks the user's budget against the player's price before closing
 * the negotiation on the server; the signed player is then shown.
 */
public class PlayerTransactionConfirmationFragmentPresenterImpl extends BasePresenterImpl
        implements PlayerTransactionConfirmationFragmentPresenter, CloseNegotiation.Callback {
    protected PlayerTransactionConfirmationFragmentView view;
    private final NegotiationData negotiationData;

    public PlayerTransactionConfirmationFragmentPresenterImpl(NegotiationData negotiationData) {
        this.negotiationData = negotiationData;
    }

    protected int getMainColor() {
        // Needs the view, so setView must run before initialize.
        return view.getContext().getColor(R.color.draft_dark);
    }

    protected int getSecondaryColor() {
        return view.getContext().getColor(R.color.draft_light);
    }

    protected String getShieldUrl() {
        return Config.cdn.getFullName("logo_draft.png");
    }

    protected CloseNegotiation obtainCloseNegotiationInteractor() {
        return new CloseNegotiationImpl();
    }

    protected int getHeaderRightResId() {
        return R.drawable.top_draft_icon;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (PlayerTransactionConfirmationFragmentView) view;
    }

    @Override
    public void initialize() {
        view.setColors(getMainColor(), getSecondaryColor());
        view.loadShield(getShieldUrl());
        view.loadHeaderRightImage(getHeaderRightResId());
        view.setPlayerName(negotiationData.getPlayer().getNombreReducido());
        // The price is formatted by Functions.formatearNumero and followed by the localised cash
        // word.
        view.setPriceText(Functions.formatearNumero(negotiationData.getPlayer().getPrecio()) + " " + Lang.get("comun", "cash"));
    }

    @Override
    public void onConfirmButtonClick() {
        // Strictly less: a budget of 900 against a price of 1000 shows the error and sends
        // nothing, while a budget equal to the price goes ahead.
        if (Usuario.getInstance().getPresupuesto() < negotiationData.getPlayer().getPrecio()) {
            view.showNotEnoughCashError();
            return;
        }
        view.showLoading();
        obtainCloseNegotiationInteractor().execute(negotiationData, this);
    }

    @Override
    public void onCancelButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onCloseNegotiationSuccess(Jugador player) {
        // The reply can arrive after onDestroyView has cleared the view; it is then dropped.
        if (view == null) return;
        view.hideLoading();
        view.launchPlayerShow(player);
    }

    @Override
    public void onDestroyView() {
        // Cleared so late interactor replies do not touch a destroyed fragment.
        view = null;
        super.onDestroyView();
    }
}
