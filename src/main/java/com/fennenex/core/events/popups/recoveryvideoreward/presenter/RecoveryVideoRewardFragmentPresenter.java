/*
 * Contract between the recovery-video popup and its presenter: two button handlers plus
 * videoRewardToUser, which takes the reward details from a finished video.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface RecoveryVideoRewardFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
    void onVideoButtonClick();
    void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo);
}
