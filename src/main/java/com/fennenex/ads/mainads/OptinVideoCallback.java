package com.fennenex.ads.mainads;

import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Observer of the rewarded video attached through MainAds.attachOptinVideoCallback. A finished
 * video hands over its MetricAdInfo so the observer registers the reward itself.
 */
public interface OptinVideoCallback {
    void videoIsLoaded();

    void onRewardedVideoLoaded();

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoFinished(MetricAdInfo metricAdInfo);

    void onRewardedVideoClosed();
}
