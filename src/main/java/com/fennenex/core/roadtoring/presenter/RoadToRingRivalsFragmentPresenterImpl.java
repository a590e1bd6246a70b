/*
 * Plays a sprint match against a chosen rival. onRivalSelected remembers the rival id, shows
 * loading and sends Events/PlaySprintMatch with the event, event game, rival and server ids. The
 * reply comes back through onTournamentsReply. It hides loading, updates the shared event if the
 * reply carries one, and hands the whole reply and the remembered rival to the view. setView must
 * run first, since both methods use the view.
 */
package com.fennenex.core.roadtoring.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.tournaments.interactor.TournamentsRequest;
import com.fennenex.core.tournaments.interactor.TournamentsRequestImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoadToRingRivalsFragmentPresenterImpl extends BasePresenterImpl
        implements RoadToRingRivalsFragmentPresenter, TournamentsRequest.Callback {
    private RoadToRingRivalsFragmentView view;
    private final Event event;
    private final TournamentsRequest tournamentsRequest;
    /**
     * Kept between the request and its reply. A second selection before the reply overwrites it.
     */
    private int selectedRivalId;

    public RoadToRingRivalsFragmentPresenterImpl(Event event) {
        this.event = event;
        this.tournamentsRequest = new TournamentsRequestImpl();
    }

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        view = (RoadToRingRivalsFragmentView) baseView;
    }

    @Override
    public void onRivalSelected(int rivalId, int server, int eventGameId) {
        selectedRivalId = rivalId;

        Map<String, String> params = new HashMap<>();
        params.put("id_event", String.valueOf(event.getId()));
        params.put("id_event_game", String.valueOf(eventGameId));
        params.put("id_rival", String.valueOf(rivalId));
        params.put("server", String.valueOf(server));

        view.showLoading();
        tournamentsRequest.execute("Events/PlaySprintMatch", params, this);
    }

    @Override
    public void onTournamentsReply(JSONObject reply) {
        view.hideLoading();

        // optJSONObject returns null for a missing key, so a reply without Events or event leaves
        // the stored event unchanged.
        JSONObject jEvent = reply.optJSONObject("Events") != null ? reply.optJSONObject("Events").optJSONObject("event") : null;
        if (jEvent != null) EventManagerSingleton.getInstance().updateEvent(new Gson().fromJson(jEvent.toString(), Event.class));

        view.showMatchResult(reply, selectedRivalId);
    }
}
