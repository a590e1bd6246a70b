/*
 * Drives the currency-pack popup. initialize pulls each text, the image and the cost from the
 * subclass and pushes them to the view. Buying is left to subclasses. A video reward is claimed
 * through VoidUserVideoRewardImpl, with loading shown until the server answers.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

/**
 * The shared popup that sells a pack of an event currency for coins: the subclass names the
 * currency (image, texts, pack cost) and buys it; a video offered in the bottom panel is claimed
 * here, and the popup closes once the server has granted it.
 */
public abstract class BuyEventCurrenciesFragmentPresenterImpl extends BasePresenterImpl implements BuyEventCurrenciesFragmentPresenter, UserVideoReward.Callback<Void> {
    protected BuyEventCurrenciesFragmentView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Kept as the narrower view type, so the popup methods need no casts; setView must run
        // before initialize.
        this.view = (BuyEventCurrenciesFragmentView) view;
    }

    @Override
    public void initialize() {
        view.loadImage(obtainImageUrl());
        view.setTitleText(obtainTitleText());
        view.setDescriptionText(obtainDescriptionText());
        view.setTopDescriptionText(obtainTopDescriptionText());
        view.setBottomDescriptionText(obtainBottomDescriptionText());
        // The cost is formatted for display here, so subclasses return a plain int.
        view.setTopBuyButtonCostText(Functions.formatearNumero(obtainTopBuyButtonCost()));
        view.setBuyButtonText(Lang.get("comun", "comprar"));
        view.setVideoButtonText(Lang.get("video_reward", "ver_video"));
    }

    protected abstract String obtainImageUrl();

    protected abstract String obtainTopDescriptionText();

    protected abstract String obtainBottomDescriptionText();

    protected abstract String obtainDescriptionText();

    protected abstract String obtainTitleText();

    protected abstract int obtainTopBuyButtonCost();

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onVideoButtonClick() {
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo) {
        // Loading is shown before the request starts; only onUserVideoRewarded hides it again.
        view.showLoading();
        new VoidUserVideoRewardImpl().execute(videoLocation, amount, securityToken, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Void data, int amount) {
        // A granted reward closes the popup without updating any text.
        view.hideLoading();
        view.closeFragment();
    }
}
