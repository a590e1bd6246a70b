/*
 * Actions the reward overlay forwards: collecting the prize and requesting the video offer.
 */
package com.fennenex.core.tournaments.tournamentrewards.presenter;

import com.fennenex.presenter.BasePresenter;

public interface TournamentRewardsFragmentPresenter extends BasePresenter {
    void onCollectButtonClick();

    void onOptinButtonClick();
}
