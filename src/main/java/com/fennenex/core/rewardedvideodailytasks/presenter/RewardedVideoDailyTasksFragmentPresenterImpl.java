/*
 * Drives the rewarded-video daily tasks screen. initialize sets the title and renders the prizes
 * held in rewardedVideoDailyTasksData. A collect click shows loading and asks MainAds for a video
 * at this location, with the presenter as VideoCallback. When the reward event arrives, it is
 * forwarded through VoidUserVideoRewardImpl, and on success the data is reloaded from the user's
 * notifications and the list is rendered again. setView must run before any other method, because
 * the view field is assigned only there.
 */
package com.fennenex.core.rewardedvideodailytasks.presenter;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.core.progression.HomeNotifications;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.notification.NotificationBase;
import com.fennenex.data.notification.NotificationRewardedVideoDailyTasksRaw;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class RewardedVideoDailyTasksFragmentPresenterImpl extends BasePresenterImpl
        implements RewardedVideoDailyTasksFragmentPresenter, VideoCallback, UserVideoReward.Callback<Void>
{
    private final static VideoLocation VIDEO_LOCATION = VideoLocation.REWARDED_VIDEO_DAILY_TASKS;

    private RewardedVideoDailyTasksData rewardedVideoDailyTasksData;
    private UserVideoReward<Void> videoReward;
    private RewardedVideoDailyTasksFragmentView view;
    private MainAds mainAds;

    public RewardedVideoDailyTasksFragmentPresenterImpl(RewardedVideoDailyTasksData rewardedVideoDailyTasksData, MainAds mainAds) {
        this.rewardedVideoDailyTasksData = rewardedVideoDailyTasksData;
        this.videoReward = new VoidUserVideoRewardImpl();
        this.mainAds = mainAds;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Throws if the view does not implement RewardedVideoDailyTasksFragmentView; before this
        // runs, view is null and every view call fails.
        this.view = (RewardedVideoDailyTasksFragmentView) view;
    }

    @Override
    public void initialize() {
        // Load texts
        loadTexts();

        view.renderItems(rewardedVideoDailyTasksData.getPrizes());
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("rewarded_video_daily_tasks", "title"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onTimerUpdate() {
        int countdown = rewardedVideoDailyTasksData.getCountdown();
        // Before any prize is collected, progress is shown instead of a countdown, with a fixed
        // zero: with 5 prizes it reads "0/5". After the first collection, the localized countdown
        // text is built from the remaining seconds.
        String text = rewardedVideoDailyTasksData.hasCollectedAtLeastOnePrize() ?
                Lang.get("rewarded_video_daily_tasks", "countdown", Functions.getFormattedTextFromSecs(countdown, true)) :
                String.format("%s/%s", "0", Functions.formatearNumero(rewardedVideoDailyTasksData.getPrizes().size()));
        view.setTimerText(text);
    }

    @Override
    public void onItemCollectButtonClick() {
        view.showLoading();
        // Passing this as the callback means onVideoLoaded or onError later clears the loading
        // indicator.
        mainAds.loadVideo(VIDEO_LOCATION, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();
        view.showVideoErrorDialog();
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward event) {
        // Loading stays visible while the reward request runs; onUserVideoRewarded hides it.
        view.showLoading();
        // The event's fields go through unchanged, and this presenter receives the result.
        videoReward.execute(event.getVideoLocation(),
                event.getAmount(),
                event.getSecurityToken(),
                event.getMetricAdInfo(),
                this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Void data, int amount) {
        view.hideLoading();

        // Obtenemos de forma local la nueva información de los premios.
        for(NotificationBase notificationBase : Usuario.getInstance().getNotificaciones()){
            if(HomeNotifications.RV_DAILY_TASKS == notificationBase.getTipo()){
                NotificationRewardedVideoDailyTasksRaw raw = (NotificationRewardedVideoDailyTasksRaw) notificationBase;
                rewardedVideoDailyTasksData = raw.getRewardedVideoDailyTasksData();
                break;
            }
        }

        view.renderItems(rewardedVideoDailyTasksData.getPrizes());
    }
}
