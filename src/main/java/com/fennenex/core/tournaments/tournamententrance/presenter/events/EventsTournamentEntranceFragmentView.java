/*
 * What the events entrance presenter asks of its view: close the alert, show the shortage error,
 * redraw a Torneo.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.events;

import com.fennenex.data.tournaments.Torneo;
import com.fennenex.presenter.BaseView;

public interface EventsTournamentEntranceFragmentView extends BaseView {
    void removeAlertLayer();

    void showNoEnoughCoinsError();

    void refreshTournamentUI(Torneo torneo);
}
