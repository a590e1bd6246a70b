/*
 * Robolectric tests of the event screens, from the home carousel through the dashboard, details,
 * sign-up and lineup, plus the alarms events set. Each test seeds the server world through a fresh
 * EventsHost and walks the screens. It then checks views, the server world and client singletons:
 * Usuario, EventManagerSingleton and AlarmController, whose private alarms object is read by
 * reflection. The private helpers set a player's usage, open a screen and return to details, and
 * read lineup rows from the pager's first page. tearDown stops the test server after each test.
 */
package com.fennenex.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.AppHost;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.core.events.cupsrewards.CupsRewardsFragment;
import com.fennenex.core.events.eventdetails.EventDetailsFragment;
import com.fennenex.core.events.eventinscription.EventInscriptionFragment;
import com.fennenex.core.events.eventlineup.EventLineUpFragment;
import com.fennenex.core.events.eventloans.EventLoansFragment;
import com.fennenex.core.events.eventprizes.EventPrizesFragment;
import com.fennenex.core.events.eventsdashboard.EventsDashboardFragment;
import com.fennenex.core.events.eventsdashboard.presenter.EventsDashboardFragmentPresenter;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.popups.eventrules.EventRulesFragment;
import com.fennenex.core.events.popups.tiredplayer.TiredPlayerFragment;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.core.roadtoring.RoadToRingFragment;
import com.fennenex.core.tournaments.tournamentmap.TournamentMapFragment;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/** Events from the start: carousel, dashboard, details, sign-up, lineup, notifications. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private EventsHost events;

    @Before
    public void setUp() throws Exception {
        events = new EventsHost();
    }

    @After
    public void tearDown() {
        events.host.server.stop();
    }

    private void usage(int event, int usage) {
        // Leaves only player 9002 in the event's usage list, and stamps it now so no recovery has
        // accrued.
        events.event(event).add("usage_players", JsonParser.parseString("[{\"id\": 9002, \"usage\": " + usage + "}]"));
        events.event(event).addProperty("last_usage", System.currentTimeMillis() / 1000);
    }

    private void opens(int viewId, int game, Class<? extends Fragment> screen) {
        // A negative game means a plain button; otherwise game picks that row of the games list.
        // Each call ends back on details, so calls can follow each other.
        if (game < 0) events.click(viewId);
        else events.child(viewId, game).findViewById(R.id.event_game_item_v_button).performClick();
        events.await(screen);
        events.back();
        events.await(EventDetailsFragment.class);
    }

    private static boolean alarm(String id) {
        // Checks the alarm keys exactly as the tests pass them.
        return ReflectionHelpers.<JSONObject>getField(AlarmController.getInstance(), "alarms").has(id);
    }

    private View lineUpRow(int position) {
        events.layout();
        ViewPager pager = events.main.findViewById(R.id.event_lineup_vp_players);
        // The pager's child 0 is taken as the shown page's RecyclerView, and position picks a row
        // within it.
        return ((RecyclerView) pager.getChildAt(0)).getChildAt(position);
    }

    private void lineUp() {
        events.details();
        events.click(R.id.lineup_button_v_button);
        events.await(EventLineUpFragment.class);
    }

    @Test
    public void carouselCardOpensTheDashboardWhoseEventsOpenDetailsOrSignUp() {
        events.home();
        View card = events.child(R.id.events_button_rv_events, 0);
        // The first carousel card is the live event, marked as new.
        assertEquals("Rookie Showdown", ((TextView) card.findViewById(R.id.event_button_item_tv_name)).getText().toString());
        assertEquals("Live now", ((TextView) card.findViewById(R.id.event_button_item_tv_date)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.event_button_item_iv_new).getVisibility());

        events.openDashboard();
        // The dashboard builds one child per event and per daily event.
        assertEquals(3, ((LinearLayout) events.main.findViewById(R.id.events_dashboard_ll_events)).getChildCount());
        assertEquals(3, ((LinearLayout) events.main.findViewById(R.id.events_dashboard_ll_daily_events)).getChildCount());
        events.openEvent(0);
        events.await(EventDetailsFragment.class);
        events.back();
        events.await(EventsDashboardFragment.class);
        // Position 2 is event 103, which the user has not signed up to, so it opens sign-up
        // instead of details.
        events.openEvent(2);
        events.await(EventInscriptionFragment.class);
    }

    @Test
    public void belowTheMinimumLevelTheCardIsLocked() {
        // A minimum level above the user's level locks the events card.
        events.host.server.world().obj("config").addProperty("configMacroEventsMinLevel", 9);
        events.home();
        View card = events.child(R.id.events_button_rv_events, 0);
        assertFalse(card.findViewById(R.id.event_button_item_cl_container).isEnabled());
        assertEquals("Event locked level 9", ((TextView) card.findViewById(R.id.event_button_item_tv_date)).getText().toString());
    }

    @Test
    public void timersRunningOutRefetchNoCloserThanTheThreshold() throws Exception {
        events.home();
        events.click(R.id.welcome_mb_eventos);
        // The welcome events button opens the dashboard, and its private presenter is read so the
        // test can call its timer callback.
        EventsDashboardFragmentPresenter presenter = ReflectionHelpers.getField(events.awaitDashboard(), "presenter");
        // Opening made one GetEvents call; the first timeout makes a second.
        presenter.onDailyEventTimeOut();
        assertTrue(AppHost.idleUntil(() -> events.calls("Events/GetEvents") == 2
                && !(boolean) ReflectionHelpers.getField(presenter, "isPetitionInProgress"), 10000));
        presenter.onDailyEventTimeOut();
        // The condition never holds, so this waits the full 300 ms; the count staying at 2 shows
        // the repeat timeout was ignored.
        AppHost.idleUntil(() -> false, 300);
        assertEquals(2, events.calls("Events/GetEvents"));
        // After 3.1 s the next timeout is past the threshold and fetches again.
        Thread.sleep(3100);
        presenter.onDailyEventTimeOut();
        assertTrue(AppHost.idleUntil(() -> events.calls("Events/GetEvents") == 3, 10000));
    }

    @Test
    public void giftsAndAnEndedMacroEventAreHandedOutOnceOnTheDashboard() {
        JsonObject data = events.host.server.world().obj("events_data");
        // By the asserts, type 1 pays coins and type 2 pays cash: 3000 + 10000 = 13000 cash and 30
        // coins.
        data.add("event_gifts", JsonParser.parseString("[{\"type\": 2, \"amount\": 3000}]"));
        data.add("sprints_gifts", JsonParser.parseString("[{\"id\": 4, \"premios\": [{\"type\": 1, \"amount\": 30}, {\"type\": 2, \"amount\": 10000}]}]"));
        // An ended macro event makes the card hand straight on to the prizes screen.
        data.addProperty("macro_end", 1);
        int coins = events.user().get("escudos").getAsInt(), cash = events.user().get("presupuesto").getAsInt();
        events.home();
        events.tapEventsCard();
        events.await(EventPrizesFragment.class);
        // Waits for the prize players' fetch and for the loading layer to close before reading
        // balances.
        assertTrue(events.until(() -> events.calls("Events/GetExchangePlayers") == 1 && events.main.getLayerById(R.id.common_loading) == null));
        assertEquals(coins + 30, Usuario.getInstance().getEscudos());
        assertEquals(cash + 13000, Usuario.getInstance().getPresupuesto());
        // The two alerts queue up, sprint prizes first; accepting each shows the next, then none
        // remain.
        assertEquals("You got the prizes of a road to the ring round", events.alert());
        events.acceptAlert();
        assertEquals("You got the prizes of an event", events.alert());
        events.acceptAlert();
        assertEquals(null, events.alert());
        // Locks the world so that no server-thread change lands between these reads.
        synchronized (events.host.server.world()) {
            // The server cleared the flag and both gift lists and stored the same totals, so a
            // second visit pays nothing.
            assertEquals(0, data.get("macro_end").getAsInt());
            assertEquals(0, data.getAsJsonArray("event_gifts").size() + data.getAsJsonArray("sprints_gifts").size());
            assertEquals(coins + 30, events.user().get("escudos").getAsInt());
            assertEquals(cash + 13000, events.user().get("presupuesto").getAsInt());
        }
    }

    @Test
    public void detailsShowTheEventAndEveryButtonOpensItsScreen() {
        events.details();
        assertEquals("Rookie Showdown", events.text(R.id.event_details_tv_section_title));
        // Cups held out of the 30 the bar needs.
        assertEquals("12/30", events.text(R.id.cupsbarview_tv_cups_amount));
        assertEquals("31.70", events.text(R.id.lineup_button_tv_power));
        // Game 0 opens a tournament map and game 1 a road to the ring.
        opens(R.id.event_details_rv_games, 0, TournamentMapFragment.class);
        opens(R.id.event_details_rv_games, 1, RoadToRingFragment.class);
        opens(R.id.lineup_button_v_button, -1, EventLineUpFragment.class);
        opens(R.id.event_details_reb_prizes, -1, EventPrizesFragment.class);
        opens(R.id.event_details_v_loans_button, -1, EventLoansFragment.class);
        events.click(R.id.lineup_button_iv_rules);
        events.await(EventRulesFragment.class);
        assertEquals("Line up your players and win matches to earn cups.", events.text(R.id.event_rules_tv_rules));
    }

    @Test
    public void fullCupsBarIsToldOnceAndCollectsANewPlayer() {
        // 30 trophies fill the bar, so details shows the collect alert on opening.
        events.event(101).addProperty("trophies", 30);
        events.details();
        assertEquals("You reached the 30 cups of this event: collect your player", events.alert());
        events.acceptAlert();

        // Collecting opens the new player's reveal screen and resets the event's trophies on the
        // server to 0.
        events.click(R.id.cupsbarview_v_button);
        events.await(CupsRewardsFragment.class);
        events.click(R.id.cups_rewards_tv_collect);
        events.await(RenewalShowFragment.class);
        assertEquals(0, events.event(101).get("trophies").getAsInt());
    }

    private void signUp() {
        events.dashboard();
        events.openEvent(2);
        events.await(EventInscriptionFragment.class);
        // Pays the sign-up with one ticket.
        events.click(R.id.event_inscription_ll_inscription);
    }

    @Test
    public void signUpPaysItsTicketAndOpensTheEventDetails() {
        signUp();
        events.await(EventDetailsFragment.class);
        assertEquals("Quarterback Clash", events.text(R.id.event_details_tv_section_title));
        // The server marks event 103 as signed up, and the client's ticket count drops to 4.
        assertEquals(1, events.event(103).get("enabled").getAsInt());
        assertEquals(4, Usuario.getInstance().getDailyEventTickets());
    }

    @Test
    public void lineupBreakingARestrictionIsNotSignedUpButOfferedTheLoansPack() {
        // At most 0 players of position 1: the user's lineup has one.
        events.event(103).add("restrictions", JsonParser.parseString("[\"1:0\"]"));
        // The restriction is checked before any request: no SignUpEvent call, and the loans pack
        // is offered instead.
        signUp();
        events.await(EventLoansFragment.class);
        assertEquals(0, events.calls("Events/SignUpEvent"));
    }

    @Test
    public void chosenPlayerJoinsTheLineupWhichIsSavedOnLeaving() {
        lineUp();
        // Row 2's player joins the lineup, raising its power to 46.00.
        lineUpRow(2).findViewById(R.id.item_player_event_lineup_v_item_click).performClick();
        assertEquals("46.00", events.text(R.id.event_lineup_tv_power));
        // Leaving the lineup saves it; details shows the new power and the server holds all three
        // ids.
        events.back();
        events.await(EventDetailsFragment.class);
        assertTrue(AppHost.idleUntil(() -> "46.00".equals(events.text(R.id.lineup_button_tv_power)), 10000));
        assertEquals("[9001,9002,9003]", events.event(101).get("lineup_players").toString());
    }

    @Test
    public void recoveredPlayerGetsHisUsageBarBack() {
        usage(101, 2);
        lineUp();
        // Row 1 is player 9002, whose bar shows the usage of 2 just seeded.
        assertEquals(2, ((ProgressBar) lineUpRow(1).findViewById(R.id.item_player_event_lineup_pb_recovery)).getProgress());
        lineUpRow(1).findViewById(R.id.item_player_event_lineup_v_recover_click).performClick();
        events.await(TiredPlayerFragment.class);
        // What the tired player popup posts once the server recovered him.
        Event event = EventManagerSingleton.getInstance().getEvents().get(0);
        // Updates the client's model and posts the event the popup sends, without going through
        // the server.
        event.setPlayerUsage(9002, 10);
        EventBus.getDefault().post(new PlayerUsageRecoveredEvent(9002, 10, event));
        events.back();
        events.await(EventLineUpFragment.class);
        // The lineup, as a bus subscriber, redraws row 1 with usage 10.
        assertEquals(10, ((ProgressBar) lineUpRow(1).findViewById(R.id.item_player_event_lineup_pb_recovery)).getProgress());
    }

    @Test
    public void lineupPlayerIsChangedForAnotherByWatchingAVideo() {
        lineUp();
        // Row 0's swap button starts the video, and closing it completes the swap.
        lineUpRow(0).findViewById(R.id.item_player_event_lineup_event_v_button).performClick();
        events.adScreenClosed();
        assertTrue(AppHost.idleUntil(() -> {
            synchronized (events.host.server.world()) { // the stand-in changes the world on its own thread
                return events.event(101).getAsJsonArray("event_players").toString().contains("9401");
            }
        }, 10000));
        // The swapped-out player leaves the saved lineup, which keeps 9002 only.
        assertEquals("[9002]", events.event(101).get("lineup_players").toString());
    }

    @Test
    public void theFatigueAlarmAndARecoveryPriceCountTheUsageRecoveredSince() throws Exception {
        // 4800 s ago, 8 recoveries back: 9002 is the most tired, 9003 is rested already.
        for (int id = 101; id <= 103; id++) {
            events.event(id).add("usage_players", JsonParser.parseString("[{\"id\": 9001, \"usage\": 1}, {\"id\": 9002, \"usage\": 0}, {\"id\": 9003, \"usage\": 5}]"));
            // 4800 s ÷ 8 recoveries = 600 s each: 9001 reaches 9 and 9002 reaches 8, so 9002 still
            // lacks 2. 9003 passes 10.
            events.event(id).addProperty("last_usage", System.currentTimeMillis() / 1000 - 4800);
        }
        lineUp();
        // The alarm is set once the lineup has computed usages.
        assertTrue(AppHost.idleUntil(() -> alarm("16#1"), 5000));
        long time = ReflectionHelpers.<JSONObject>getField(AlarmController.getInstance(), "alarms").getJSONObject("16#1").getLong("time");
        // 9002's 2 missing recoveries × 600 s = 1200 s from now, within a minute's tolerance.
        assertEquals(System.currentTimeMillis() + 1200_000, time, 60_000);
        lineUpRow(2).findViewById(R.id.item_player_event_lineup_v_recover_click).performClick();
        events.await(TiredPlayerFragment.class);
        // Row 2's player is rested once the time passed is counted, so his price is 0.
        assertEquals("0", events.text(R.id.tired_player_tv_recovery_cost).trim());
    }

    @Test
    public void eventsGetTheirStartAndFatigueAlarms() {
        // Each event's run replaces the one fatigue alarm: every event has a tired player.
        for (int id = 101; id <= 103; id++) usage(id, 0);
        events.dashboard();
        // The dashboard sets the alarms after it loads the events.
        assertTrue(AppHost.idleUntil(() -> alarm("16#2#102") && alarm("16#1"), 5000));
        // The live event needs no start alarm.
        assertFalse(alarm("16#2#101"));
    }
}
