package com.fennenex.busevents.usernotifications;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Posted on the EventBus when a rewarded video finished with no opt-in observer attached: the
 * screen that asked for it claims the reward from the server with these values.
 */
public class OnUserVideoReward {
    private final VideoLocation videoLocation;
    private final int amount;
    private final String securityToken;
    private final MetricAdInfo metricAdInfo;

    public OnUserVideoReward(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo) {
        this.videoLocation = videoLocation;
        this.amount = amount;
        this.securityToken = securityToken;
        this.metricAdInfo = metricAdInfo;
    }

    public VideoLocation getVideoLocation() { return videoLocation; }

    public int getAmount() { return amount; }

    public String getSecurityToken() { return securityToken; }

    public MetricAdInfo getMetricAdInfo() { return metricAdInfo; }
}
