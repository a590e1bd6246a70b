/*
 * Lists the display and navigation operations the player transaction presenter calls on its
 * screen. They cover loading images and texts, toggling the tips and info areas, rendering the
 * item list with its empty-state layer and countdown timer, and opening negotiation, its confirm
 * dialog or a player profile. The presenter casts its BaseView to this type in setView.
 */
package com.fennenex.core.playertransaction.main.presenter;

import android.content.Context;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface PlayerTransactionMainFragmentView extends BaseView {

    Context getContext();

    void loadBackground(int resId);
    void loadTipsLogoImage(String uri);

    void setSectionTitleText(String text);
    void setNoPlayersText(String text);
    void setTipsAccText(String text);
    void setTipsDescriptionText(String text);
    void setInfoText(String text);

    void hideTipsAccText();
    void showTipsAccText();

    void hideTipsImage();
    void showTipsImage();
    void loadTipsResImage(int tipsImageResId);

    void hideInfoText();
    void showInfoText();

    void showErrorDialog(String msg);

    void renderItems(List<PlayerTransaction> items);

    void showNoPlayersTransactionLayer();
    void hideNoPlayersTransactionLayer();
    void setTimerText(String timeText);
    void startTimer();
    void stopTimer();

    void launchNegotiation(PlayerTransaction item);

    void launchNegotiationDialog(PlayerTransaction item, String text);

    void launchPlayerProfile(PlayerTransaction item);
}
