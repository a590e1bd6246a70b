/*
 * Claims a video reward for event player recovery, reusing the shared reward flow and adding the
 * event id to the request parameters.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.AbstractUserVideoRewardImpl;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.metrics.model.MetricAdInfo;

import java.util.Map;

public class RecoveryEventPlayersVideoRewardImpl extends AbstractUserVideoRewardImpl<Event> implements RecoveryEventPlayersVideoReward {
    private int eventId;

    @Override
    public void execute(int eventId, VideoLocation videoLocation, int videoAmount, String videoSecurityToken, MetricAdInfo metricAdInfo, UserVideoReward.Callback<Event> callback) {
        // Stored before delegating so the value is ready when the base class asks for extra post
        // parameters, e.g. id 42 is sent as event_id "42".
        this.eventId = eventId;
        super.execute(videoLocation, videoAmount, videoSecurityToken, metricAdInfo, callback);
    }

    @Override
    protected void addExtraParamsToPost(Map<String, String> params) {
        params.put("event_id", eventId+"");
    }
}
