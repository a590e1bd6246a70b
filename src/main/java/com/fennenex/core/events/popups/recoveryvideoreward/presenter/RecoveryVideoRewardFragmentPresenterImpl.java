/*
 * Drives the recovery-video popup: fills the texts, enables the video button only when ad capping
 * allows a video at EVENT_PLAYER_RECOVERY, asks MainAds to load the video, and reports load
 * failures as a dialog. When the fragment forwards a reward, it calls the interactor with the
 * event id. The updated Event that comes back is saved in EventManagerSingleton and broadcast as
 * OnUpdateEvent, and then the popup closes. setView must run before initialize or any click,
 * because it sets both the view and the interactor.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.core.events.popups.recoveryvideoreward.interactor.RecoveryEventPlayersVideoReward;
import com.fennenex.core.events.popups.recoveryvideoreward.interactor.RecoveryEventPlayersVideoRewardImpl;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

public class RecoveryVideoRewardFragmentPresenterImpl extends BasePresenterImpl implements RecoveryVideoRewardFragmentPresenter, VideoCallback, UserVideoReward.Callback<Event> {
    private static final VideoLocation VIDEO_LOCATION = VideoLocation.EVENT_PLAYER_RECOVERY;
    private RecoveryVideoRewardFragmentView view;
    private MainAds mainAds;
    private Event event;
    private RecoveryEventPlayersVideoReward userVideoReward;

    public RecoveryVideoRewardFragmentPresenterImpl(Event event, MainAds mainAds) {
        this.event = event;
        this.mainAds = mainAds;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (RecoveryVideoRewardFragmentView) view;
        // A new interactor is made for each attached view, so the presenter cannot claim rewards
        // until setView has been called.
        userVideoReward = new RecoveryEventPlayersVideoRewardImpl();
    }

    @Override
    public void initialize() {
        loadTexts();
        loadOptin();
    }

    private void loadOptin() {
        // When capping allows no more videos at this location, the button stays visible but
        // disabled and dimmed.
        if(!AdsCappingManager.getInstance().hasToShowVideo(VIDEO_LOCATION)) {
            view.disableOptinButton();
        } else {
            view.enableOptinButton();
        }
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("recovery_video_reward", "title"));
        view.setDescriptionText(Lang.get("recovery_video_reward", "description"));
        view.setVideoButtonText(Lang.get("video_reward", "ver_video"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onVideoButtonClick() {
        view.showLoading();
        // This presenter is the callback: onVideoLoaded or onError hides the spinner shown here.
        mainAds.loadVideo(VIDEO_LOCATION, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();
        String dialogTitle = Lang.get("alertas", "info");
        String dialogBody = Lang.get("shieldcash", "videos_no_disponibles");
        view.showVideoErrorDialog(dialogTitle, dialogBody);
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo) {
        view.showLoading();
        // Loading stays on until onUserVideoRewarded; the event id comes from the Event passed at
        // construction.
        userVideoReward.execute(event.getId(), videoLocation, amount, securityToken, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Event updatedEvent, int amount) {
        view.hideLoading();
        // The returned Event replaces the cached one before the broadcast, so OnUpdateEvent
        // subscribers reading the manager see the new state.
        EventManagerSingleton.getInstance().updateEvent(updatedEvent);
        EventBus.getDefault().post(new OnUpdateEvent(updatedEvent));
        view.closeFragment();
    }
}
