/*
 * Screen operations the confirmation presenter calls: a context for colour lookup, header colours
 * and images, player name and price, the no-cash alert, closing, and opening the signed player's
 * screen.
 */
package com.fennenex.core.playertransaction.confirmation.presenter;

import android.content.Context;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface PlayerTransactionConfirmationFragmentView extends BaseView {
    Context getContext();

    void setColors(int mainColor, int secondaryColor);

    void loadShield(String uri);

    void loadHeaderRightImage(int resId);

    void setPlayerName(String text);

    void setPriceText(String text);

    void showNotEnoughCashError();

    void closeFragment();

    void launchPlayerShow(Jugador player);
}
