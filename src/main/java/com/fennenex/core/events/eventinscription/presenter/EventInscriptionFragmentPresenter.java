/*
 * Calls the event inscription screen forwards to its presenter: timer ticks, taps on inscription,
 * rewards and close, and the loans pack answer.
 */
package com.fennenex.core.events.eventinscription.presenter;

import com.fennenex.presenter.BasePresenter;

public interface EventInscriptionFragmentPresenter extends BasePresenter {
    /**
     * Each second of the timer the view runs.
     */
    void onTimerUpdate();

    void onInscriptionButtonClick();

    void onRewardsButtonClick();

    void onLoansPackAuthorizedToBuy(boolean authorizedToBuyLoansPack);

    void onCloseButtonClick();
}
