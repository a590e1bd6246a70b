/*
 * Presents a list of player transactions. On initialize it pushes the background, logo and texts
 * to the view, then shows loading and runs the fetch interactor, whose callback stores the data
 * and renders it. Subclasses supply the interactor, resources, texts and countdown through the
 * abstract obtain methods. A negotiate tap either opens negotiation directly or first shows a
 * dialog with the cost. An opt-in tap loads a rewarded video; once it finishes, the reward is
 * registered and the selected item's cost is reduced by the draft section's coin discount.
 * onDestroyView clears the view field, so late ad and timer callbacks check it for null first.
 */
package com.fennenex.core.playertransaction.main.presenter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.fennenex.ads.interactor.DraftRegisterOptinVideoReward;
import com.fennenex.ads.interactor.DraftRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDraft;
import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransaction;
import com.fennenex.core.playertransaction.main.interactor.RefreshPlayerTransactionData;
import com.fennenex.core.playertransaction.main.interactor.RefreshPlayerTransactionDataImpl;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public abstract class PlayerTransactionMainFragmentPresenterImpl extends BasePresenterImpl
        implements PlayerTransactionMainFragmentPresenter, GetPlayerTransaction.Callback, OptinVideoCallback,
        RegisterOptinVideoReward.Callback, RefreshPlayerTransactionData.Callback {

    private GetPlayerTransaction getPlayerTransaction;
    private RefreshPlayerTransactionData refreshPlayerTransactionData;
    protected PlayerTransactionMainFragmentView view;

    private MainAds mainAds;
    private VideoLocation videoLocation;
    private AdOptinSectionDraft adOptinSectionDraft;
    private DraftRegisterOptinVideoReward registerOptinVideoReward;

    /**
     * Holds a fresh instance until the first fetch or refresh callback replaces it; the opt-in
     * reward path re-renders from this same object.
     */
    protected PlayerTransactionData playerTransactionData;

    /**
     * Reset on each opt-in tap and set by onRewardedVideoShown; onRewardedVideoLoaded reads it to
     * decide whether to call loadOptinVideo again.
     */
    private boolean isOptinVideoShown;
    /**
     * Item from the latest opt-in tap; its id is sent with the reward, and its cost is the one
     * discounted once the reward is registered.
     */
    private PlayerTransaction lastSelectedPlayerTransaction;

    protected abstract GetPlayerTransaction obtainPlayerTransactionInteractor();

    protected abstract int obtainBackgroundResId();

    protected abstract String obtainTipsLogoUriImage();

    protected abstract String obtainSectionTitleText();

    protected abstract String obtainNoPlayersText();

    protected abstract String obtainTipsAccText();

    protected abstract String obtainTipsDescriptionText();

    protected abstract String obtainNegotiationDialogText();

    protected abstract int getCountdown();

    public PlayerTransactionMainFragmentPresenterImpl(MainAds mainAds) {
        // This abstract call runs from the constructor, so it runs before any subclass field
        // initializer or constructor body; the implementation must not rely on subclass fields.
        this.getPlayerTransaction = obtainPlayerTransactionInteractor();
        this.playerTransactionData = new PlayerTransactionData();
        this.mainAds = mainAds;
        this.videoLocation = VideoLocation.DRAFT;
        this.registerOptinVideoReward = new DraftRegisterOptinVideoRewardImpl();
        this.refreshPlayerTransactionData = new RefreshPlayerTransactionDataImpl();
        // Looks up the draft entry of the ads opt-in config and casts it; its coin discount is
        // applied in onRegisteredOptinVideoReward.
        this.adOptinSectionDraft = (AdOptinSectionDraft)AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.DRAFT);
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // setView must be called before initialize, since every step there goes through this
        // field.
        this.view = (PlayerTransactionMainFragmentView) view;
    }

    @Override
    public void initialize() {
        // Resources and texts are set before the fetch starts, so they are in place while loading
        // is shown.
        loadResources();
        loadTexts();
        fetchPlayerTransactions();
    }

    protected void loadResources() {
        view.loadBackground(obtainBackgroundResId());
        view.loadTipsLogoImage(obtainTipsLogoUriImage());
    }

    private void fetchPlayerTransactions() {
        view.showLoading();
        getPlayerTransaction.execute(this);
    }

    private void loadTexts() {
        view.setSectionTitleText(obtainSectionTitleText());
        view.setNoPlayersText(obtainNoPlayersText());
        view.setTipsAccText(obtainTipsAccText());
        view.setTipsDescriptionText(obtainTipsDescriptionText());
    }

    @Override
    public void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData) {
        this.playerTransactionData = playerTransactionData;
        if (view == null) return;
        view.hideLoading();
        renderUI();
    }

    private void renderUI() {
        view.renderItems(playerTransactionData.getPlayerTransactions());
        // With no transaction, the empty-state layer and the countdown timer are shown. From one
        // item on, the timer stops and the layer hides.
        if (playerTransactionData.getPlayerTransactions().isEmpty()) {
            view.startTimer();
            view.showNoPlayersTransactionLayer();
        } else {
            view.stopTimer();
            view.hideNoPlayersTransactionLayer();
        }
    }

    @Override
    public void onSwipeRefresh() {
        fetchPlayerTransactions();
    }

    @Override
    public void onPlayerTransactionNegotiateButtonClick(PlayerTransaction item) {
        // An item already in negotiation, or one whose cost is 0, goes straight to the negotiation
        // screen; otherwise the cost dialog is shown, and accepting it reaches the same screen
        // through onNegotiationDialogAcceptClick.
        boolean openNegotiation = item.isNegotiating() || item.getNegotiationCost() == 0;
        if (openNegotiation) {
            view.launchNegotiation(item);
        } else {
            view.launchNegotiationDialog(item, getFormattedNegotiationDialogText(item));
        }
    }

    protected String getFormattedNegotiationDialogText(PlayerTransaction item) {
        String rawDialogText = obtainNegotiationDialogText();
        // Fills the subclass's template with the item's short name and its cost as text.
        rawDialogText = Functions.replaceText(
                rawDialogText,
                item.getNombreReducido(),
                String.valueOf(item.getNegotiationCost()));
        final String confirmInfo = Lang.get("top_players", "confirm_info");
        final SpannableStringBuilder negotiationSpannedText = new SpannableStringBuilder()
                .append(rawDialogText)
                .append("\n\n");
        // spanStart marks where the confirm info begins, after the template text and the blank
        // line, so both spans cover exactly the confirm info.
        int spanStart = negotiationSpannedText.length();
        negotiationSpannedText.append(confirmInfo)
                .setSpan(new ForegroundColorSpan(Color.parseColor("#BDBDBD")), spanStart, spanStart + confirmInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int textSize = view.getContext().getResources().getDimensionPixelSize(R.dimen._9sp);
        negotiationSpannedText.setSpan(new AbsoluteSizeSpan(textSize), spanStart, spanStart + confirmInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return negotiationSpannedText.toString();
    }

    @Override
    public void onNegotiationDialogAcceptClick(PlayerTransaction item) {
        view.launchNegotiation(item);
    }

    @Override
    public void onPlayerTransactionCloseNegotiation() {
        // Closing a negotiation fetches the whole list again, with the loading indicator shown.
        fetchPlayerTransactions();
    }

    @Override
    public void onPlayerTransactionProfileButtonClick(PlayerTransaction item) {
        view.launchPlayerProfile(item);
    }

    @Override
    public void onPlayerTransactionOpenNegotiation() {
        // Re-renders the stored items without fetching.
        view.renderItems(playerTransactionData.getPlayerTransactions());
    }

    @Override
    public void onTimerUpdate() {
        // Ticks can still arrive after onDestroyView has cleared the view.
        if (view == null) {
            return;
        }
        final int countdown = getCountdown();
        // At zero or below, the timer is stopped, but the text is still set once more for that
        // value.
        if (countdown <= 0) {
            view.stopTimer();
        }
        view.setTimerText(Functions.getFormattedTextFromSecs(countdown, true));
    }

    @Override
    public void onPlayerTransactionOptinButtonClick(final PlayerTransaction item) {
        // Remembered for the reward step; the shown flag is cleared so this tap's flow starts from
        // false.
        this.lastSelectedPlayerTransaction = item;
        view.showLoading();
        isOptinVideoShown = false;
        // The presenter is attached as the ad callback before the draft video is requested, so
        // every load and playback event comes back here.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(videoLocation);
    }

    @Override
    public void videoIsLoaded() { }

    @Override
    public void onRewardedVideoLoaded() {
        Functions.myLog("zzzAAA", "onRewardedVideoLoaded");
        if (view != null) {
            view.hideLoading();
            // Calls loadOptinVideo a second time only while no shown callback has arrived for this
            // tap.
            if (!isOptinVideoShown) {
                mainAds.loadOptinVideo(videoLocation);
            }
        }
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");
        if (view != null) {
            view.hideLoading();
            // On failure the callback is detached, so later ad events no longer reach this
            // presenter.
            mainAds.detachOptinVideoCallback(this);
        }
    }

    @Override
    public void onRewardedVideoShown() {
        if (view != null) {
            view.hideLoading();
            isOptinVideoShown = true;
            Functions.myLog("zzzAAA", "onRewardedVideoShown");
        }
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        if (view != null) {
            Functions.myLog("zzzAAA", "onRewardedVideoFinished");
            mainAds.detachOptinVideoCallback(this);
            view.showLoading();
            // Falls back to id 0 when no item was selected; the result of registering comes back
            // in onRegisteredOptinVideoReward.
            int playerId = lastSelectedPlayerTransaction == null ? 0 : lastSelectedPlayerTransaction.getId();
            registerOptinVideoReward.execute(playerId, metricAdInfo, this);
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        if (view != null) {
            view.hideLoading();
            Functions.myLog("zzzAAA", "onRewardedVideoClosed");
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches from the ads before clearing the view; any callback that still arrives sees a
        // null view and does nothing.
        mainAds.detachOptinVideoCallback(this);
        this.view = null;
        super.onDestroyView();
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        if (view != null) {
            view.hideLoading();

            int currentNegotiationCost = lastSelectedPlayerTransaction.getNegotiationCost();
            // The discount is subtracted and clamped at zero: a cost of 50 with a discount of 30
            // gives 20, while a cost of 20 with a discount of 30 gives -10, which is stored as 0.
            int discountedNewNegotiationCost = currentNegotiationCost - adOptinSectionDraft.getCoinsDiscount();
            if (discountedNewNegotiationCost < 0) {
                discountedNewNegotiationCost = 0;
            }

            lastSelectedPlayerTransaction.setNegotiationCost(discountedNewNegotiationCost);
            // Reuses the success callback with the stored data to hide loading and re-render the
            // list.
            onGetPlayersTransactionSuccess(playerTransactionData);
        }
    }

    @Override
    public void onItemTimeRunningOut() {
        view.showLoading();
        // Sends the current data to the refresh interactor; its result arrives in
        // onRefreshPlayerTransactionData, which replaces the data and re-renders the same way a
        // fetch does.
        refreshPlayerTransactionData.execute(this.playerTransactionData, this);
    }

    @Override
    public void onRefreshPlayerTransactionData(PlayerTransactionData playerTransactionData) {
        this.playerTransactionData = playerTransactionData;
        view.hideLoading();
        renderUI();
    }
}
