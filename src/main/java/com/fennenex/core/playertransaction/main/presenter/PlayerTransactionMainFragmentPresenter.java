/*
 * Presenter contract of the market screen. As an adapter Callback it also takes the cells' taps
 * and offer ends, besides swipe refresh, the negotiation dialog, opening and closing a
 * negotiation, and timer updates.
 */
package com.fennenex.core.playertransaction.main.presenter;

import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.presenter.BasePresenter;

public interface PlayerTransactionMainFragmentPresenter extends BasePresenter, PlayerTransactionMainAdapter.Callback {
    void onSwipeRefresh();

    void onNegotiationDialogAcceptClick(PlayerTransaction item);

    void onPlayerTransactionCloseNegotiation();

    void onPlayerTransactionOpenNegotiation();

    void onTimerUpdate();
}
