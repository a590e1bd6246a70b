/*
 * Actions the tickets screen forwards to its presenter: the three button clicks and a
 * rewarded-video result with its location, amount, security token and ad metric info.
 */
package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface FranchiseBattleTicketsFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();
    void onBuyButtonClick();
    void onVideoButtonClick();
    void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo);

}
