/*
 * Specialises PlayerTransactionMainFragment for the top players market through its three hooks: a
 * TopPlayersMainFragmentPresenterImpl built with the given MainAds, the base
 * PlayerTransactionMainAdapter around the given callback, and the TYPE_TOP_PLAYERS negotiation
 * type.
 */
package com.fennenex.core.topplayers.main;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.core.playertransaction.main.PlayerTransactionMainFragment;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenter;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.core.topplayers.main.presenter.TopPlayersMainFragmentPresenterImpl;

/** The top players on the market. */
public class TopPlayersMainFragment extends PlayerTransactionMainFragment {
    @Override
    protected PlayerTransactionMainFragmentPresenter obtainPresenter(MainAds mainAds) {
        return new TopPlayersMainFragmentPresenterImpl(mainAds);
    }

    @Override
    protected PlayerTransactionMainAdapter obtainAdapter(PlayerTransactionMainAdapter.Callback callback) {
        return new PlayerTransactionMainAdapter(callback);
    }

    @Override
    protected int obtainNegotiationType() {
        // The constant lives in PlayerTransactionNegotiationFragment, so this value must match
        // what that fragment expects for top players.
        return PlayerTransactionNegotiationFragment.TYPE_TOP_PLAYERS;
    }
}
