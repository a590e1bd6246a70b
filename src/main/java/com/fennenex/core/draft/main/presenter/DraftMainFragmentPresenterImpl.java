/*
 * Adapts the player-transaction list screen to the draft. It gives the base presenter draft texts,
 * icons and the GetDraftPlayersImpl interactor, and adds draft-state handling on top.
 * DraftButtonData is read from Usuario before the base initialize runs and again after each
 * successful player load. Its status decides mock versus real draft wording, which of the waiting,
 * live or finished layers show, and which countdown the base timer uses. Negotiation is blocked
 * for locked defensive positions and once the drafted-player cap is reached.
 */
package com.fennenex.core.draft.main.presenter;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.core.draft.main.interactor.GetDraftPlayersImpl;
import com.fennenex.core.draft.model.DraftButtonData;
import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

public class DraftMainFragmentPresenterImpl extends PlayerTransactionMainFragmentPresenterImpl {

    private DraftButtonData draftButtonData;

    public DraftMainFragmentPresenterImpl(MainAds mainAds)
    {
        super(mainAds);
    }

    @Override
    public void initialize()
    {
        // The data is read before super.initialize, so any overridden hook reached from there can
        // use isMockDraft without a null field.
        draftButtonData = Usuario.getInstance().getDraftButtonData();
        super.initialize();
    }

    @Override
    protected String obtainNoPlayersText()
    {
        return Lang.get("top_draft", "top_draft_info_started");
    }

    @Override
    protected String obtainSectionTitleText()
    {
        return isMockDraft() ? Lang.get("draft", "pre_draft") : Lang.get("seccion", "draft");
    }

    private boolean isMockDraft()
    {
        // Status 1 gets the mock (pre-draft) texts and icon; every other status gets the real
        // draft ones.
        return 1 == draftButtonData.getStatus();
    }

    @Override
    protected String obtainTipsDescriptionText()
    {
        return Lang.get("top_draft", "top_draft_info");
    }

    @Override
    protected String obtainTipsAccText()
    {
        return Lang.get("seccion", "draft");
    }

    @Override
    protected void loadResources()
    {
        super.loadResources();
        loadTipsBanner();
    }

    private void loadTipsBanner()
    {
        view.showTipsImage();
        view.hideTipsAccText();
        view.loadTipsResImage(isMockDraft()? R.drawable.mock_draft_icon : R.drawable.top_draft_icon);
    }

    @Override
    protected GetPlayerTransaction obtainPlayerTransactionInteractor()
    {
        return new GetDraftPlayersImpl();
    }

    @Override
    public void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData)
    {
        // A result with no view is dropped, because both the base handler and loadStatus write to
        // view.
        if(view == null)
            return;

        super.onGetPlayersTransactionSuccess(playerTransactionData);
        loadStatus();
    }

    private void loadStatus() {
        // The data is reloaded here, so the layers match the latest draft state rather than the
        // one read at initialize.
        draftButtonData = Usuario.getInstance().getDraftButtonData();

        // The info text, timer and no-players layer are reset first, and each state then turns on
        // only what it needs. A status that is none of the three leaves everything hidden.
        view.hideInfoText();
        view.stopTimer();
        view.hideNoPlayersTransactionLayer();
        if(draftButtonData.isWaiting()) loadWaitingStatus();
        else if(draftButtonData.isFinish()) loadFinishStatus();
        else if(draftButtonData.isLive()) loadLiveStatus();
    }

    private void loadLiveStatus() {
        // An empty list counts as having no players to show: it shows the no-players layer and
        // restarts the timer. A one-item list shows its player.
        if(playerTransactionData.getPlayerTransactions().isEmpty()) {
            view.showNoPlayersTransactionLayer();
            view.setNoPlayersText(obtainNoPlayersText());
            view.startTimer();
        }
        else view.hideNoPlayersTransactionLayer();
    }

    private void loadFinishStatus() {
        view.showInfoText();
        view.setInfoText(Lang.get("top_draft", isMockDraft()? "mock_finished_info" : "draft_finished_info"));
    }

    private void loadWaitingStatus() {
        // While waiting, the no-players layer carries the countdown text and the timer drives it.
        view.showNoPlayersTransactionLayer();
        view.startTimer();

        view.showInfoText();

        view.setNoPlayersText(Lang.get("top_draft", "top_draft_info_waiting", isMockDraft()? Lang.get("draft", "mock_draft_countdown") : Lang.get("draft", "draft_countdown")));
        view.setInfoText(Lang.get("top_draft", isMockDraft()? "mock_next_info" : "draft_next_info"));
    }

    @Override
    protected String obtainNegotiationDialogText()
    {
        return Lang.get("top_draft", "negociar_con");
    }

    @Override
    protected String obtainTipsLogoUriImage()
    {
        return Config.cdn.getFullName("logo_draft.png");
    }

    @Override
    public void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction)
    {
        // Offensive players can always be negotiated, defensive ones only once unlocked. Otherwise
        // an error dialog is shown and the base handler is never called.
        boolean canDraftThisPosition = playerTransaction.isOffensivePosition() || Usuario.getInstance().isDefensiveUnlocked();

        if(canDraftThisPosition) super.onPlayerTransactionNegotiateButtonClick(playerTransaction);
        else view.showErrorDialog(Lang.get("top_draft", "unavailable_defensive_player"));
    }

    @Override
    protected String getFormattedNegotiationDialogText(PlayerTransaction playerTransaction)
    {
        int draftPlayers = 0;
        // Counts squad players whose draft status equals the current draft status. For example,
        // with a maximum of 3 and three matching players, the max_draft_players text replaces the
        // normal dialog text.
        for(Jugador jugador : Usuario.getInstance().getPlantilla()) if(draftButtonData.getStatus() == jugador.getDraftStatus()) draftPlayers++;
        if(draftPlayers >= draftButtonData.getMaxDraftPlayers()) return Lang.get("top_draft", "max_draft_players");
        else return super.getFormattedNegotiationDialogText(playerTransaction);
    }

    @Override
    protected int getCountdown() {
        // Waiting uses the draft start countdown and live uses the player-list countdown. Finished
        // or any other state returns 0.
        int countdown = 0;
        if(draftButtonData.isWaiting()) countdown = draftButtonData.getCountdown();
        else if(draftButtonData.isLive()) countdown = playerTransactionData.getCountdown();
        return countdown;
    }

    @Override
    protected int obtainBackgroundResId()
    {
        return R.drawable.top_draft_bg;
    }
}
