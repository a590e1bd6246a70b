/*
 * Presenter contract that adds one action: asking for a video reward for a placement, amount,
 * security token and ad metrics.
 */
package com.fennenex.commons.commonfragment.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface CommonFragmentPresenter extends BasePresenter {
    @Override
    void initialize();
    void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo);
}
