/*
 * Presenter that starts a reward request through a new VoidUserVideoRewardImpl and turns its
 * results into view calls. A server error hides loading and passes status, title and message to
 * the view. A granted reward calls launchVideoRewardClaiment for four reward placements.
 */
package com.fennenex.commons.commonfragment.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.connect.ServerResponse;
import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class CommonFragmentPresenterImpl extends BasePresenterImpl implements CommonFragmentPresenter, Interactor.Callback, UserVideoReward.Callback<Void> {
    protected CommonFragmentView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The view passed in must be a CommonFragmentView, or the cast throws.
        this.view = (CommonFragmentView) view;
    }

    @Override
    public void initialize() {

    }

    /***** NOTIFIES ******/
    @Override
    public void onStatusServerError(ServerResponse response) {
        view.hideLoading();
        view.processServerError(response.getStatus(), response.getTitle(), response.getMessage());
    }


    /***** METODOS DE CONCEDER VIDEOS AL USUARIO *****/
    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo) {
        // A fresh interactor is created for each request with this presenter as its callback, so
        // separate requests keep separate state.
        new VoidUserVideoRewardImpl().execute(videoLocation, amount, securityToken, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Void data, int amount) {
        // The value is 2 for FREE_CASH and FREE_CASH_HOME_BUTTON and 1 for every other placement;
        // FREE_COINS, for example, gives 1.
        int rewardType = VideoLocation.FREE_CASH != videoLocation && VideoLocation.FREE_CASH_HOME_BUTTON != videoLocation ? 1 : 2;
        // Placements outside these four cases get no view call.
        switch (videoLocation){
            case FREE_COINS:
            case FREE_CASH:
            case FREE_CASH_HOME_BUTTON:
            case FREE_COINS_HOME_BUTTON:
                view.launchVideoRewardClaiment(videoLocation, rewardType, amount);
            break;
        }
    }
}
