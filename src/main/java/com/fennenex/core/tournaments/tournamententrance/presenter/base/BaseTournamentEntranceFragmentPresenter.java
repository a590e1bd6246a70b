/*
 * Entrance presenter actions shared by both tournament kinds: buying the cooldown, leaving, and
 * whether the events header shows.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.base;

import com.fennenex.core.events.presenter.EventGameModeBasePresenter;

public interface BaseTournamentEntranceFragmentPresenter extends EventGameModeBasePresenter {
    void onBuyCooldownButtonClick();

    void onLeaveTournamentButtonClick();

    boolean hasToShowEventsHeader();
}
