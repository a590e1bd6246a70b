/*
 * Presents an event tournament's entrance. Each button first closes the alert layer; post() then
 * sends the tournament's id_torneo to an Events endpoint through a TournamentsRequest while the
 * view shows loading. onTournamentsReply hides loading, parses the reply with Gson into an updated
 * Torneo, keeps it as the current one and asks the view to redraw. setView must run before any
 * button handler, since every handler uses the cast view.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.events;

import com.fennenex.core.tournaments.interactor.TournamentsRequest;
import com.fennenex.core.tournaments.interactor.TournamentsRequestImpl;
import com.fennenex.core.tournaments.tournamententrance.model.BaseEventTournamentResponseEntity;
import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentPresenter;
import com.fennenex.data.Usuario;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventsTournamentEntranceFragmentPresenterImpl extends BasePresenterImpl
        implements BaseTournamentEntranceFragmentPresenter, TournamentsRequest.Callback {
    private EventsTournamentEntranceFragmentView view;
    private Torneo torneo;
    private TournamentsRequest tournamentsRequest;

    public EventsTournamentEntranceFragmentPresenterImpl(Torneo torneo) {
        this.torneo = torneo;
        this.tournamentsRequest = new TournamentsRequestImpl();
    }

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        view = (EventsTournamentEntranceFragmentView) baseView;
    }

    @Override
    public void onBuyCooldownButtonClick() {
        view.removeAlertLayer();

        // The cooldown is bought only when getEscudos covers getCostOfCooldown; e.g. 40 against a
        // cost of 50 shows the error and sends nothing.
        if (Usuario.getInstance().getEscudos() < torneo.getCostOfCooldown()) {
            view.showNoEnoughCoinsError();
            return;
        }

        post("Events/RemoveTournamentCooldown");
    }

    @Override
    public void onLeaveTournamentButtonClick() {
        view.removeAlertLayer();
        post("Events/LeaveTournament");
    }

    private void post(String endpoint) {
        Map<String, String> params = new HashMap<>();
        params.put("id_torneo", String.valueOf(torneo.getId()));

        view.showLoading();
        tournamentsRequest.execute(endpoint, params, this);
    }

    @Override
    public void onTournamentsReply(JSONObject reply) {
        view.hideLoading();

        Torneo updated = BaseEventTournamentResponseEntity.newInstance(new Gson(), reply.toString()).getTournament();
        // A reply with no tournament keeps the old Torneo and the screen as they are, with loading
        // already hidden.
        if (updated == null) return;

        torneo = updated;
        view.refreshTournamentUI(torneo);
    }

    @Override
    public boolean hasToShowEventsHeader() {
        return true;
    }
}
