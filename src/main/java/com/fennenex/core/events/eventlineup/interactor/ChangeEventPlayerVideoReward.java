/*
 * Declares the rewarded-video use case for swapping an event player: it adds event and player ids
 * to the generic reward call and delivers an Event.
 */
package com.fennenex.core.events.eventlineup.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.metrics.model.MetricAdInfo;

public interface ChangeEventPlayerVideoReward extends UserVideoReward<Event> {

    void execute(int eventId, int playerId, VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo, UserVideoReward.Callback<Event> callback);
}
