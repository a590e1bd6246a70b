/*
 * Runs the event-player swap reward through the shared reward base class, adding the event and
 * player ids as event_id and player_id post parameters. The ids live in instance fields, so
 * execute must store them before delegating, and a second execute on the same instance overwrites
 * the first one's ids.
 */
package com.fennenex.core.events.eventlineup.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.AbstractUserVideoRewardImpl;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.metrics.model.MetricAdInfo;

import java.util.Map;

public class ChangeEventPlayerVideoRewardImpl extends AbstractUserVideoRewardImpl<Event> implements ChangeEventPlayerVideoReward {

    private int playerId;
    private int eventId;

    @Override
    protected void addExtraParamsToPost(Map<String, String> params) {
        // Formatting an int with %s yields its decimal text, e.g. 42 becomes "42".
        params.put("event_id", String.format("%s", eventId));
        params.put("player_id", String.format("%s", playerId));
    }

    @Override
    public void execute(int eventId, int playerId, VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo, UserVideoReward.Callback<Event> callback) {
        // Stored before calling super, because addExtraParamsToPost reads these fields rather than
        // taking arguments.
        this.eventId = eventId;
        this.playerId = playerId;
        super.execute(videoLocation, amount, securityToken, metricAdInfo, callback);
    }

}
