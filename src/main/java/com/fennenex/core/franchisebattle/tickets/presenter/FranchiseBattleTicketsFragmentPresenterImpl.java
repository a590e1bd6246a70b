/*
 * Drives the tickets popup from the user's ticket count and the configured maximum, and runs the
 * coin purchase and rewarded-video flows. setView must be called before initialize, which sets the
 * image and texts and then picks either the refill or the full state. Buying shows loading until
 * BuyTickets reports success, then closes the screen. The video button loads an ad through
 * MainAds. Both a loaded video and a confirmed reward rerun initialize, so the counts and the
 * capping check are read again.
 */
package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.core.franchisebattle.tickets.interactor.BuyTickets;
import com.fennenex.core.franchisebattle.tickets.interactor.BuyTicketsImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class FranchiseBattleTicketsFragmentPresenterImpl extends BasePresenterImpl implements FranchiseBattleTicketsFragmentPresenter,
        BuyTickets.Callback, VideoCallback, UserVideoReward.Callback<Void> {

    private FranchiseBattleTicketsFragmentView view;
    private BuyTickets buyTickets;
    private MainAds mainAds;
    /**
     * Fixed to FREE_TICKETS, and the same location serves both the capping check and the video
     * load.
     */
    private VideoLocation videoLocation;
    private UserVideoReward<Void> userVideoReward;

    public FranchiseBattleTicketsFragmentPresenterImpl(MainAds mainAds) {
        buyTickets = new BuyTicketsImpl();
        this.mainAds = mainAds;
        videoLocation = VideoLocation.FREE_TICKETS;
        userVideoReward = new VoidUserVideoRewardImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Casts the generic view, so whatever is passed here must implement
        // FranchiseBattleTicketsFragmentView.
        this.view = (FranchiseBattleTicketsFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();

        // Only a count strictly below the maximum gives the refill state. For example, with a
        // maximum of 10, holding 4 shows the refill state, while holding 10 or more shows the
        // no-more-tickets text.
        if(Usuario.getInstance().getTickets() < Config.config_max_tickets) {
            loadMoreTickets();
        } else {
            loadNoMoreTickets();
        }
    }

    private void loadMoreTickets() {
        // With a maximum of 10 and 4 held this is 6, which replaces $$$. The video line instead
        // shows config_tickets_recarga.
        int availableTickets = Config.config_max_tickets - Usuario.getInstance().getTickets();
        view.setAvailableTicketsPerCoinsText(Lang.get("franchise_battle", "more_tickets").replace("$$$", Functions.formatearNumero(availableTickets)));
        view.setAvailableTicketsPerVideoText(Lang.get("franchise_battle", "more_tickets").replace("$$$", Functions.formatearNumero(Config.config_tickets_recarga)));
        view.setDescriptionText(Lang.get("franchise_battle", "buy_tickets_desc"));
        view.loadMoreTickets();
        // Runs after view.loadMoreTickets has made both groups visible, so the video group ends up
        // hidden whenever capping says no video.
        if(AdsCappingManager.getInstance().hasToShowVideo(videoLocation)) {
            view.showVideoButton();
        } else {
            view.hideVideoButton();
        }
    }

    private void loadNoMoreTickets() {
        view.setDescriptionText(Lang.get("franchise_battle", "buy_tickets_error"));
        view.loadNoMoreTickets();
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("comun", "tickets"));
        view.setBuyText(Lang.get("comun", "comprar"));
        // The cost is the price times the missing tickets, so a price of 5 with 6 missing gives
        // 30. It is computed in both states, but the buy group is hidden when no tickets are
        // missing.
        view.setBuyCostText(Functions.formatearNumero(Config.config_tickets_coins_price * (Config.config_max_tickets - Usuario.getInstance().getTickets())));
        view.setVideoText(Lang.get("video_reward", "ver_video"));
    }

    private void loadResources() {
        view.loadEmployeeImage();
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onBuyButtonClick() {
        view.showLoading();
        buyTickets.execute(this);
    }

    @Override
    public void onBuyTicketsSuccess() {
        view.hideLoading();
        view.closeFragment();
    }

    @Override
    public void onVideoButtonClick() {
        view.showLoading();
        mainAds.loadVideo(videoLocation, this);
    }

    @Override
    public void onVideoLoaded() {
        // Rerunning initialize refreshes the counts and asks the capping manager again whether the
        // video button should show.
        view.hideLoading();
        initialize();
    }

    @Override
    public void onError() {
        // Every video load failure leads to the same info dialog.
        view.hideLoading();
        String title = Lang.get("alertas", "info");
        String message = Lang.get("shieldcash", "videos_no_disponibles");
        view.showVideoErrorDialog(title, message);
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo) {
        view.showLoading();
        userVideoReward.execute(videoLocation, amount, securityToken, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Void data, int rewardAmount) {
        // The Void data is ignored, and the refreshed state comes from initialize reading Usuario
        // again.
        view.hideLoading();
        initialize();
    }

}
