/*
 * Plays a daily event for a screen: it shows the screen's loading indicator and sends the play
 * request with itself as callback. On every outcome it hides the indicator, then either posts the
 * result to the EventBus or shows the connection or server error on the same screen.
 */
package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.eventsdashboard.interactor.PlayDailyEvent;
import com.fennenex.core.events.eventsdashboard.interactor.PlayDailyEventImpl;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.eventbus.OnDailyEventPlayed;
import com.fennenex.lib.data.Data;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Plays the daily event on the server and posts the result sticky on the EventBus, so the events
 * dashboard shows it even when it comes back to the screen after the result arrived.
 */
class PlayDailyEventStrategy implements DailyEventStrategy, PlayDailyEvent.Callback {
    /**
     * Screen of the latest execute; a second execute before the reply replaces it, and the first
     * reply then goes to the newer screen.
     */
    private BaseView view;

    @Override
    public void execute(BaseView view, DailyEvent dailyEvent) {
        this.view = view;
        view.showLoading();
        new PlayDailyEventImpl().execute(dailyEvent, this);
    }

    @Override
    public void onPlayDailyEventSuccess(DailyEvent dailyEvent, String resultText) {
        view.hideLoading();
        // Being sticky, the event stays held by the bus, so a subscriber that registers later
        // still receives it.
        EventBus.getDefault().postSticky(new OnDailyEventPlayed(dailyEvent, resultText));
    }

    @Override
    public void onConnectionError(boolean isFromCache, String message) {
        view.hideLoading();
        view.showNoConnectionDialog(message);
    }

    @Override
    public void onStatusServerError(ServerResponse response) {
        view.hideLoading();
        view.processServerError(response.getStatus(), response.getTitle(), response.getMessage());
    }

    @Override
    public void onStatusServerError(JSONObject json) {
        Data data = Data.getInstance(json);
        // Builds a ServerResponse from the raw status, title and message and reuses the other
        // overload, so both error forms end the same way.
        onStatusServerError(new ServerResponse(data.getInt("status").toInt(), data.getString("title").toString(), data.getString("message").toString()));
    }
}
