/*
 * Presents a regular tournament's entrance by handing both actions to the view, with no request of
 * its own. The cooldown goes to buyRegularCooldown, and leaving closes the alert layer before
 * calling leaveRegularTournament. The events header is never shown.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.regular;

import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentPresenter;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class RegularTournamentEntranceFragmentPresenterImpl extends BasePresenterImpl
        implements BaseTournamentEntranceFragmentPresenter {
    private RegularTournamentEntranceFragmentView view;

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        view = (RegularTournamentEntranceFragmentView) baseView;
    }

    @Override
    public void onBuyCooldownButtonClick() {
        view.buyRegularCooldown();
    }

    @Override
    public void onLeaveTournamentButtonClick() {
        view.removeAlertLayer();
        view.leaveRegularTournament();
    }

    @Override
    public boolean hasToShowEventsHeader() {
        return false;
    }
}
