/*
 * Drives the milestone screen from one milestone JSON: initialize fills the texts and either
 * offers the opt-in video or hides it, and collecting posts the milestone id to Milestones/collect
 * and closes the screen on the reply. The video path runs through MainAds callbacks: the press
 * attaches this presenter and loads, the finished video registers the reward, and the registered
 * reward shows the doubled amount and hides the offer. setView has to come before initialize,
 * since every step uses the cast view.
 */
package com.fennenex.core.milestones.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.MilestonesRegisterOptinVideoReward;
import com.fennenex.ads.interactor.MilestonesRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.core.progression.ProgressionRequest;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

/**
 * A milestone reached ({"id","imagen","titulo","descripcion","cash"}): collecting it pays its cash
 * (Milestones/collect); the opt-in video, when offered, pays the cash once more.
 */
public class MilestonesPresenterImpl extends BasePresenterImpl
        implements MilestonesPresenter, OptinVideoCallback, RegisterOptinVideoReward.Callback, ProgressionRequest.Callback {

    private MilestonesFragmentView view;
    private final JSONObject milestone;
    private final MainAds mainAds;
    private final boolean hasOptinSection;
    private final MilestonesRegisterOptinVideoReward registerOptinVideoReward = new MilestonesRegisterOptinVideoRewardImpl();
    private boolean isVideoShown;

    public MilestonesPresenterImpl(JSONObject milestone, MainAds mainAds) {
        // A null milestone becomes empty, so cash reads 0 and the offer stays hidden.
        this.milestone = milestone != null ? milestone : new JSONObject();
        this.mainAds = mainAds;
        // Read once here; a later change to the ads opt-in config does not affect this screen.
        hasOptinSection = AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.MILESTONES) != null;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (MilestonesFragmentView) view;
    }

    private int getCash() {
        return milestone.optInt("cash");
    }

    @Override
    public void initialize() {
        view.setTextCompleted(Lang.get("hitos", "completado"));
        view.setTextTitle(milestone.optString("titulo"));
        view.setTextDescription(milestone.optString("descripcion"));
        view.setTextTextReward(Lang.get("hitos", "recompensa"));
        // With cash 1500 this reads "+1,500 " followed by the localised cash word, in a locale
        // that groups with commas.
        view.setTextReward(String.format(Locale.getDefault(), "+%,d %s", getCash(), Lang.get("comun", "cash")));
        view.setTextCollect(Lang.get("hitos", "recoger"));

        // The offer needs a MILESTONES opt-in section, a positive cash and the capping manager's
        // go-ahead for this location.
        if (hasOptinSection && getCash() > 0 && AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.MILESTONES)) {
            view.setOptinTitleButtonText(Lang.get("video_reward", "extra_bonus"));
            // "$$$" in the localised text is replaced by the formatted cash.
            view.setOptinDescriptionButtonText(Lang.get("video_reward", "extra_cash").replace("$$$", String.format(Locale.getDefault(), "%,d", getCash())));
            view.setOptinWatchVideoText(Lang.get("video_reward", "ver_video"));
            view.loadOptinImage(R.drawable.icon_cash);
            view.showOptin();
        } else {
            view.hideOptin();
        }
    }

    @Override
    public void onCollectPressed() {
        view.showLoading();
        new ProgressionRequest().execute("Milestones/collect", Collections.singletonMap("id", String.valueOf(milestone.optInt("id"))), this);
    }

    @Override
    public void onReply(JSONObject reply) {
        view.hideLoading();
        // Any reply closes the screen; its content is not read here.
        view.setTransition(false);
        view.closeFragment();
    }

    @Override
    public void onOptinPressed() {
        view.showLoading();
        // Reset on each press so the load callback can tell whether this attempt's video has
        // already been shown.
        isVideoShown = false;
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.MILESTONES);
    }

    @Override
    public void onRewardedVideoLoaded() {
        view.hideLoading();
        // While the video has not been shown yet, the load is requested again for the same
        // location.
        if (!isVideoShown) mainAds.loadOptinVideo(VideoLocation.MILESTONES);
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        view.hideLoading();
        // Detached so this presenter gets no more video callbacks after the failure dialog.
        mainAds.detachOptinVideoCallback(this);
        view.showDialogOnRewardedVideoFailedToLoad();
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        isVideoShown = true;
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        // Detached before registering, so later video callbacks do not reach this presenter; the
        // register result arrives in onRegisteredOptinVideoReward.
        mainAds.detachOptinVideoCallback(this);
        view.showLoading();
        registerOptinVideoReward.execute(milestone.optInt("id"), getCash(), metricAdInfo, this);
    }

    @Override
    public void onRewardedVideoClosed() {
        view.hideLoading();
    }

    @Override
    public void videoIsLoaded() {
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
        view.hideOptin();
        // The shown reward becomes twice the cash, e.g. 1500 turns into +3,000.
        view.setTextReward(String.format(Locale.getDefault(), "+%,d %s", getCash() * 2, Lang.get("comun", "cash")));
    }

    @Override
    public void onDestroyView() {
        // Detaching here keeps MainAds from calling a presenter whose view is gone.
        mainAds.detachOptinVideoCallback(this);
        super.onDestroyView();
    }
}
