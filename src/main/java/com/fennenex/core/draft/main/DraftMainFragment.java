/*
 * Turns the shared player-transaction main screen into the draft's player list by answering its
 * three factory hooks: the presenter, built around the given ads object; the adapter, whose cells
 * use the draft holder; and the negotiation type. Everything else about the screen is inherited
 * unchanged.
 */
package com.fennenex.core.draft.main;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.core.draft.main.adapter.DraftMainAdapter;
import com.fennenex.core.draft.main.presenter.DraftMainFragmentPresenterImpl;
import com.fennenex.core.playertransaction.main.PlayerTransactionMainFragment;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenter;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;

/** The draft's players, opened from the draft button on home. */
public class DraftMainFragment extends PlayerTransactionMainFragment {
    @Override
    protected PlayerTransactionMainFragmentPresenter obtainPresenter(MainAds mainAds) {
        return new DraftMainFragmentPresenterImpl(mainAds);
    }

    @Override
    protected PlayerTransactionMainAdapter obtainAdapter(PlayerTransactionMainAdapter.Callback callback) {
        return new DraftMainAdapter(callback);
    }

    @Override
    protected int obtainNegotiationType() {
        // TYPE_DRAFT marks negotiations opened from this list as draft ones.
        return PlayerTransactionNegotiationFragment.TYPE_DRAFT;
    }
}
