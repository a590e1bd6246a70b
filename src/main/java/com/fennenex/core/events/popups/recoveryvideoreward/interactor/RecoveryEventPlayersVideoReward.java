/*
 * Interactor contract for claiming a recovery video reward tied to one event; the callback
 * receives the updated Event.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.metrics.model.MetricAdInfo;

public interface RecoveryEventPlayersVideoReward extends UserVideoReward<Event> {
    /**
     * The eventId is sent with the claim alongside the usual video details.
     */
    void execute(int eventId, VideoLocation videoLocation, int videoAmount, String videoSecurityToken, MetricAdInfo metricAdInfo, UserVideoReward.Callback<Event> callback);
}
