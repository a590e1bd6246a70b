/*
 * Actions of the milestone screen: collecting the reward and watching the opt-in video.
 */
package com.fennenex.core.milestones.presenter;

import com.fennenex.presenter.BasePresenter;

public interface MilestonesPresenter extends BasePresenter {
    void onCollectPressed();

    void onOptinPressed();
}
