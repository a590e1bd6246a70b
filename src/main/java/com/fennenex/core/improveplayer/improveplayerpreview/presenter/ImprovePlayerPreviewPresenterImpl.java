/*
 * Shows the preview popup for raising a player one level: the pay-button style, the player's name,
 * the improvement time and cost, and the before/after percent and value for the next level. The
 * view must be attached through setView before initialize runs, because every load step writes to
 * it. An optional rewarded-video offer is shown only when ads capping allows it and a
 * PLAYER_LEVEL_UP optin section is configured. After the video finishes, the reward is registered
 * with the player's id and level, and the displayed time is then scaled by the section's save-time
 * percent.
 */
package com.fennenex.core.improveplayer.improveplayerpreview.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionImprovePlayer;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.improveplayer.improveplayerpreview.ImprovePlayerPreview;
import com.fennenex.core.improveplayer.improveplayerpreview.interactor.ImprovePlayerRegisterOptinVideoReward;
import com.fennenex.core.improveplayer.improveplayerpreview.interactor.ImprovePlayerRegisterOptinVideoRewardImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class ImprovePlayerPreviewPresenterImpl extends BasePresenterImpl implements ImprovePlayerPreviewPresenter, OptinVideoCallback, ImprovePlayerRegisterOptinVideoReward.Callback {

    private ImprovePlayerPreview view;
    private MainAds mainAds;
    private ImprovePlayerRegisterOptinVideoReward improvePlayerRegisterOptinVideoReward;
    private Jugador player;
    /**
     * Set true by onRewardedVideoShown and reset on each optin click, so a later load callback
     * does not request the video again once it has been shown.
     */
    private boolean isVideoShown;
    /**
     * Null when the ads config has no PLAYER_LEVEL_UP section; loadOptin then hides the offer.
     */
    private AdOptinSectionImprovePlayer adOptinSectionImprovePlayer;
    private AdsCappingManager adsCappingManager;

    public ImprovePlayerPreviewPresenterImpl(Jugador player, MainAds mainAds) {
        this.mainAds = mainAds;
        this.improvePlayerRegisterOptinVideoReward = new ImprovePlayerRegisterOptinVideoRewardImpl();
        this.player = player;
        // The section map is keyed by optin type and the value is cast to the improve-player
        // subtype, so this entry must be of that class.
        adOptinSectionImprovePlayer = (AdOptinSectionImprovePlayer) AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.PLAYER_LEVEL_UP);
        adsCappingManager = AdsCappingManager.getInstance();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (ImprovePlayerPreview) view;
    }

    @Override
    public void initialize() {
        // Order only matters for the view; all three steps read the same player and configuration.
        loadResources();
        loadTexts();
        loadOptin();
    }

    private void loadResources(){
        // All costs and times are for the next level, level + 1.
        if (hasToPayWithCoins(player.getLevel()+1)){
            view.setCoinsPayButtonBackground();
        }else{
            view.setCashPayButtonBackground();
        }

        if (player.isOffensivePosition()) {
            view.setOffensiveBackground();
        } else {
            view.setDefensiveBackground();
        }
    }

    private void loadTexts(){
        // Base improvement time in seconds for the next level, before any video reward.
        view.setTextTime(Functions.getFormattedTextFromSecs((int)Jugador.ObtainImproveTime(player.getLevel()+1)));
        // Builds an abbreviated name such as "J. Smith", so getNombre must not be empty or
        // substring throws.
        view.setTextName(player.getNombre().substring(0, 1) + ". " + player.getApellido());

        int improvementCost = getImprovementCost(player.getLevel() + 1);
        // A cost of 0 is shown as the localized "free" text instead of a number.
        String textCost = improvementCost > 0 ? Functions.formatearNumero(improvementCost) : Lang.get("comun","gratis");
        view.setTextCost(textCost);

        view.setTextButtonImprove(Lang.get("mejorar","boton_mejorar"));
        view.setTextColorButtonImprove(Functions.getColorContrastePrincipalTeam());

        // Formats the level percentage with one decimal and grouping in the device locale, e.g.
        // 12.5 becomes "+12.5%".
        view.setTextPercentBefore(String.format(Locale.getDefault(),"+%,.1f%%", Jugador.getPorcentajeNivel(player.getLevel())));
        view.setTextBefore(Functions.formatearNumero(player.getPlayerValue()));
        view.setTextColorBefore(Functions.getColorPrincipalTeam());

        view.setTextPercentAfter(String.format(Locale.getDefault(),"+%,.1f%%", Jugador.getPorcentajeNivel(player.getLevel() + 1)));
        view.setTextAfter(Functions.formatearNumero(player.getNextLevelPoints()));
        view.setTextColorAfter(Functions.getColorPrincipalTeam());
    }

    @Override
    public void onImprovePlayerPreviewClose() {
        view.closeFragment();
    }

    @Override
    public void onOptinButtonClick() {
        view.showLoading();
        // Clears the shown flag for this attempt; the presenter receives the ad events until they
        // are detached on failure or finish.
        isVideoShown = false;
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.IMPROVE_PLAYER);
    }

    private void loadOptin(){
        if (adsCappingManager.hasToShowVideo(VideoLocation.IMPROVE_PLAYER) && adOptinSectionImprovePlayer != null) {
            view.showOptin();

            view.setOptinTitleButtonText(Lang.get("video_reward","extra_bonus"));
            // The save-time fraction becomes a whole percent for the "$$$" placeholder, e.g. 0.25
            // rounds to 25.
            String optinDescription = Lang.get("video_reward", "time_off").replace("$$$", String.format(Locale.getDefault(), "%,d", Math.round(adOptinSectionImprovePlayer.getSaveTimePercent() * 100)));
            view.setOptinDescriptionButtonText(optinDescription);
            view.setOptinWatchVideoText(Lang.get("video_reward", "ver_video"));
            view.loadOptinImage();
        }else{
            view.hideOptin();
        }
    }

    /**
     * Captain levels use a linear price; all other levels use the per-category cumulative price.
     */
    private int getImprovementCost(int level){
        if (isCaptainUpgrade(level)){
            return getImprovementCaptainCost(level);
        }else{
            return getImprovementRegularCost(level);
        }
    }

    private int getImprovementCaptainCost(int currentLevel){
        // Integer division makes the price rise by one step for every divisor levels, e.g. price
        // 10, divisor 5, level 11 gives 10 + 10 / 5 = 12.
        return Config.config_captain_levelup_price + ((currentLevel - 1) / Config.config_captain_levelup_divisor);
    }

    private int getImprovementRegularCost(int currentLevel){
        // The step per level is the tutorial cost while the improve tutorial mission runs,
        // otherwise the regular cost.
        int increment = MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialMejorar)? Config.config_improve_tutorial_cost: Config.config_coste_mejora_jugador;
        // Position inside the category, where a remainder of 0 means the last slot, not the first.
        int category = currentLevel % Config.config_max_levels_per_category;
        if (category == 0){
            category = Config.config_max_levels_per_category;
        }
        if (category <= 1) {
            return 0;
        } else {
            category--;
            // Recursion adds increment times each lower position, so with 5 levels per category
            // and increment 100: position 2 costs 100, 3 costs 300, 4 costs 600 and 5 costs 1000;
            // position 1 is free.
            return getImprovementRegularCost(category) + (category * increment);
        }
    }

    private boolean isCaptainUpgrade(int upgradeLevel){
        // True for the first level of every category after the first, e.g. with 5 levels per
        // category: 6, 11, 16; level 1 is not a captain upgrade.
        return upgradeLevel >= Config.config_max_levels_per_category && (upgradeLevel % Config.config_max_levels_per_category == 1);
    }

    private boolean hasToPayWithCoins(int upgradeLevel){
        return isCaptainUpgrade(upgradeLevel) || (Config.config_moneda_mejora_jugador == 1);
    }

    @Override
    public void videoIsLoaded() {

    }

    @Override
    public void onRewardedVideoLoaded() {
        view.hideLoading();
        // Requests the same video location again, but only while onRewardedVideoShown has not yet
        // marked it as shown.
        if (!isVideoShown) {
            mainAds.loadOptinVideo(VideoLocation.IMPROVE_PLAYER);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        view.hideLoading();
        // Detaching stops any later ad events from reaching this presenter.
        mainAds.detachOptinVideoCallback(this);
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        isVideoShown = true;
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        mainAds.detachOptinVideoCallback(this);

        view.showLoading();

        // The loading indicator stays up until the reward interactor calls back
        // onImprovePlayerRegisterOptinVideoReward.
        improvePlayerRegisterOptinVideoReward.execute(metricAdInfo, this , player.getId(), player.getLevel());
    }

    @Override
    public void onRewardedVideoClosed() {
        view.hideLoading();
    }

    @Override
    public void onImprovePlayerRegisterOptinVideoReward() {
        view.hideLoading();
        view.hideOptin();
        // Shows the base time less the save-time fraction, e.g. 3600 seconds with 0.25 saved
        // shows 2700 seconds.
        view.setTextTime(Functions.getFormattedTextFromSecs((int)(Jugador.ObtainImproveTime(player.getLevel()+1) * (1 - adOptinSectionImprovePlayer.getSaveTimePercent()))));
    }
}
