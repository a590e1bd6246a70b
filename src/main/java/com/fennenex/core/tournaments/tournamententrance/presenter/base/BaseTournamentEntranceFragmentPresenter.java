package com.fennenex.core.tournaments.tournamententrance.presenter.base;

import com.fennenex.core.events.presenter.EventGameModeBasePresenter;

/**
 * What the tournament entrance asks of its presenter, regular or events.
 */
public interface BaseTournamentEntranceFragmentPresenter extends EventGameModeBasePresenter {
    /** The cooldown skip was confirmed. */
    void onBuyCooldownButtonClick();

    /** Leaving the tournament was confirmed. */
    void onLeaveTournamentButtonClick();

    boolean hasToShowEventsHeader();
}
