package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface RenegotiateFragmentView extends BaseView {
    void setImageBackgroundColor(int color);

    void loadPlayer(Jugador player);

    void loadShield(String uri);

    void setPlayerName(String text);

    void setTitleText(String text);

    void setRenovationOfferText(String text);

    void setDescUpper1Text(String text);

    void setDescUpper2Text(String text);

    void setDescLower2Text(String text);

    void setCancelButtonText(String text);

    void setConfirmButtonText(String text);

    void loadOfferCurrencyImage(int resId);

    void setOfferAmountText(String text);

    void setPayButtonData(String amount, String text);

    /** The outbid layout: the rejected offer and the invitation to improve it. */
    void showOutbiddenViews();

    /** The plain layout: the question whether to renew. */
    void showRegularViews();

    /** The pay (bid) button alone. */
    void showContinueButtonView();

    /** The no / yes buttons of a premium renewal. */
    void showTwoButtonsViews();

    void loadAgentImage(Jugador player, int agentImageNumber);

    void loadAgentDaysImage(Jugador player);

    void showNotEnoughCoinsError();

    void showNotEnoughCashError();

    void closeFragment();

    void launchRenewalShow(Jugador player);
}
