/*
 * Draws the contract renegotiation popup for one squad player as a passive view. The player
 * arrives serialized in the arguments, and a RenegotiateFragmentPresenterImpl built from it sets
 * the texts, images and layout switches through the RenegotiateFragmentView methods. Button taps
 * go to the presenter with no logic here. The presenter must be created and given this view before
 * initialize runs, and it hears of onDestroyView before the views go away.
 */
package com.fennenex.core.renewals.renegotiate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentPresenter;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentPresenterImpl;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentView;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;

/** The contract renegotiation popup of one squad player, over the renewals list. */
public class RenegotiateFragment extends CommonFragment implements RenegotiateFragmentView {
    private static final String KEY_PLAYER = "player";
    private RenegotiateFragmentPresenter presenter;
    private View view;

    /**
     * The player travels as a Serializable argument, so the fragment can be recreated from its
     * Bundle without losing him.
     */
    public static RenegotiateFragment newInstance(Jugador player) {
        RenegotiateFragment fragment = new RenegotiateFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAYER, player);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.renegotiate, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built here, once the arguments and the inflated view both exist.
        // setView comes before initialize because initialize fills the screen through this view.
        presenter = new RenegotiateFragmentPresenterImpl((Jugador) getArguments().getSerializable(KEY_PLAYER));
        presenter.setView(this);
        view.findViewById(R.id.renegotiate_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        view.findViewById(R.id.renegotiate_ll_pay).setOnClickListener(v -> presenter.onPayButtonClick());
        view.findViewById(R.id.renegotiate_tv_cancel).setOnClickListener(v -> presenter.onCancelButtonClick());
        view.findViewById(R.id.renegotiate_tv_confirm).setOnClickListener(v -> presenter.onConfirmButtonClick());
        // initialize runs last, after all four buttons are wired, so whatever layout it picks is
        // already clickable.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // The presenter hears of the teardown first, while the views are still attached.
        presenter.onDestroyView();
        super.onDestroyView();
    }

    /**
     * Looks up an id in the inflated root. The TextView type comes from findViewById's generic
     * return, so a wrong id type fails at the call site.
     */
    private TextView text(int id) {
        return view.findViewById(id);
    }

    /**
     * Sets each id to VISIBLE or GONE. GONE frees the space, so the paired layouts below swap
     * places without leaving gaps.
     */
    private void show(boolean visible, int... ids) {
        for (int id : ids) view.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setImageBackgroundColor(int color) {
        view.findViewById(R.id.renegotiate_v_player_background).setBackgroundColor(color);
    }

    @Override
    public void loadPlayer(Jugador player) {
        ((PlayerView) view.findViewById(R.id.renegotiate_pv)).drawPlayer(player);
    }

    @Override
    public void loadShield(String uri) {
        ImageDownloader.getInstance().setImageCache(uri, view.findViewById(R.id.renegotiate_iv_shield));
    }

    @Override
    public void setPlayerName(String text) {
        text(R.id.renegotiate_tv_playername).setText(text);
    }

    @Override
    public void setTitleText(String text) {
        text(R.id.renegotiate_tv_title).setText(text);
    }

    @Override
    public void setRenovationOfferText(String text) {
        text(R.id.renegotiate_tv_offer).setText(text);
    }

    @Override
    public void setDescUpper1Text(String text) {
        text(R.id.renegotiate_tv_desc_upper_1).setText(text);
    }

    @Override
    public void setDescUpper2Text(String text) {
        text(R.id.renegotiate_tv_desc_upper_2).setText(text);
    }

    @Override
    public void setDescLower2Text(String text) {
        text(R.id.renegotiate_tv_desc_lower_2).setText(text);
    }

    @Override
    public void setCancelButtonText(String text) {
        text(R.id.renegotiate_tv_cancel).setText(text);
    }

    @Override
    public void setConfirmButtonText(String text) {
        text(R.id.renegotiate_tv_confirm).setText(text);
    }

    @Override
    public void loadOfferCurrencyImage(int resId) {
        ((ImageView) view.findViewById(R.id.renegotiate_iv_offer_currency)).setImageResource(resId);
    }

    @Override
    public void setOfferAmountText(String text) {
        text(R.id.renegotiate_tv_offer_amount).setText(text);
    }

    @Override
    public void setPayButtonData(String amount, String text) {
        text(R.id.renegotiate_tv_pay_amount).setText(amount);
        text(R.id.renegotiate_tv_pay).setText(text);
    }

    /**
     * Outbid layout: the second upper and the lower descriptions are shown and the first upper one
     * is hidden. showRegularViews is its exact inverse, so after either call the three
     * descriptions are consistent.
     */
    @Override
    public void showOutbiddenViews() {
        show(true, R.id.renegotiate_tv_desc_upper_2, R.id.renegotiate_tv_desc_lower_2);
        show(false, R.id.renegotiate_tv_desc_upper_1);
    }

    @Override
    public void showRegularViews() {
        show(true, R.id.renegotiate_tv_desc_upper_1);
        show(false, R.id.renegotiate_tv_desc_upper_2, R.id.renegotiate_tv_desc_lower_2);
    }

    /**
     * Shows the pay button alone and hides cancel and confirm. showTwoButtonsViews swaps the same
     * three views the other way.
     */
    @Override
    public void showContinueButtonView() {
        show(true, R.id.renegotiate_ll_pay);
        show(false, R.id.renegotiate_tv_cancel, R.id.renegotiate_tv_confirm);
    }

    @Override
    public void showTwoButtonsViews() {
        show(true, R.id.renegotiate_tv_cancel, R.id.renegotiate_tv_confirm);
        show(false, R.id.renegotiate_ll_pay);
    }

    @Override
    public void loadAgentImage(Jugador player, int agentImageNumber) {
        // The agent picture is picked by number from the CDN; for example, 3 gives
        // renewal_agent_3.png.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("renewal_agent_" + agentImageNumber + ".png"), view.findViewById(R.id.renegotiate_iv_agent));
    }

    @Override
    public void loadAgentDaysImage(Jugador player) {
        // Writes the days left as text, for example 5 gives "5 " plus the localized days_left
        // label.
        text(R.id.renegotiate_tv_agent_days).setText(player.getDaysLeft() + " " + Lang.get("contracts", "days_left"));
    }

    @Override
    public void showNotEnoughCoinsError() {
        // A lack of coins goes to ErrorHandler's shared no-coins screen, while a lack of cash gets
        // the plain alert below.
        ErrorHandler.loadErrorNoCoins(miInterfaz);
    }

    @Override
    public void showNotEnoughCashError() {
        // Shows a one-button alert with the market's no-cash title and message and an accept
        // button, pushed as a layer over the popup.
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get(R.string.market_no_cash_title), Lang.get(R.string.market_no_cash), 0,
                Lang.get("comun", "btn_aceptar"), null));
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void launchRenewalShow(Jugador player) {
        // Opens the renewal show in TYPE_RENEWAL mode, the one in which it shows the days left and
        // asks for the clock image.
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(player, RenewalShowFragment.TYPE_RENEWAL));
    }
}
