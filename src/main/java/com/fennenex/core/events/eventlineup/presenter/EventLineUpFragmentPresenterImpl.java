/*
 * Keeps the state behind the event lineup screen: the Event, its slots in a SelectedPlayers, a
 * dirty flag, the current page and the player waiting for a video change. initialize and each
 * update rebuild the pages and slots from the event and push them to the view. Stored usages, the
 * recovery earned since the last usage update and the seconds left in the current step go along
 * with them. Tap handlers edit the slots in memory and mark them changed, and onPause sends the
 * ids to SaveEventLineUpImpl. Both the save reply and a video player change store the new event in
 * EventManagerSingleton and post EventLineUpSaved.
 */
package com.fennenex.core.events.eventlineup.presenter;

import android.util.SparseIntArray;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.events.EventLineUpSaved;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.eventlineup.interactor.ChangeEventPlayerVideoReward;
import com.fennenex.core.events.eventlineup.interactor.ChangeEventPlayerVideoRewardImpl;
import com.fennenex.core.events.eventlineup.interactor.SaveEventLineUp;
import com.fennenex.core.events.eventlineup.interactor.SaveEventLineUpImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.PlayerUsage;
import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The event lineup: LINEUP_SIZE slots (SelectedPlayers, each slot counting 1 in the power lineup
 * average) filled from the event's players, shown in pages of PAGE_SIZE. A tired player (no usage
 * left) cannot be lined up; a player who is not full can be recovered (tired player popup). The
 * lineup is saved when the screen is left, if it changed, and the saved event is posted
 * (EventLineUpSaved). A player can be changed for another one by watching a rewarded video
 * (ChangeEventPlayerVideoRewardImpl).
 */
