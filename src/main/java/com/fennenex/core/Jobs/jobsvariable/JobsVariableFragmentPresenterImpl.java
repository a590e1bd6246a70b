/*
 * Runs the rewarded-video offer on the variable job screen, where the reward shortens the job's
 * time by a configured percent. The offer stays hidden at initialize and is evaluated only after
 * the view reports a chosen value through onHasChosenValue. A click attaches this presenter to
 * MainAds and loads a jobs video. When the video finishes, the presenter detaches and registers
 * the reward for job.type. On success it passes the saved-time fraction to the view and asks it to
 * refresh its time label.
 */
package com.fennenex.core.Jobs.jobsvariable;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.JobsRegisterOptinVideoReward;
import com.fennenex.ads.interactor.JobsRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionJobs;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class JobsVariableFragmentPresenterImpl extends BasePresenterImpl implements JobsVariableFragmentPresenter, OptinVideoCallback, RegisterOptinVideoReward.Callback {

    private JobsVariableFragmentView view;
    private MainAds mainAds;
    private Job job;
    private AdOptinSectionJobs adOptinSectionJobs;
    private AdsCappingManager adsCappingManager;
    private JobsRegisterOptinVideoReward jobsRegisterOptinVideoReward;
    /**
     * Cleared on each optin click and set once the video is shown, which stops the load callback
     * from requesting the video again.
     */
    private boolean isVideoShown;

    JobsVariableFragmentPresenterImpl(MainAds mainAds, Job job) {
        this.mainAds = mainAds;
        this.job = job;
        adOptinSectionJobs = (AdOptinSectionJobs) AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.JOBS);
        adsCappingManager = AdsCappingManager.getInstance();
        jobsRegisterOptinVideoReward = new JobsRegisterOptinVideoRewardImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (JobsVariableFragmentView) view;
    }

    @Override
    public void initialize() {
        // Starts hidden because the offer depends on a value the user has not chosen yet.
        view.hideOptin();
        loadTexts();
    }

    private void loadTexts() {
        view.setOptinTitleText(Lang.get("video_reward", "extra_bonus"));
        view.setOptinVideoText(Lang.get("video_reward", "ver_video"));
    }

    private void loadOptin() {
        // Unlike the details screen, no job status is checked here; only the config section and
        // the video capping decide.
        boolean hasToLoadOptin =
                adOptinSectionJobs != null &&
                adsCappingManager.hasToShowVideo(VideoLocation.JOBS);

        if (hasToLoadOptin) {
            view.showOptin();
            // This offer shows no image, only the percent subtitle.
            view.hideOptinImage();

            // The fraction is scaled to a whole percent, so 0.15 becomes 15.
            int timeOffPct = (int) (adOptinSectionJobs.getSaveTimePercent() * 100);

            view.setOptinSubtitleText(
                    Lang.get("video_reward", "time_off")
                            .replace("$$$", String.format(Locale.getDefault(), "%d", timeOffPct))
            );
        } else {
            view.hideOptin();
        }
    }

    @Override
    public void onHasChosenValue() {
        // Every chosen value re-evaluates the offer, so it can appear or hide as capping changes.
        loadOptin();
    }

    @Override
    public void onOptinButtonClick() {
        view.showLoading();
        isVideoShown = false;

        // Attaching comes first so the load callbacks reach this presenter.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.JOBS);
    }

    @Override
    public void onRewardedVideoLoaded() {
        Functions.myLog("zzzAAA", "onRewardedVideoLoaded");

        view.hideLoading();
        if (!isVideoShown) {
            // The video has not been shown yet, so request it again
            mainAds.loadOptinVideo(VideoLocation.JOBS);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");
        view.hideLoading();
        mainAds.detachOptinVideoCallback(this);
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        isVideoShown = true;
        Functions.myLog("zzzAAA", "onRewardedVideoShown");
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo adInfo) {
        Functions.myLog("zzzAAA", "onRewardedVideoFinished");
        // Detached before registering; the loading indicator stays up until the registration
        // callback.
        mainAds.detachOptinVideoCallback(this);
        view.showLoading();
        jobsRegisterOptinVideoReward.execute(job.type, adInfo, this);
    }

    @Override
    public void onRewardedVideoClosed() {
        view.hideLoading();
        Functions.myLog("zzzAAA", "onRewardedVideoClosed");
    }

    @Override
    public void videoIsLoaded() {
        Functions.myLog("zzzAAA", "videoIsLoaded");
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
        view.hideOptin();
        // Passes the raw fraction, not the whole percent, and must come before the view recomputes
        // its time label.
        view.setOptinTimeOffPercent(adOptinSectionJobs.getSaveTimePercent());
        view.updateTimeLabel();
    }
}
