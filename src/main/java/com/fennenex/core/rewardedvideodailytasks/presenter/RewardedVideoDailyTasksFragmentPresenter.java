/*
 * Events the daily tasks screen passes to its presenter: the close and collect taps, a timer tick
 * and a video reward event.
 */
package com.fennenex.core.rewardedvideodailytasks.presenter;

import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.presenter.BasePresenter;

public interface RewardedVideoDailyTasksFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    /** Once a second while the screen is shown. */
    void onTimerUpdate();

    void onItemCollectButtonClick();

    void onUserVideoReward(OnUserVideoReward event);
}
