/*
 * Posts the event and player ids to Events/RecoverEventPlayer. When the server answers, it tells
 * the caller on the main thread that the player was rested.
 */
package com.fennenex.core.events.popups.tiredplayer.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;

import org.json.JSONObject;

public class RecoverEventPlayerImpl extends EventsRequestImpl implements RecoverEventPlayer {
    private RecoverEventPlayer.Callback callback;

    @Override
    public void execute(int eventId, int playerId, RecoverEventPlayer.Callback callback) {
        // Both fields are set before post, so the reply finds a callback.
        super.callback = callback;
        this.callback = callback;
        post("Events/RecoverEventPlayer", "event_id", eventId, "player_id", playerId);
    }

    @Override
    protected void onReply(JSONObject events) {
        mainThread.post(() -> callback.onEventPlayerRecovered());
    }
}
