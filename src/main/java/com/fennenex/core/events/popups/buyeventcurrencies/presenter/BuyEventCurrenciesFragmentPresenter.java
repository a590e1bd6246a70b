/*
 * Actions of the currency-pack popup: the three button clicks, plus claiming a watched video's
 * reward with the token and ad data the video reported.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface BuyEventCurrenciesFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onBuyButtonClick();

    void onVideoButtonClick();

    void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo);
}
