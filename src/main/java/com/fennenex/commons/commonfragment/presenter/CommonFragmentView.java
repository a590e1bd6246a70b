package com.fennenex.commons.commonfragment.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.presenter.BaseView;

/** The view of CommonFragmentPresenterImpl: every CommonFragment. */
public interface CommonFragmentView extends BaseView {
    /**
     * Shows the reward of a free coins or cash video; rewardType is 1 for coins, 2 for cash.
     */
    void launchVideoRewardClaiment(VideoLocation videoLocation, int rewardType, int amount);
}
