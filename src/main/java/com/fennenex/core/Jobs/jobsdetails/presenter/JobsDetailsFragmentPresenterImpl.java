/*
 * Drives the job details screen's optional rewarded-video offer. initialize fills the texts and
 * shows or hides the offer based on the job's bonus. A button click attaches this presenter to
 * MainAds and loads a jobs video, and the ad callbacks track whether the video was shown. When the
 * video finishes, the presenter detaches and registers the reward through
 * JobsRegisterOptinVideoReward, whose callback writes the boosted bonus totals to the view.
 * setView must run before initialize, since every step writes through the typed view field.
 */
package com.fennenex.core.Jobs.jobsdetails.presenter;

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
import com.fennenex.data.Config;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class JobsDetailsFragmentPresenterImpl extends BasePresenterImpl implements JobsDetailsFragmentPresenter, OptinVideoCallback, RegisterOptinVideoReward.Callback {

    private JobsDetailsFragmentView view;
    private MainAds mainAds;
    private Job job;
    private AdOptinSectionJobs adOptinSectionJobs;
    private AdsCappingManager adsCappingManager;
    private JobsRegisterOptinVideoReward jobsRegisterOptinVideoReward;
    /**
     * Reset to false on each optin click and set true once the video appears, so a later load
     * callback does not request the video again.
     */
    private boolean isVideoShown;

    public JobsDetailsFragmentPresenterImpl(MainAds mainAds, Job job) {
        this.mainAds = mainAds;
        this.job = job;
        // Fetches the jobs section of the ad optin config once; it may be null, which loadOptin
        // treats as no offer.
        adOptinSectionJobs = (AdOptinSectionJobs) AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.JOBS);
        adsCappingManager = AdsCappingManager.getInstance();
        jobsRegisterOptinVideoReward = new JobsRegisterOptinVideoRewardImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Keeps a typed reference; a view that is not a JobsDetailsFragmentView makes this cast
        // throw ClassCastException.
        this.view = (JobsDetailsFragmentView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
        loadOptin();

        // A job whose bonus grants renewal days hides the end button; onJobStarted repeats the
        // same rule.
        if (job.bonus.renewalsDays > 0)
            view.hideEndButton();
    }

    private void loadTexts() {
        view.setOptinTitleText(Lang.get("video_reward", "extra_bonus"));
        view.setOptinVideoText(Lang.get("video_reward", "ver_video"));
    }

    private void loadOptin() {
        // The offer appears only for a job with status 0, a configured jobs section, and the
        // capping manager still allowing a jobs video.
        boolean hasToLoadOptin = job.status == 0 &&
                adOptinSectionJobs != null &&
                adsCappingManager.hasToShowVideo(VideoLocation.JOBS);

        if (hasToLoadOptin) {
            view.showOptin();

            boolean hasCashBonus = job.bonus.cash > 0;
            boolean hasRenewalsDaysBonus = job.bonus.renewalsDays > 0;
            boolean hasEquipmentBonus = job.bonus.equipamiento != null;

            // Bonus kinds are checked in a fixed priority (equipment, then cash, then renewal
            // days); a job with none of them hides the offer.
            if (hasEquipmentBonus) {
                int matchesBonus = job.bonus.equipamiento.getPartidos_valido();
                // The percent is a fraction and the product is truncated: 10 matches at 0.25 gives
                // 2 extra (not 2.5), shown as 12.
                int extraMatches = (int) (matchesBonus * adOptinSectionJobs.getExtraBonusPercent());
                String matchesTextWithExtra = String.format(Locale.getDefault(), "%,d", matchesBonus + extraMatches);
                view.setOptinSubtitleText(Lang.get("video_reward", "extra_matches").replace("$$$", matchesTextWithExtra));

                String patchImageUrl = Config.cdn.getFullName(job.bonus.equipamiento.getImagen());
                view.loadOptinImage(patchImageUrl);
            } else if (hasCashBonus) {
                // Converts the fraction to a whole percent for display, so 0.2 becomes 20.
                int extraCashPct = (int) (adOptinSectionJobs.getExtraCashPercent() * 100);

                view.loadOptinImage(R.drawable.icon_cash);
                view.setOptinSubtitleText(
                        Lang.get("video_reward", "extra_cash_pct")
                                .replace("$$$", String.format(Locale.getDefault(), "%d", extraCashPct))
                );
            } else if (hasRenewalsDaysBonus) {
                int extraDaysCount = adOptinSectionJobs.getExtraRenewalsDays();
                view.loadOptinImage(R.drawable.tournaments_rewards_days_icon);
                view.setOptinSubtitleText(
                        Lang.get("video_reward", "extra_days")
                                .replace("$$$", String.format(Locale.getDefault(), "%,d", extraDaysCount))
                );
            } else {
                view.hideOptin();
            }
        } else {
            view.hideOptin();
        }
    }

    @Override
    public void onOptinButtonClick() {
        view.showLoading();
        isVideoShown = false;

        // Attaching before loading lets the load callbacks reach this presenter; it is detached
        // again on failure, on finish and in onDestroyView.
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
        // After this detach, a retry needs a fresh attach, which onOptinButtonClick performs on
        // every click.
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

        // Detached before registering so further ad events do not reach this presenter; the
        // loading indicator stays up until onRegisteredOptinVideoReward.
        mainAds.detachOptinVideoCallback(this);

        view.showLoading();
        // job.type identifies the job to the register call, and this presenter receives the result
        // in onRegisteredOptinVideoReward.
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

        boolean hasCashBonus = job.bonus.cash > 0;
        boolean hasRenewalsDaysBonus = job.bonus.renewalsDays > 0;
        boolean hasEquipmentBonus = job.bonus.equipamiento != null;

        // Uses the same priority and the same extra formulas as loadOptin, so the totals agree
        // with the subtitle shown before the video.
        if (hasEquipmentBonus) {
            int matchesBonus = job.bonus.equipamiento.getPartidos_valido();
            int extraMatches = (int) (matchesBonus * adOptinSectionJobs.getExtraBonusPercent());
            int totalMatchesBonus = matchesBonus + extraMatches;

            String gamesLabel = Lang.get(R.string.common_games);
            String totalGamesText = String.format(Locale.getDefault(), "x%,d %s", totalMatchesBonus, gamesLabel);

            view.setEquipmentRewardText(totalGamesText);

            int currentMatches = job.bonus.equipamiento.getContador();

            // Adds the current counter to the boosted bonus: a counter of 5 with 10 matches at
            // 0.25 gives 5 + 10 + 2 = 17.
            int totalMatches = currentMatches + matchesBonus + extraMatches;

            totalGamesText = String.format(Locale.getDefault(), "%,d", totalMatches);

            view.setEquipmentRewardTotalText(totalGamesText);
        } else if (hasCashBonus) {
            int cashBonus = job.bonus.cash;
            // Extra cash is truncated after multiplying: 1000 at 0.2 gives 200 extra, shown as
            // 1,200.
            float cashExtra = cashBonus * adOptinSectionJobs.getExtraCashPercent();
            int totalCashBonus = cashBonus + (int) cashExtra;

            view.setCashRewardText(String.format(Locale.getDefault(), "%,d", totalCashBonus));
        } else if (hasRenewalsDaysBonus) {
            int daysCount = job.bonus.renewalsDays;
            // Renewal days gain a fixed count from the config rather than a percent of the bonus.
            daysCount += adOptinSectionJobs.getExtraRenewalsDays(); //extra
            view.setRenewalsDaysRewardText(String.format(Locale.getDefault(), "%,d", daysCount));
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches so that ad callbacks arriving after the view is gone are not delivered to this
        // presenter.
        mainAds.detachOptinVideoCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onJobStarted() {
        // Once a job starts, the offer is withdrawn.
        view.hideOptin();
        if (job.bonus.renewalsDays > 0)
            view.hideEndButton();
    }
}
