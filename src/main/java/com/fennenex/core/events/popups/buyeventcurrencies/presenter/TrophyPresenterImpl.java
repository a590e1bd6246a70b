/*
 * Configures the shared buy-currency popup for trophies, combining a coin purchase with an
 * optional rewarded-video offer. The constructor reads the trophy pack from EventManagerSingleton
 * and the daily-events-tickets opt-in section from the ads configuration. initialize lets the base
 * class fill in texts and cost, then shows or hides the video panel. The video and purchase flows
 * each show loading and resume in callbacks on this presenter, and a successful purchase swaps in
 * the returned pack and reruns initialize.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyEventsTickets;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.TrophyCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.interactor.BuyTrophies;
import com.fennenex.core.events.popups.buyeventcurrencies.interactor.BuyTrophiesImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class TrophyPresenterImpl extends BuyEventCurrenciesFragmentPresenterImpl implements VideoCallback, RegisterOptinVideoReward.Callback, BuyTrophies.Callback {

    private static final VideoLocation VIDEO_LOCATION = VideoLocation.DAILY_EVENTS_TICKETS;

    private MainAds mainAds;

    private TrophyCurrency trophyCurrency;

    private AdOptinSectionDailyEventsTickets adOptinSectionDailyEventsTickets;

    private AdsCappingManager adsCappingManager;

    private BuyTrophies buyTrophies;

    public TrophyPresenterImpl(MainAds mainAds) {
        super();
        this.mainAds = mainAds;
        // The section lookup can yield null, which loadOptin and obtainBottomDescriptionText both
        // treat as no video offer.
        adOptinSectionDailyEventsTickets = (AdOptinSectionDailyEventsTickets) AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.DAILY_EVENTS_TICKETS);
        adsCappingManager = AdsCappingManager.getInstance();
        buyTrophies = new BuyTrophiesImpl();
        trophyCurrency = EventManagerSingleton.getInstance().getTrophyCurrency();
    }

    @Override
    public void initialize() {
        super.initialize();
        loadOptin();
    }

    private void loadOptin() {
        // The panel appears only when an opt-in section exists and the capping manager allows
        // another video at this location.
        boolean showBottomPanel = adOptinSectionDailyEventsTickets != null && adsCappingManager.hasToShowVideo(VIDEO_LOCATION);
        if (!showBottomPanel) {
            view.hideBottomPanelInfo();
        } else {
            view.showBottomPanelInfo();
        }
    }

    @Override
    protected String obtainImageUrl() {
        return String.format("drawable://%s", R.drawable.icon_trophy);
    }

    @Override
    protected String obtainTopDescriptionText() {
        // Replaces the "$$$" placeholder in the localized string with the formatted pack amount.
        return Lang.get("events", "more_gp_trophies").replace("$$$", Functions.formatearNumero(trophyCurrency.getPackAmount()));
    }

    @Override
    protected String obtainBottomDescriptionText() {
        // Falls back to 0 free trophies when there is no opt-in section.
        int freeTrophies = adOptinSectionDailyEventsTickets != null ? adOptinSectionDailyEventsTickets.getDailyTickets() : 0;
        return Lang.get("events", "one_gp_trophy").replace("$$$", Functions.formatearNumero(freeTrophies));
    }

    @Override
    protected String obtainDescriptionText() {
        return Lang.get("events", "gp_trophy_desc");
    }

    @Override
    protected String obtainTitleText() {
        return Lang.get("events", "gp_trophy");
    }

    @Override
    protected int obtainTopBuyButtonCost() {
        return trophyCurrency.getPackCost();
    }

    @Override
    public void onVideoButtonClick() {
        view.showLoading();
        // The loading indicator shown here is cleared by onVideoLoaded or onError, both reached
        // through this presenter as VideoCallback.
        mainAds.loadVideo(VIDEO_LOCATION, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();
        String messageTitle = Lang.get("alertas", "info");
        String messageBody = Lang.get("shieldcash", "videos_no_disponibles");
        view.showVideoErrorDialog(messageTitle, messageBody);
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
    }

    @Override
    public void onBuyButtonClick() {
        // Uses the same rule as the shirt purchase: fewer coins than the pack cost shows an error
        // without a request.
        if (Usuario.getInstance().getEscudos() < trophyCurrency.getPackCost()) {
            view.showNotEnoughCoinsError();
        } else {
            view.showLoading();
            buyTrophies.execute(trophyCurrency.getId(), this);
        }
    }

    @Override
    public void onBuyTrophiesSuccess(TrophyCurrency trophyCurrency) {
        this.trophyCurrency = trophyCurrency;
        // Rerunning initialize also re-evaluates the video panel, since loadOptin runs again.
        initialize();
        view.hideLoading();
    }

}