public class EventLineUpFragmentPresenterImpl extends BasePresenterImpl implements EventLineUpFragmentPresenter,
        VideoCallback, SaveEventLineUp.Callback, UserVideoReward.Callback<Event> {
    public static final int LINEUP_SIZE = 5;
    /**
     * Rows per player page, counting the null rows that pad the last page.
     */
    static final int PAGE_SIZE = 4;

    private EventLineUpFragmentView view;
    private Event event;
    private final MainAds mainAds;
    private final SaveEventLineUp saveEventLineUp;
    private final ChangeEventPlayerVideoReward changeEventPlayerVideoReward;
    private SelectedPlayers lineUp;
    /**
     * Set once the user edits the slots; while it is set, event updates leave the edited slots
     * alone, and onPause saves and clears it.
     */
    private boolean lineUpChanged;
    private int currentPage;
    private int pageCount;
    /**
     * The player chosen for a video change, kept until the reward arrives or the video fails to
     * load.
     */
    private Jugador playerToChange;

    public EventLineUpFragmentPresenterImpl(Event event, MainAds mainAds) {
        this.event = event;
        this.mainAds = mainAds;
        this.saveEventLineUp = new SaveEventLineUpImpl();
        this.changeEventPlayerVideoReward = new ChangeEventPlayerVideoRewardImpl();
    }

    /**
     * The event's saved lineup as slots (players the event no longer has are left out).
     */
    public static SelectedPlayers obtainLineUp(Event event) {
        SparseIntArray dividers = new SparseIntArray();
        for (int i = 0; i < LINEUP_SIZE; i++)
            dividers.put(i, 1);
        SelectedPlayers lineUp = new SelectedPlayers(LINEUP_SIZE, dividers);
        // Saved ids are matched against the event's players in saved order, and an id with no
        // matching player is skipped.
        for (Integer playerId : event.getLineUpPlayers())
            for (Jugador jugador : event.getEventPlayers())
                if (jugador.getId() == playerId) lineUp.set(jugador);
        return lineUp;
    }

    /**
     * Whole recovery steps since the event's last usage update times the amount each one gives;
     * e.g. 250 s with a 100 s step and amount 5 gives 10.
     */
    static int obtainUsageRecovery(Event event) {
        // Integer division drops the partial step, so 99 s with a 100 s step still gives 0.
        long secondsPassed = System.currentTimeMillis() / 1000L - event.getLastUsageUpdate();
        return (int) (secondsPassed / Config.configPlayerRecoveryTime) * Config.configPlayerRecoveryAmount;
    }

    /**
     * Each player's usage now: the stored one plus what was recovered since, up to maxUsages.
     * Players without a stored usage are left out (they are fully rested).
     */
    public static SparseIntArray obtainCurrentUsages(Event event, int maxUsages) {
        SparseIntArray usages = new SparseIntArray();
        if (event.getPlayerUsages() == null) return usages;
        int recovery = obtainUsageRecovery(event);
        for (PlayerUsage playerUsage : event.getPlayerUsages())
            usages.put(playerUsage.getId(), Math.min(maxUsages, playerUsage.getUsage() + recovery));
        return usages;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EventLineUpFragmentView) view;
    }

    @Override
    public void initialize() {
        // Prefers the singleton's copy of this event when one has the same id; if several match,
        // the last one wins.
        for (Event stored : EventManagerSingleton.getInstance().getEvents())
            if (stored.getId() == event.getId()) event = stored;
        lineUp = obtainLineUp(event);
        lineUpChanged = false;
        currentPage = 0;

        view.setTitleText(event.getName());
        view.setOptinButtonText(Lang.get("video_reward", "ver_video"));
        // The optin button shows only while ads capping still allows a recovery video.
        if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.EVENT_PLAYER_RECOVERY)) view.showOptinButton();
        else view.hideOptinButton();

        renderAll();
    }

    private void renderAll() {
        renderEventPlayers();
        renderLineUp();
        updateArrows();
    }

    private void renderEventPlayers() {
        List<List<Jugador>> pages = new ArrayList<>();
        List<Jugador> page = null;
        for (Jugador jugador : event.getEventPlayers()) {
            // A new page starts on the first player and whenever the current page is full; for
            // example, 9 players give pages of 4, 4 and 1, and padding turns the last into 1
            // player plus 3 nulls.
            if (page == null || page.size() == PAGE_SIZE) {
                page = new ArrayList<>();
                pages.add(page);
            }
            page.add(jugador);
        }
        // With no players there is still one page of PAGE_SIZE null rows, so the pager is never
        // empty.
        if (pages.isEmpty()) pages.add(new ArrayList<>());
        // The last page is filled up with empty rows.
        while (pages.get(pages.size() - 1).size() < PAGE_SIZE)
            pages.get(pages.size() - 1).add(null);
        pageCount = pages.size();
        // Keeps the page index valid when the list shrinks; for example, going from 3 pages to 2
        // with page 2 selected moves to page 1.
        if (currentPage >= pageCount) currentPage = pageCount - 1;

        view.renderEventPlayers(pages, storedUsages(), maxUsages(), obtainUsageRecovery(event), currentClickSeconds());
    }

    private void renderLineUp() {
        view.renderLineUp(lineUp, storedUsages(), maxUsages(), obtainUsageRecovery(event), currentClickSeconds());
        // The power is shown with two decimals in the device locale, so 7.5 shows as 7.50.
        view.setPowerLineUpText(String.format(Locale.getDefault(), "%.2f", lineUp.getPowerLineup()));
    }

    private void updateArrows() {
        // The left arrow shows from page 1 onward and the right arrow up to the second-to-last
        // page; with a single page both hide.
        view.setArrowsVisibility(currentPage > 0, currentPage < pageCount - 1);
    }

    private int maxUsages() {
        return EventManagerSingleton.getInstance().getMaxUsages();
    }

    /**
     * Stored usages; a player without one is fully rested.
     */
    private SparseIntArray storedUsages() {
        // Players with no stored usage are filled in as maxUsages, so every event player has an
        // entry.
        SparseIntArray stored = event.getPlayerUsages() != null ? event.getPlayerUsagesAsSparseIntArray() : new SparseIntArray();
        SparseIntArray usages = new SparseIntArray();
        for (Jugador jugador : event.getEventPlayers())
            usages.put(jugador.getId(), stored.get(jugador.getId(), maxUsages()));
        return usages;
    }

    /**
     * Seconds left of the recovery step under way.
     */
    private int currentClickSeconds() {
        long secondsPassed = System.currentTimeMillis() / 1000L - event.getLastUsageUpdate();
        // The result runs from the step length down to 1; for example, 250 s passed with a 100 s
        // step gives 100 - 50 = 50, and exactly 300 s gives a full 100.
        return (int) (Config.configPlayerRecoveryTime - secondsPassed % Config.configPlayerRecoveryTime);
    }

    @Override
    public void refreshPlayerUsages() {
        // Redraws pages and slots each second; the arrows are left as they are.
        renderEventPlayers();
        renderLineUp();
    }

    @Override
    public void onUpdatedEvent(Event event) {
        // Bus events for other events must not replace this one.
        if (event == null || event.getId() != this.event.getId()) return;
        this.event = event;
        // An edited lineup that has not been saved is kept instead of being replaced by the
        // server's slots.
        if (!lineUpChanged) lineUp = obtainLineUp(event);
        // While another screen is over the lineup there is nothing to show it in.
        if (view != null) renderAll();
    }

    @Override
    public void onPlayerUsageRecovered(PlayerUsageRecoveredEvent recovered) {
        if (recovered.getEvent() != null) {
            onUpdatedEvent(recovered.getEvent());
        } else {
            // Without a whole event, only that player's usage is patched in place before
            // redrawing.
            event.setPlayerUsage(recovered.getPlayerId(), recovered.getUsage());
            if (view != null) renderAll();
        }
    }

    @Override
    public void onPlayerItemButtonClick(Jugador jugador) {
        // Current usage is the stored value plus recovery, capped at the max; for example, stored
        // 0 with 10 recovered still allows the pick, while 0 and 0 shows the tired toast.
        int usage = Math.min(maxUsages(), storedUsages().get(jugador.getId()) + obtainUsageRecovery(event));
        if (usage <= 0) {
            view.showToast(Lang.get("events", "player_tired"));
            return;
        }
        if (!lineUp.hasEmptyGrid()) {
            view.showToast(Lang.get("events", "lineup_full"));
            return;
        }
        // Comparing the used slot counts marks the lineup changed only when set actually filled a
        // slot.
        int before = lineUp.sizeOfUsedGrids();
        lineUp.set(jugador);
        if (lineUp.sizeOfUsedGrids() != before) lineUpChanged = true;
        renderLineUp();
    }

    @Override
    public void onRecoverItemButtonClick(Jugador jugador, int usageStatus, int usageStatusMax) {
        view.launchTiredPlayer(jugador, usageStatus, usageStatusMax, event);
    }

    @Override
    public void onGridDeleteButtonClick(Jugador jugador, int position) {
        if (jugador == null) return;
        // Empties the tapped slot by index; a tap on an already empty slot has returned above.
        lineUp.set(null, position);
        lineUpChanged = true;
        renderLineUp();
    }

    @Override
    public void onGridRecoverClick(Jugador jugador, int usageStatus, int usageStatusMax) {
        if (jugador == null) return;
        view.launchTiredPlayer(jugador, usageStatus, usageStatusMax, event);
    }

    @Override
    public void onOptinButtonClick() {
        view.launchRecoveryVideoReward(event);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateArrows();
    }

    @Override
    public void onLeftArrowButtonClick() {
        // This only asks the pager to move; currentPage changes when onPageSelected comes back.
        if (currentPage > 0) view.setCurrentPage(currentPage - 1);
    }

    @Override
    public void onRightArrowButtonClick() {
        if (currentPage < pageCount - 1) view.setCurrentPage(currentPage + 1);
    }

    /**
     * Leaving the screen saves a changed lineup.
     */
    @Override
    public void onPause() {
        // Nothing is sent unless the slots were edited; the flag is cleared before sending, so a
        // second pause does not send the same lineup again.
        if (!lineUpChanged) return;
        lineUpChanged = false;
        List<Integer> playerIds = new ArrayList<>();
        for (Jugador jugador : lineUp.getAsList())
            playerIds.add(jugador.getId());
        saveEventLineUp.execute(event.getId(), playerIds, this);
    }

    @Override
    public void onSaveEventLineUpSuccess(Event event) {
        this.event = event;
        // The saved event replaces the stored one, and EventLineUpSaved lets other listeners pick
        // it up.
        EventManagerSingleton.getInstance().updateEvent(event);
        EventBus.getDefault().post(new EventLineUpSaved(event));
    }

    @Override
    public void onButtonClickChangeEventPlayerOptin(Jugador jugador) {
        playerToChange = jugador;
        view.showLoading();
        // The reward itself arrives later on the bus, through the fragment's call to
        // videoRewardToUser.
        mainAds.loadVideo(VideoLocation.EVENT_PLAYER_CHANGE, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();
        // A failed load forgets the chosen player, so a later reward is ignored.
        playerToChange = null;
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo) {
        // Acts only on rewards for the player change video, and only while a player is waiting.
        if (videoLocation != VideoLocation.EVENT_PLAYER_CHANGE || playerToChange == null) return;
        view.showLoading();
        // Sends the reward data with the event and player ids; the answer comes back through
        // onUserVideoRewarded.
        changeEventPlayerVideoReward.execute(event.getId(), playerToChange.getId(), videoLocation, amount, securityToken, metricAdInfo, this);
    }

    /**
     * The server changed the player: he leaves the lineup, and the event with his replacement is
     * kept and posted as saved.
     */
    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Event updatedEvent, int amount) {
        if (view != null) view.hideLoading();
        for (int i = 0; i < lineUp.size(); i++)
            if (lineUp.get(i) != null && lineUp.get(i).getId() == playerToChange.getId()) lineUp.set(null, i);
        playerToChange = null;
        event = updatedEvent;
        EventManagerSingleton.getInstance().updateEvent(updatedEvent);
        EventBus.getDefault().post(new EventLineUpSaved(updatedEvent));
        if (view != null) renderAll();
    }

    @Override
    public void onButtonClickEventPlayerGapEmpty() {
        // An empty row leads to the event loans screen for this event.
        view.launchEventLoans(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }
}
