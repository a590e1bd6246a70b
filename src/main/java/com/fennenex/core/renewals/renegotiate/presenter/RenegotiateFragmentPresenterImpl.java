/*
 * Drives the contract renegotiation dialog for one player: the constructor classifies the player
 * as premium or not, and `initialize` fills the view with images, texts and the right layout. The
 * layout is one of three cases: outbid on a regular player, premium renewal, or plain
 * renegotiation. Button handlers check the user's shields and budget before calling the bid or buy
 * interactor, which report back through the callback methods here. The view must be attached with
 * `setView` before `initialize` or any handler runs, because every step writes to it.
 */
package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.core.renewals.renegotiate.interactor.BidRenewal;
import com.fennenex.core.renewals.renegotiate.interactor.BidRenewalImpl;
import com.fennenex.core.renewals.renegotiate.interactor.BuyRenewal;
import com.fennenex.core.renewals.renegotiate.interactor.BuyRenewalImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class RenegotiateFragmentPresenterImpl extends BasePresenterImpl implements RenegotiateFragmentPresenter,
        BuyRenewal.Callback, BidRenewal.Callback
{
    private RenegotiateFragmentView view;
    private Jugador player;
    /**
     * Computed once in the constructor and never updated. Legend, player of the day and limited
     * players take the two-button purchase path; all others take the bid path.
     */
    private boolean isPremium;

    /**
     * Both interactors get this presenter as their callback, so success arrives at
     * `onBuyRenewalSuccess` or `onBidRenewalSuccess`.
     */
    private BuyRenewal buyRenewal;
    private BidRenewal bidRenewal;

    public RenegotiateFragmentPresenterImpl(Jugador player)
    {
        this.player = player;

        isPremium = player.isLeyenda() || player.isPlayerOfTheDay() || player.isLimitado();

        buyRenewal = new BuyRenewalImpl();
        bidRenewal = new BidRenewalImpl();
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);

        // Throws ClassCastException if the view does not implement RenegotiateFragmentView. All
        // later calls go through this narrowed reference.
        this.view = (RenegotiateFragmentView) view;
    }

    @Override
    public void initialize()
    {
        loadResources();
        loadTexts();

        // Applies only to a non-premium player with a nonzero bid state, meaning the offer was
        // outbid. A premium player always takes the else branch, whatever its bid state.
        if(!isPremium && player.getEstado_puja() != 0) // Estás pujando por un jugador que no es premium
        {
            view.loadOfferCurrencyImage(R.drawable.icon_cash);

            int offerAmount;
            // The amount shown depends on the bid state: state 1 shows the current price, state 2
            // shows the next price, and any other nonzero state shows 0.
            switch(player.getEstado_puja())
            {
                case 1:
                    offerAmount = player.getPrecio_actual();
                    break;

                case 2:
                    offerAmount = player.getPrecio_siguiente();
                    break;

                default:
                    offerAmount = 0;
                    break;
            }

            // The %,d format groups digits using the device locale; for example, 1500000 becomes
            // "1,500,000" under an English locale.
            view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", offerAmount));
            view.showOutbiddenViews();
            view.setPayButtonData(String.format(Locale.getDefault(), "%,d", Config.config_coste_puja_subastas),
                    Lang.get("contracts", "renegotiate"));
            view.showContinueButtonView();

            // The second argument is passed through to the view unchanged. Non-premium cases use 1
            // and the premium case uses 2.
            loadAgent(player, 1);
        }
        else // No estas pujando por un jugador o es premium
        {
            view.showRegularViews();

            if(isPremium)   // Es premium
            {
                view.showTwoButtonsViews();

                int amount;
                int currencyIconResId;
                // A player of the day is priced in cash with the cash icon. The other premium
                // types are priced in shields with the coins icon, which matches the checks in
                // `onConfirmButtonClick`.
                if(player.isPlayerOfTheDay())
                {
                    amount = player.getPrecioPOTD();
                    currencyIconResId = R.drawable.icon_cash;
                }
                else {
                    amount = player.getEscudos();
                    currencyIconResId = R.drawable.coins_icon_btn;
                }

                view.loadOfferCurrencyImage(currencyIconResId);
                view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", amount));

                loadAgent(player, 2);
            }
            else // No es premium, así que únicamente renegociación
            {
                view.showContinueButtonView();

                view.loadOfferCurrencyImage(R.drawable.icon_cash);

                view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", player.getPrecio_siguiente()));
                view.setPayButtonData(String.format(Locale.getDefault(), "%,d", Config.config_coste_puja_subastas),
                        Lang.get("comun", "si"));

                loadAgent(player, 1);
            }

            view.setDescUpper1Text(Lang.get("contracts", "wanna_renew"));
        }
    }

    private void loadAgent(Jugador jugador, int agentImageNumber)
    {
        view.loadAgentImage(jugador, agentImageNumber);
        view.loadAgentDaysImage(jugador);
    }

    private void loadTexts()
    {
        view.setPlayerName(player.getNombre());
        // The "$$$" placeholder in the localized text is replaced with the days left; for example,
        // 5 days produces the text with "5" in its place.
        view.setTitleText(Lang.get("contracts", "the_contract_ends")
                .replace("$$$", player.getDaysLeft() + ""));

        view.setRenovationOfferText(Lang.get("contracts", "renewal_offer"));
        view.setDescUpper2Text(Lang.get("contracts", "rejected_offer"));
        view.setDescLower2Text(Lang.get("contracts", "improve_offer"));

        view.setCancelButtonText(Lang.get("comun", "no"));
        view.setConfirmButtonText(Lang.get("comun", "si"));
    }

    private void loadResources()
    {
        view.setImageBackgroundColor(Functions.getColorPrincipalTeam());
        view.loadPlayer(player);

        // Pads single-digit franchise ids to two digits, so id 7 gives "select_team_logo_07.png"
        // and id 12 gives "select_team_logo_12.png". The name is then expanded through the CDN.
        String shieldImage = "select_team_logo_" + (Config.id_franquicia < 10 ? "0" : "") + Config.id_franquicia + ".png";
        shieldImage = Config.cdn.getFullName(shieldImage);
        view.loadShield(shieldImage);
    }

    /**
     * Botón de cierre
     */
    @Override
    public void onCloseButtonClick()
    {
        view.closeFragment();
    }

    /**
     * Al pulsarlo se hace una puja
     */
    @Override
    public void onPayButtonClick()
    {
        // The bid needs both the fixed auction fee in shields and the player's next price in
        // budget. Shields are checked first, so a user short of both sees only the coins error.
        if(!(Usuario.getInstance().getEscudos() >= Config.config_coste_puja_subastas)) // No tienes escudos suficientes para pujar
        {
            view.showNotEnoughCoinsError();
            return;
        }

        if(!(Usuario.getInstance().getPresupuesto() >= player.getPrecio_siguiente())) // No tienes presupuesto suficientes para pujar
        {
            view.showNotEnoughCashError();
            return;
        }

        // Ahora puedes pujar

        view.showLoading();
        bidRenewal.execute(player, this);
    }

    /**
     * Callback de BidRenewal.
     * Significa que has podido realizar la puja por el jugador.
     */
    @Override
    public void onBidRenewalSuccess()
    {
        view.hideLoading();
        view.closeFragment();
    }

    /**
     * Botón de cancelar
     */
    @Override
    public void onCancelButtonClick()
    {
        view.closeFragment();
    }

    /**
     * Click en el botón de confirmación.
     * Es el botón de "Si" al contrato.
     */
    @Override
    public void onConfirmButtonClick()
    {
        // The resource checked matches the price shown in `initialize`: budget against the POTD
        // price for a player of the day, shields against the player's shield price otherwise. Only
        // the first failing check shows an error.
        boolean haveMoneyToRenew;
        if(player.isPlayerOfTheDay())  {
            haveMoneyToRenew = Usuario.getInstance().getPresupuesto() >= player.getPrecioPOTD();
            if (!haveMoneyToRenew) {
                view.showNotEnoughCashError();
                return;
            }
        } else {
            haveMoneyToRenew = Usuario.getInstance().getEscudos() >= player.getEscudos();
            if (!haveMoneyToRenew) {
                view.showNotEnoughCoinsError();
                return;
            }
        }

        // Ahora con comprobacion de dinero de por medio

        view.showLoading();
        buyRenewal.execute(player, this);
    }

    /**
     * Callback de BuyRenewal.
     * Nos ha devuelto el jugador renovado realizándose la compra del contrato.
     */
    @Override
    public void onBuyRenewalSuccess(Jugador player)
    {
        // Stores the renewed player returned by the interactor. The renewal show is then launched
        // with this new player rather than the one passed to the constructor.
        this.player = player;

        view.hideLoading();
        view.closeFragment();
        view.launchRenewalShow(this.player);
    }
}
