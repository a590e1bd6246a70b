/*
 * What the daily tasks presenter can drive on its screen: the title and countdown texts, the prize
 * list, a video error dialog and closing.
 */
package com.fennenex.core.rewardedvideodailytasks.presenter;

import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface RewardedVideoDailyTasksFragmentView extends BaseView {
    void setTitleText(String text);

    void setTimerText(String text);

    void renderItems(List<RewardedVideoDailyTasksData.Prize> prizes);

    void showVideoErrorDialog();

    void closeFragment();
}
