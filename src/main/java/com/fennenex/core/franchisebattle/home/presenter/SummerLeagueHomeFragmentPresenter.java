/*
 * Actions the summer league home screen sends to its presenter: coin and video contributions to
 * the collaborative booster, and delivery of a granted video reward.
 */
package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface SummerLeagueHomeFragmentPresenter extends BasePresenter {

    void onCollaborativeBoosterCoinsButtonClick();

    void onCollaborativeBoosterVideoButtonClick();

    void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo);
}
