/*
 * Fills the hooks of PlayerTransactionMainFragmentPresenterImpl for the top players list:
 * GetTopPlayersImpl as the fetching interactor, a fixed background drawable, the tips logo
 * resolved through Config.cdn, and every text read by key from Lang's top_players group. Each
 * obtainPlayerTransactionInteractor call creates a new interactor.
 */
package com.fennenex.core.topplayers.main.presenter;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransaction;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenterImpl;
import com.fennenex.core.topplayers.main.interactor.GetTopPlayersImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/** The top players' market list; its countdown is the one to the list's renewal. */
public class TopPlayersMainFragmentPresenterImpl extends PlayerTransactionMainFragmentPresenterImpl {
    public TopPlayersMainFragmentPresenterImpl(MainAds mainAds) {
        super(mainAds);
    }

    @Override
    protected GetPlayerTransaction obtainPlayerTransactionInteractor() {
        return new GetTopPlayersImpl();
    }

    @Override
    protected int obtainBackgroundResId() {
        return R.drawable.top_players_bg;
    }

    @Override
    protected String obtainTipsLogoUriImage() {
        // Only the file name is fixed here; Config.cdn.getFullName builds the full name from it.
        return Config.cdn.getFullName("logo_top_players.png");
    }

    @Override
    protected String obtainSectionTitleText() {
        return Lang.get("top_players", "title");
    }

    @Override
    protected String obtainNoPlayersText() {
        return Lang.get("top_players", "no_players");
    }

    @Override
    protected String obtainTipsAccText() {
        return Lang.get("top_players", "tips_acc");
    }

    @Override
    protected String obtainTipsDescriptionText() {
        return Lang.get("top_players", "tips_description");
    }

    @Override
    protected String obtainNegotiationDialogText() {
        return Lang.get("top_players", "negociar_con");
    }

    @Override
    protected int getCountdown() {
        // The countdown is read unchanged from the inherited playerTransactionData, in whatever
        // unit that object holds it.
        return playerTransactionData.getCountdown();
    }
}
