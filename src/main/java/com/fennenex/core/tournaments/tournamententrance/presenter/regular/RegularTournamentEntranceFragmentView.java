/*
 * What the regular entrance presenter delegates: closing the alert layer, buying the cooldown and
 * leaving.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.regular;

import com.fennenex.presenter.BaseView;

public interface RegularTournamentEntranceFragmentView extends BaseView {
    void removeAlertLayer();

    void buyRegularCooldown();

    void leaveRegularTournament();
}
