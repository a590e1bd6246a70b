/*
 * Drives the level-up screen's optional video offer. initialize shows an extra-coins button only
 * when the bonus has tipo 1, a LEVEL_UP opt-in section is configured and ad capping allows a
 * video. A click attaches this presenter as the ad callback and requests a video. The load, show
 * and close callbacks toggle the loading indicator, and a finished video registers the reward with
 * the user's current level. Once registration succeeds, the shown coin total grows by the
 * configured percentage. isVideoShown links the callbacks so loading repeats until a video is
 * shown.
 */
package com.fennenex.core.levelup.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionLevelUp;
import com.fennenex.core.levelup.interactor.LevelUpRegisterOptinVideoReward;
import com.fennenex.core.levelup.interactor.LevelUpRegisterOptinVideoRewardImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.lib.data.Data;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

import org.json.JSONObject;

public class LevelUpFragmentPresenterImpl extends BasePresenterImpl
        implements LevelUpFragmentPresenter,
        OptinVideoCallback,
        RegisterOptinVideoReward.Callback {

    private static final VideoLocation videoLocation = VideoLocation.LEVEL_UP;

    private LevelUpFragmentView view;

    /**
     * Bonus payload; its bonus object must hold tipo and cantidad.
     */
    private JSONObject jBonus;

    private MainAds mainAds;

    /**
     * Null when the opt-in config has no LEVEL_UP section; loadOptin then hides the button.
     */
    private AdOptinSectionLevelUp adOptinSectionLevelUp;

    private LevelUpRegisterOptinVideoReward levelUpRegisterOptinVideoReward;

    private AdsCappingManager adsCappingManager;

    /**
     * Reset by each click and set by onRewardedVideoShown; while false, onRewardedVideoLoaded
     * requests another video.
     */
    private boolean isVideoShown;

    public LevelUpFragmentPresenterImpl(MainAds mainAds, JSONObject jBonus) {
        this.jBonus = jBonus;
        this.mainAds = mainAds;
        this.levelUpRegisterOptinVideoReward = new LevelUpRegisterOptinVideoRewardImpl();
        this.adsCappingManager = AdsCappingManager.getInstance();
        this.adOptinSectionLevelUp = (AdOptinSectionLevelUp) AdsManagerSingleton
                .getInstance().getAdsOptinConfig()
                .getSections().get(AdOptinType.LEVEL_UP);
    }

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        // The cast requires the view to implement LevelUpFragmentView; any other BaseView throws
        // ClassCastException.
        view = (LevelUpFragmentView) baseView;
    }

    @Override
    public void initialize() {
        view.hideOptinButton();
        loadOptin();
    }

    private void loadOptin() {
        boolean canShowOptin = isNextLevelBonus()
                && adOptinSectionLevelUp != null;

        if (canShowOptin) {
            // Capping is consulted only after the bonus type and section checks pass.
            canShowOptin = adsCappingManager.hasToShowVideo(videoLocation);
        }

        if (canShowOptin) {
            view.setOptinTitleText(Lang.get("video_reward", "extra_bonus"));
            view.setOptinVideoText(Lang.get("video_reward", "ver_video"));

            // The percent is stored as a fraction: 0.25 becomes 25 and replaces $$$ as 25%; the
            // cast truncates, so 0.255 also gives 25.
            int extraCoinsPct = (int) (adOptinSectionLevelUp.getExtraCoinsPercent() * 100);
            view.loadOptinImage(R.drawable.icon_coin);
            view.setOptinSubtitleText(
                    Lang.get("video_reward", "extra_coins_pct").replace("$$$", String.format(Locale.getDefault(), "%d%%", extraCoinsPct))
            );
            view.showOptinButton();

        } else {
            view.hideOptinButton();
        }
    }

    @Override
    public void onOptinButtonClick() {
        view.showLoading();
        isVideoShown = false;
        // Attached before the load request so the load events reach this presenter.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(videoLocation);
    }

    @Override
    public void onRewardedVideoLoaded() {
        Functions.myLog("zzzAAA", "onRewardedVideoLoaded");
        view.hideLoading();

        //Si el video todavia no se ha mostrado, vuelve a intentar cargar otro video
        if (!isVideoShown) {
            mainAds.loadOptinVideo(videoLocation);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");
        view.hideLoading();
        // Detached on failure; the next click attaches it again.
        mainAds.detachOptinVideoCallback(this);
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        isVideoShown = true;
        Functions.myLog("zzzAAA", "onRewardedVideoShown");
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        Functions.myLog("zzzAAA", "onRewardedVideoFinished");
        // Detached before registering so later ad events no longer reach this presenter.
        mainAds.detachOptinVideoCallback(this);
        view.showLoading();
        levelUpRegisterOptinVideoReward.execute(
                Usuario.getInstance().getNivel(),
                metricAdInfo,
                this
        );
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
    public void onDestroyView() {
        // Stops the ad component from calling into a destroyed view.
        mainAds.detachOptinVideoCallback(this);
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
        view.hideOptinButton();

        int normalCoins = Data.getInstance(jBonus).getJSONObject("bonus")
                .getInt("cantidad")
                .toInt();
        // With 100 normal coins at 0.25, extra is 25 and +125 is shown; 10 coins give 2.5, which
        // rounds to 3.
        int extraCoins = Math.round(adOptinSectionLevelUp.getExtraCoinsPercent() * normalCoins);

        view.setRewardCoinsText(String.format(Locale.getDefault(), "+%d", normalCoins + extraCoins));
    }

    private boolean isNextLevelBonus() {
        // Only tipo 1 counts as a next-level bonus and gets the offer.
        return Data.getInstance(jBonus).getJSONObject("bonus")
                .getInt("tipo").toInt() == 1;
    }
}
