/*
 * Presenter for the screen offered after a daily event, which lets the user watch a rewarded video
 * either to repeat the event or to double the reward. If the ads capping manager allows neither
 * video location, initialize closes the screen at once; otherwise it fills in the texts and, when
 * licensed images are enabled, the repeat image. Each button shows loading and asks MainAds for a
 * video, with this presenter as the VideoCallback. The reward notification is then sent through
 * VoidUserVideoRewardImpl, and its result decides whether to close, run the daily-event strategy
 * or show a toast. setView must be called before initialize, because the typed view field is only
 * assigned there.
 */
package com.fennenex.core.events.dailyeventrewardselector.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventsStrategyFactory;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class DailyEventRewardSelectorFragmentPresenterImpl extends BasePresenterImpl implements DailyEventRewardSelectorFragmentPresenter, VideoCallback, UserVideoReward.Callback<Void> {
    private DailyEventRewardSelectorFragmentView view;
    private MainAds mainAds;
    private UserVideoReward<Void> videoReward;
    private DailyEventsStrategyFactory dailyEventStrategies;
    private DailyEvent dailyEvent;

    public DailyEventRewardSelectorFragmentPresenterImpl(MainAds mainAds, DailyEvent dailyEvent) {
        this.mainAds = mainAds;
        this.videoReward = new VoidUserVideoRewardImpl();
        this.dailyEventStrategies = new DailyEventsStrategyFactory();
        this.dailyEvent = dailyEvent;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The view passed in must implement DailyEventRewardSelectorFragmentView, or this cast
        // throws ClassCastException.
        this.view = (DailyEventRewardSelectorFragmentView) view;
    }

    @Override
    public void initialize() {
        // The screen stays open if either location is allowed, so one button may lead to a capped
        // location.
        boolean hasToShowVideoRepeat = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DAILY_EVENT_REPEAT);
        boolean hasToShowVideoDouble = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DAILY_EVENT_DOUBLE);

        if (!hasToShowVideoRepeat && !hasToShowVideoDouble) {
            view.closeFragment();
            return;
        }

        loadTexts();
        loadResources();
    }

    private void loadResources() {
        // Without the licensed-images flag the repeat button keeps whatever image the layout
        // already gives it.
        if(Config.configLicensedImages) {
            view.setRepeatImage(R.drawable.btn_1_bg);
        }
    }

    private void loadTexts() {
        view.setTryAgainText(Lang.get("daily_event_reward", "try_again"));
        view.setRepeatButtonText(Lang.get("video_reward", "ver_video"));
        view.setExtraBonusText(Lang.get("daily_event_reward", "extra_bonus"));
        view.setFreeBonusText(Lang.get("daily_event_reward", "free_bonus"));
        view.setDoubleButtonText(Lang.get("video_reward", "ver_video"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onRepeatButtonClick() {
        view.showLoading();
        // The loading indicator stays up until MainAds calls onVideoLoaded or onError on this
        // presenter.
        mainAds.loadVideo(VideoLocation.DAILY_EVENT_REPEAT, this);
    }

    @Override
    public void onDoubleButtonClick() {
        view.showLoading();
        mainAds.loadVideo(VideoLocation.DAILY_EVENT_DOUBLE, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward reward) {
        // Loading is shown again while the reward is being confirmed with the security token;
        // onUserVideoRewarded hides it.
        view.showLoading();
        videoReward.execute(reward.getVideoLocation(), reward.getAmount(), reward.getSecurityToken(), reward.getMetricAdInfo(), this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation location, Void content, int rewardType) {
        view.hideLoading();

        // The screen is closed first and then the strategy for the event's type runs with the same
        // view and event. Type 2 shows a toast and closes, and any other type only hides loading,
        // leaving the screen open.
        if (1 == rewardType) {
            view.closeFragment();
            dailyEventStrategies.getStrategy(dailyEvent.getType()).execute(view, dailyEvent);
        } else if (2 == rewardType) {
            view.showToast(Lang.get("daily_event_optin", "reward_double"));
            view.closeFragment();
        }
    }
}
