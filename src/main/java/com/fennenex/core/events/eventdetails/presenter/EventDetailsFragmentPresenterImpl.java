/*
 * Holds one Event as its state; initialize swaps in the stored copy of the same id and loadData
 * pushes every section to the view. refreshEvent and onUpdateEvent replace that copy, write it
 * back to EventManagerSingleton and redraw while a view is attached, and each button handler turns
 * the current copy into a launch call on the view. setView must run before initialize; after
 * onDestroyView the view is null and refreshes only update the state.
 */
package com.fennenex.core.events.eventdetails.presenter;

import android.content.Context;
import android.util.SparseIntArray;

import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventlineup.presenter.EventLineUpFragmentPresenterImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventGame;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.core.events.utils.maxcups.MaxCupsNotificationManager;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.services.ScheduleWorkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fills the event details from the freshest copy of the event (the one EventManagerSingleton
 * holds, else the one it was opened with) and decides where each button leads. A game opens only
 * with a lineup whose players are not tired: with an empty lineup the lineup opens, with every
 * lineup player tired the all-tired popup, with one tired player the tired-player popup. Reaching
 * the event's max cups is told once per max value (MaxCupsNotificationManager).
 */
public class EventDetailsFragmentPresenterImpl extends BasePresenterImpl implements EventDetailsFragmentPresenter {
    /**
     * EventGame types: the game opens the event's tournaments, or its road to the ring.
     */
    private static final int GAME_TYPE_TOURNAMENTS = 1;
    private static final int GAME_TYPE_ROAD_TO_RING = 2;
    /**
     * Name of the private SharedPreferences file given to MaxCupsNotificationManager.
     */
    private static final String PREFERENCES_NAME = "events";

    /**
     * Null after onDestroyView; refreshEvent and onUpdateEvent check it before drawing.
     */
    private EventDetailsFragmentView view;
    private Event event;

    public EventDetailsFragmentPresenterImpl(EventDetailsData eventDetailsData) {
        this.event = eventDetailsData.getEvent();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EventDetailsFragmentView) view;
    }

    @Override
    public void initialize() {
        // Matched by id only: with no stored match the opened copy stays, and with several matches
        // the last one wins.
        for (Event stored : EventManagerSingleton.getInstance().getEvents())
            if (stored.getId() == event.getId()) event = stored;
        loadData();
    }

    private void loadData() {
        view.setSectionTitle(event.getName());
        view.setCupsInfo(event.getTrophies(), event.getMaxTrophies());
        view.renderItems(event.getEventGames());
        loadLoansPack();
        view.loadBooster(event.getBooster());
        double powerLineUp = EventLineUpFragmentPresenterImpl.obtainLineUp(event).getPowerLineup();
        // Two decimals in the device locale: a power of 87.456 shows as 87.46, or 87,46 where the
        // comma is the decimal separator.
        view.setPowerLineUpValue(String.format(Locale.getDefault(), "%.2f", powerLineUp));
        showMaxCupsNotificationIfNeeded();
    }

    private void loadLoansPack() {
        LoansPack loansPack = event.getLoansPack();
        view.setLoansPackText(loansPack.getTitle());
        view.loadEventPackButtonImage(Config.cdn.getFullName(loansPack.getImage()));
        if (loansPack.isEnabled()) view.setLoansPackEnabled();
        else view.setLoansPackDisabled();
    }

    private void showMaxCupsNotificationIfNeeded() {
        Context context = ScheduleWorkManager.getInstance().getApplication();
        // Without an application context the max cups check is skipped until the next loadData.
        if (context == null) return;
        new MaxCupsNotificationManager(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE))
                .showMaxCupsNotificationIfNeeded(event, e -> view.showErrorPopup(
                        Lang.get("events", "max_cups_title"), Lang.get("events", "max_cups_desc", e.getMaxTrophies())));
    }

    /**
     * Writing back to EventManagerSingleton lets a later initialize pick up this copy instead of
     * an older one.
     */
    @Override
    public void refreshEvent(Event event) {
        this.event = event;
        EventManagerSingleton.getInstance().updateEvent(event);
        if (view != null) loadData();
    }

    @Override
    public void onUpdateEvent(Event event) {
        // Must run before refreshEvent, which overwrites this.event with the updated copy; only
        // the first new player is shown.
        Jugador newPlayer = findNewPlayer(this.event, event);
        refreshEvent(event);
        if (view != null && newPlayer != null) view.launchNewPlayerShow(newPlayer);
    }

    /**
     * The first player of the updated event that the previous copy did not have, or null.
     */
    private static Jugador findNewPlayer(Event previous, Event updated) {
        // Compares by id, not by object: previous ids 4 and 7 against updated ids 4, 7, 9 and 12
        // returns the player with id 9.
        List<Integer> previousIds = new ArrayList<>();
        for (Jugador jugador : previous.getEventPlayers())
            previousIds.add(jugador.getId());
        for (Jugador jugador : updated.getEventPlayers())
            if (!previousIds.contains(jugador.getId())) return jugador;
        return null;
    }

    @Override
    public void onGoToLineupEvent() {
        view.launchEventLineUp(event);
    }

    @Override
    public void onButtonClickLoansPack() {
        view.launchEventLoans(event.getId(), event.getLoansPack());
    }

    @Override
    public void onRewardEventButtonClick() {
        view.launchEventPrizes(event.getMacroId());
    }

    @Override
    public void onLineUpButtonClick() {
        view.launchEventLineUp(event);
    }

    @Override
    public void onRulesButtonClick() {
        view.launchRules(event);
    }

    @Override
    public void onLaunchCupsRewards() {
        view.launchCupsRewards(event);
    }

    @Override
    public void onLaunchCupsRewardsInfo() {
        view.launchCupsRewards(event);
    }

    @Override
    public void onButtonEventGameClick(EventGame eventGame) {
        List<Jugador> lineUp = EventLineUpFragmentPresenterImpl.obtainLineUp(event).getAsList();
        if (lineUp.isEmpty()) {
            view.launchEventLineUp(event);
            return;
        }

        int maxUsages = EventManagerSingleton.getInstance().getMaxUsages();
        SparseIntArray usages = EventLineUpFragmentPresenterImpl.obtainCurrentUsages(event, maxUsages);
        List<Jugador> tiredPlayers = new ArrayList<>();
        for (Jugador jugador : lineUp)
            if (usages.get(jugador.getId(), maxUsages) <= 0) tiredPlayers.add(jugador);

        // Example: lineup A, B, C with usages A 0, B 2 and C absent gives tired [A], so the
        // single-player popup names A; with all three at 0 the all-players popup opens. With some
        // but not all tired, the popup names the first tired player in lineup order. A game type
        // other than the two constants does nothing.
        if (tiredPlayers.size() == lineUp.size()) {
            view.launchAllPlayersRecoverUsagesPopup(event);
        } else if (!tiredPlayers.isEmpty()) {
            view.launchSinglePlayerRecoverUsagesPopup(tiredPlayers.get(0), maxUsages, event);
        } else if (eventGame.getType() == GAME_TYPE_TOURNAMENTS) {
            view.launchTournaments(eventGame.getId(), event);
        } else if (eventGame.getType() == GAME_TYPE_ROAD_TO_RING) {
            view.launchSprints(eventGame.getId(), event);
        }
    }

    @Override
    public void onDestroyView() {
        // super runs first, then the view is dropped so later refreshes do not draw into a
        // destroyed screen.
        super.onDestroyView();
        view = null;
    }
}
