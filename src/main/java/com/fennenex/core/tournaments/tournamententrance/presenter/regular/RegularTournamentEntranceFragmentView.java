package com.fennenex.core.tournaments.tournamententrance.presenter.regular;

import com.fennenex.presenter.BaseView;

public interface RegularTournamentEntranceFragmentView extends BaseView {
    void removeAlertLayer();

    /** Removes the cooldown on the server (torneos.php), once the coins are checked. */
    void buyRegularCooldown();

    /** Leaves the tournament on the server (torneos.php). */
    void leaveRegularTournament();
}
