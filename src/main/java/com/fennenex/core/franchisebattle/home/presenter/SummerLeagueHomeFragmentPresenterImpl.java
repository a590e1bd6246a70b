/*
 * Drives the collaborative points booster panel of the summer league home screen. initialize reads
 * the booster from the Liga singleton and fills in texts, colours and booster state. A user can
 * contribute with coins through ContributeToBooster, which replies in
 * onContributeToBoosterSuccess. A user can also contribute by watching a video loaded through
 * MainAds; its reward goes through videoRewardToUser to UserVideoReward, which replies in
 * onUserVideoRewarded. Both successful paths replace the held booster and redraw through
 * loadCollaborativeBooster. Both buttons refuse while the booster is active or the capping limit
 * is reached.
 */
package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.CollaborativeBoosterUserVideoRewardImpl;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.franchisebattle.home.interactor.ContributeToBooster;
import com.fennenex.core.franchisebattle.home.interactor.ContributeToBoosterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.data.SummerLeague.CollaborativeBoosterEntity;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

/**
 * The class implements the three callback interfaces, so the presenter itself is passed as the
 * listener to the interactors and to MainAds.
 */
public class SummerLeagueHomeFragmentPresenterImpl extends BasePresenterImpl implements SummerLeagueHomeFragmentPresenter, ContributeToBooster.Callback, VideoCallback, UserVideoReward.Callback<CollaborativeBoosterEntity> {

    private CollaborativeBooster collaborativeBooster;
    private SummerLeagueHomeFragmentView view;
    private ContributeToBooster contributeToBooster;
    private MainAds mainAds;
    private VideoLocation videoLocation;
    private UserVideoReward<CollaborativeBoosterEntity> userVideoReward;

    public SummerLeagueHomeFragmentPresenterImpl(MainAds mainAds) {
        this.contributeToBooster = new ContributeToBoosterImpl();
        this.mainAds = mainAds;
        this.userVideoReward = new CollaborativeBoosterUserVideoRewardImpl();
        // This single location is used for the capping check, for loading the video and as the
        // reward's location.
        this.videoLocation = VideoLocation.SUMMER_BOOSTER;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (SummerLeagueHomeFragmentView) view;
    }

    @Override
    public void initialize() {
        // setView must already have run, because every loader below calls the view.
        collaborativeBooster = Liga.getInstance().getCollaborativeBooster();
        loadTexts();
        loadResources();
        loadCollaborativeBooster();
    }

    private void loadResources() {
        int color = Functions.getColorPrincipalTeam();

        view.loadCollaborativeBoosterX2Color(color);
        view.loadCollaborativeBoosterProgressBarColor(color);

        // The file name embeds the franchise id; for example, an id of 7 gives
        // "helmet_franchise_7.png", which the CDN config turns into a full URL.
        String helmetImageUrl = Config.cdn.getFullName(String.format("helmet_franchise_%s.png", Config.id_franquicia));
        view.loadCollaborativeBoosterHelmetImage(helmetImageUrl);
    }

    private void loadTexts() {
        view.setCollaborativeBoosterTitle(Lang.get("franchise_battle", "points_booster"));
        view.setCollaborativeBoosterSubTitle(Lang.get("franchise_battle", "colaborate"));
        view.setCollaborativeBoosterVideoButtonText(Lang.get("video_reward", "ver_video"));
        view.setCollaborativeBoosterDescriptionText(Lang.get("franchise_battle", "booster_desc"));
    }

    private void loadCollaborativeBooster() {
        // The progress bar is redrawn on every call, including after each successful contribution.
        view.loadCollaborativeBoosterProgressBar(collaborativeBooster.getPointsPercent());

        if (collaborativeBooster.hasIncrementedPointsPercent()) {
            collaborativeBooster.updateOldNewPointsPercent();
            view.showNewCollaborationMessage(Lang.get("franchise_battle", "booster_update_toast"));
        }

        // Shows the formatted coin cost followed by the localized currency word.
        String coinsButtonText = String.format("%s %s", Functions.formatearNumero(collaborativeBooster.getCoinsCost()), Lang.get("comun", "escudos"));
        view.setCollaborativeBoosterCoinsButtonText(coinsButtonText);

        if (collaborativeBooster.isActive()) {
            view.showCollaborativeBoosterX2();
        } else {
            view.hideCollaborativeBoosterX2();
        }

        loadCollaborativeBoosterVisibility();
    }

    private void loadCollaborativeBoosterVisibility() {
        // Availability depends on the battle status held by Usuario, not on the booster data from
        // Liga.
        int status = Usuario.getInstance().getFranchiseBattleButtonData().getStatus();
        // The booster is only available while the battle status is 1 or 2
        if (status == 1 || status == 2) {
            view.enableCollaborativeBooster();
        } else {
            view.disableCollaborativeBooster();
        }
    }

    @Override
    public void onCollaborativeBoosterCoinsButtonClick() {
        // The active check comes first, so an active booster reports its own error even when the
        // capping limit is also reached.
        if (collaborativeBooster.isActive()) {
            view.showCollaborativeBoosterError("", Lang.get("franchise_battle", "booster_active_error"));
            return;
        }

        // Coin contributions are gated by the same video capping check as the video button.
        if (!isAbleToCollaborate()) {
            view.showCollaborativeBoosterError("", Lang.get("error", "liga_booster_capping_reached"));
            return;
        }

        // The loading indicator stays up until onContributeToBoosterSuccess hides it.
        view.showLoading();
        contributeToBooster.execute(this);
    }

    private boolean isAbleToCollaborate() {
        return AdsCappingManager.getInstance().hasToShowVideo(videoLocation);
    }

    @Override
    public void onCollaborativeBoosterVideoButtonClick() {
        if (collaborativeBooster.isActive()) {
            view.showCollaborativeBoosterError("", Lang.get("franchise_battle", "booster_active_error"));
            return;
        }

        if (isAbleToCollaborate()) {
            // The presenter passes itself as the VideoCallback, so onVideoLoaded or onError
            // follows.
            mainAds.loadVideo(videoLocation, this);
        } else {
            view.showCollaborativeBoosterError("", Lang.get("error", "liga_booster_capping_reached"));
        }
    }

    @Override
    public void onContributeToBoosterSuccess(CollaborativeBooster collaborativeBooster) {
        // The booster returned by the interactor replaces the held one before the redraw.
        this.collaborativeBooster = collaborativeBooster;
        view.hideLoading();
        loadCollaborativeBooster();
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        // Reached when the video cannot be provided; it clears loading and shows a generic "videos
        // unavailable" alert.
        view.hideLoading();

        String alertTitle = Lang.get("alertas", "info");
        String alertText = Lang.get("shieldcash", "videos_no_disponibles");
        view.showCollaborativeBoosterError(alertTitle, alertText);
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo) {
        // Loading stays visible until onUserVideoRewarded hides it.
        view.showLoading();
        userVideoReward.execute(videoLocation, amount, securityToken, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, CollaborativeBoosterEntity entity, int amount) {
        collaborativeBooster = entity.getCollaborativeBooster();
        // The call comes before loadCollaborativeBooster, so the redraw's increment check sees the
        // already updated values.
        collaborativeBooster.updateOldNewPointsPercent();

        // The booster is written back to Liga, so a later initialize reads the rewarded state.
        Liga.getInstance().setCollaborativeBooster(collaborativeBooster);
        view.hideLoading();
        loadCollaborativeBooster();
    }
}
