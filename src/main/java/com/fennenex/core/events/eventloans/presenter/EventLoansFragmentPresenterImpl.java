/*
 * Runs the loans pack offer screen. initialize fills the texts and image and decides whether to
 * show the opt-in button, or closes the screen when the pack is missing or disabled. The buy
 * button either posts OnLoansPackAuthorizedToBuy(false) on the EventBus in pre-signed mode, or
 * buys the pack for eventId and then moves to the lineup. The opt-in button loads a rewarded video
 * through MainAds with this presenter as the callback. A finished video registers the reward, then
 * posts OnLoansPackAuthorizedToBuy(true). setView must run before initialize.
 */
package com.fennenex.core.events.eventloans.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.FreeEventPackPlayersRegisterOptinVideoReward;
import com.fennenex.ads.interactor.FreeEventPackPlayersRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.events.eventinscription.model.OnLoansPackAuthorizedToBuy;
import com.fennenex.core.events.eventloans.interactor.BuyLoansPack;
import com.fennenex.core.events.eventloans.interactor.BuyLoansPackImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

public class EventLoansFragmentPresenterImpl extends BasePresenterImpl implements EventLoansFragmentPresenter, BuyLoansPack.Callback, OptinVideoCallback, RegisterOptinVideoReward.Callback {


    private EventLoansFragmentView view;
    private LoansPack loansPack;
    private int eventId;
    private BuyLoansPack buyLoansPack;
    private boolean isPreSigned;
    private AdsCappingManager adsCappingManager;
    /**
     * The same location is used for the capping check and for loading the video, so both refer to
     * one placement.
     */
    private static final VideoLocation VIDEO_LOCATION = VideoLocation.FREE_EVENT_PACK_PLAYERS;
    private MainAds mainAds;
    private FreeEventPackPlayersRegisterOptinVideoReward registerOptinVideoReward;
    /**
     * Reset on each opt-in click and set once the video is shown. It stops onRewardedVideoLoaded
     * from requesting the video again after it has appeared.
     */
    private boolean isVideoShown;

    public EventLoansFragmentPresenterImpl(int eventId, LoansPack loansPack, boolean isPreSigned, MainAds mainAds) {
        this.eventId = eventId;
        this.loansPack = loansPack;
        this.buyLoansPack = new BuyLoansPackImpl();
        this.isPreSigned = isPreSigned;
        this.adsCappingManager = AdsCappingManager.getInstance();
        this.mainAds = mainAds;
        this.registerOptinVideoReward = new FreeEventPackPlayersRegisterOptinVideoRewardImpl();
    }

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        // The view passed in must implement EventLoansFragmentView, otherwise this cast throws
        // ClassCastException.
        view = (EventLoansFragmentView) baseView;
    }

    @Override
    public void initialize() {
        loadLoansPack();
    }

    private void loadLoansPack() {
        // Returning here means the text and image loaders never see a null pack.
        if (loansPack == null || !loansPack.isEnabled()) {
            view.closeFragment();
            return;
        }
        loadTexts();
        loadResources();
        loadOptinIfNeeded();
    }

    private void loadOptinIfNeeded() {
        boolean hasToShowVideo = adsCappingManager.hasToShowVideo(VIDEO_LOCATION);
        // The opt-in button shows only when both hold. For example, with isPreSigned false it
        // stays hidden whatever the capping manager answers.
        boolean showOptin = isPreSigned && hasToShowVideo;
        if (!showOptin) {
            view.hideOptinButton();
            return;
        }
        view.showOptinButton();
    }

    private void loadResources() {
        // The stored image name is resolved to a full CDN path before it is handed to the image
        // loader.
        String image = Config.cdn.getFullName(loansPack.getImage());
        view.loadEventPackImage(image);
    }

    private void loadTexts() {
        view.setTitleText(loansPack.getTitle());
        view.setDescriptionText(loansPack.getDescription());
        view.setButtonText(Lang.get("comun", "comprar"));
        view.setBuyButtonCostText(Functions.formatearNumero(loansPack.getCost()));
        view.setOptinButtonText(Lang.get("video_reward", "ver_video"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onBuyButtonClick() {
        // In pre-signed mode no purchase request is made here. The screen closes and the event is
        // posted with false, marking an authorization that did not come from a video.
        if (isPreSigned) {
            view.closeFragmentImmediate();
            EventBus.getDefault().post(new OnLoansPackAuthorizedToBuy(false));
            return;
        }
        // The spinner is hidden in onBuyLoansPackSuccess.
        view.showLoading();
        buyLoansPack.execute(eventId, this);
    }

    @Override
    public void onBuyLoansPackSuccess(Event event) {
        // The pack is replaced with the one on the purchased event and the screen is reloaded. If
        // that pack is null or disabled, closeFragment is called, but hideLoading and goToLineup
        // still run.
        loansPack = event.getLoansPack();
        loadLoansPack();
        view.hideLoading();
        view.goToLineup(event);
    }

    @Override
    public void onOptinButtonClick() {
        view.showLoading();
        isVideoShown = false;
        // The callback is attached before loading so load results reach this presenter. It stays
        // attached until onDestroyView.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VIDEO_LOCATION);
    }

    @Override
    public void onRewardedVideoLoaded() {
        Functions.myLog("zzzAAA", "onRewardedVideoLoaded");
        // Ad callbacks are ignored while no view has been set.
        if (view == null) return;
        view.hideLoading();
        // A load that completes before any video was shown triggers a second loadOptinVideo for
        // the same location. Later load notifications only hide the spinner.
        if (!isVideoShown) mainAds.loadOptinVideo(VIDEO_LOCATION);
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");
        if (view == null) return;
        view.hideLoading();
    }

    @Override
    public void onRewardedVideoShown() {
        if (view == null) return;
        view.hideLoading();
        isVideoShown = true;
        Functions.myLog("zzzAAA", "onRewardedVideoShown");
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        if (view == null) return;
        Functions.myLog("zzzAAA", "onRewardedVideoFinished");
        view.showLoading();
        // Registers the reward for this pack id with the ad metrics. onRegisteredOptinVideoReward
        // finishes the flow.
        registerOptinVideoReward.execute(loansPack.getId(), metricAdInfo, this);
    }

    @Override
    public void onRewardedVideoClosed() {
        if (view == null) return;
        view.hideLoading();
        Functions.myLog("zzzAAA", "onRewardedVideoClosed");
    }

    @Override
    public void videoIsLoaded() {

    }

    @Override
    public void onDestroyView() {
        // Detaching keeps later ad events from reaching a presenter whose view is gone.
        mainAds.detachOptinVideoCallback(this);
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
        view.closeFragmentImmediate();
        // true marks the authorization as earned by the video, in contrast to the false posted
        // from the buy button.
        EventBus.getDefault().post(new OnLoansPackAuthorizedToBuy(true));
    }
}
