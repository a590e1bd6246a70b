/*
 * Drives the app through AppHost to check the franchise battle button on the home screen, the
 * summer league home and its booster, and the tickets popup. Each test edits the server's world
 * JSON (the usuario and summer_league blocks) before the app loads it, then clicks through real
 * views and reads texts, visibility, the world's counters and the server's call log. homeButton
 * and leagueHome are public static, so other tests can use them to reach those screens. The host
 * and the activity in use are the shared state; host is new for each test and stopped after it.
 */
package com.fennenex.core.franchisebattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Welcome;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.*;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.FranchiseBattleButtonStrategyFactoryImpl;
import com.fennenex.core.franchisebattle.home.SummerLeagueHomeFragment;
import com.fennenex.core.franchisebattle.tickets.FranchiseBattleTicketsFragment;
import com.fennenex.nfl.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class FranchiseBattleTest {
    private AppHost host;
    /**
     * Set by the tests that need it, from the button's or fragment's context, so adClosed can
     * pause and resume that activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests stay registered on the default bus: each test starts a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // A new host per test, so the world edits and the call log of one test never reach the
        // next.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** From the start to home (Welcome); returns home's franchise battle button. */
    public static View homeButton(AppHost host) {
        host.launch();
        // Waits up to 20 s for the start screens to hand over to MainActivity, then up to 10 s for
        // Welcome's view, because the button is looked up inside that view.
        MainActivity main = (MainActivity) host.followUntil(MainActivity.class, 20000);
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof Welcome && main.getCurrentFragment().getView() != null, 10000));
        return main.getCurrentFragment().getView().findViewById(R.id.welcome_franchise_battle_button);
    }

    private static boolean leagueLoaded(AppHost host, MainActivity main) {
        // Requires no layer above the fragment and a recorded SummerLeague/getData call, so the
        // league home counts as loaded only once the server's data has arrived, not just when the
        // fragment is shown.
        return main.getCurrentFragment() instanceof SummerLeagueHomeFragment && main.getLastLayer() == null
                && host.server.calls().contains("SummerLeague/getData");
    }

    /** Home's button (regular season), then the summer league home with the league loaded from the server. */
    public static SummerLeagueHomeFragment leagueHome(AppHost host) {
        View button = homeButton(host);
        MainActivity main = (MainActivity) button.getContext();
        // The world's default battle gives the regular season state with no timer; the tests that
        // change the status do so before calling homeButton.
        assertEquals("Regular season", text(button, R.id.franchise_battle_button_tv_status));
        assertEquals(View.GONE, button.findViewById(R.id.franchise_battle_button_tv_timer).getVisibility());
        button.performClick();
        assertTrue(AppHost.idleUntil(() -> leagueLoaded(host, main), 10000));
        return (SummerLeagueHomeFragment) main.getCurrentFragment();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject world(String block) {
        // Returns one block of the server's world by name; tests edit it before a request so that
        // the app's reply carries the new values.
        return host.server.world().obj(block);
    }

    private long calls(String endpoint) {
        // Counts every entry equal to the endpoint in the call log, repeats included, so a second
        // payment would show as 2.
        return host.server.calls().stream().filter(endpoint::equals).count();
    }

    private void battle(int status, int countdown) {
        // Replaces usuario.franchise_battle with the given status and start_offset in seconds; for
        // example, 3725 s is 1 h and 125 s, which the button shows as 01h 02m.
        world("usuario").add("franchise_battle", JsonParser.parseString("{\"status\":" + status + ",\"start_offset\":" + countdown + "}"));
    }

    /** The stand-in ad shows no screen: MainActivity pauses and resumes as under a real ad. */
    private void adClosed() {
        // The condition is already true, so this gives pending work its turn without waiting.
        AppHost.idleUntil(() -> true, 0);
        // Activity's performPause and then performResume(boolean, String) run the lifecycle
        // callbacks MainActivity would get when an ad screen covers it and then closes.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "ad closed"));
    }

    @Test
    public void theStrategyFollowsTheStatus() {
        // The factory is given null; the status alone picks the strategy: 0 waiting, 1 and 2 live,
        // 3 finished.
        FranchiseBattleButtonStrategyFactoryImpl factory = new FranchiseBattleButtonStrategyFactoryImpl(null);
        assertTrue(factory.getFranchiseBattleButtonStrategy(0) instanceof WaitingFranchiseBattleButtonStrategy);
        assertTrue(factory.getFranchiseBattleButtonStrategy(1) instanceof LiveFranchiseBattleButtonStrategy);
        assertTrue(factory.getFranchiseBattleButtonStrategy(2) instanceof LiveFranchiseBattleButtonStrategy);
        assertTrue(factory.getFranchiseBattleButtonStrategy(3) instanceof FinishedFranchiseBattleButtonStrategy);
    }

    @Test
    public void homeButtonIsHiddenWithoutTheFeature() {
        // Set before launch, so the first user data the app gets already has the feature off.
        world("usuario").addProperty("franchise_battle_enabled", false);
        assertEquals(View.GONE, homeButton(host).getVisibility());
    }

    /** Before the start: a countdown, and the league home opens with the booster off. */
    @Test
    public void homeButtonFollowsTheBattleStatus() {
        // Status 0 with 3725 s to go gives the Starts in label and a visible timer of 01h 02m.
        battle(0, 3725);
        View button = homeButton(host);
        main = (MainActivity) button.getContext();
        assertEquals("Franchise battle", text(button, R.id.franchise_battle_button_tv_title));
        assertEquals("Starts in", text(button, R.id.franchise_battle_button_tv_status));
        assertEquals(View.VISIBLE, button.findViewById(R.id.franchise_battle_button_tv_timer).getVisibility());
        assertEquals("01h 02m", text(button, R.id.franchise_battle_button_tv_timer));
        // The battle ends meanwhile: the league's reply brings the new status, and home's button is rebuilt.
        battle(3, 0);
        button.performClick();
        assertTrue(AppHost.idleUntil(() -> leagueLoaded(host, main), 10000));
        View home = main.getCurrentFragment().getView();
        assertEquals("Points booster", text(home, R.id.summer_league_home_tv_booster_title));
        // With the battle finished, the booster's coins button is disabled.
        assertFalse(home.findViewById(R.id.summer_league_home_tv_booster_coins).isEnabled());
        main.onBackPressed();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof Welcome && main.getCurrentFragment().getView() != null, 5000));
        // Looked up again because the status is expected on the Welcome view shown after back, not
        // on the view the earlier variable points to.
        button = main.getCurrentFragment().getView().findViewById(R.id.welcome_franchise_battle_button);
        assertEquals("Finished", text(button, R.id.franchise_battle_button_tv_status));
        assertEquals(View.GONE, button.findViewById(R.id.franchise_battle_button_tv_timer).getVisibility());
        button.performClick();
        // The condition never holds, so this runs the app for the full 300 ms, giving a wrong
        // navigation time to happen before Welcome is checked.
        AppHost.idleUntil(() -> false, 300);
        assertTrue(main.getCurrentFragment() instanceof Welcome);
        assertEquals("The franchise battle is over. The next one starts soon.", text(main.getLastLayer(), R.id.inc_alerta_tv_mensaje));
    }

    /** A video and then coins fill the booster; once active (x2) it takes no more. */
    @Test
    public void videoAndCoinsFillTheBoosterUntilItIsActive() {
        // Starts the booster at 65 percent, so the video's 10 points read as 75 and the coins then
        // fill it to 100.
        world("summer_league").getAsJsonObject("booster").addProperty("points_percent", 65);
        SummerLeagueHomeFragment home = leagueHome(host);
        main = (MainActivity) home.getActivity();
        ProgressBar progress = home.getView().findViewById(R.id.summer_league_home_pb_booster);
        assertEquals(65, progress.getProgress());
        assertEquals(View.GONE, home.getView().findViewById(R.id.summer_league_home_tv_booster_x2).getVisibility());

        home.getView().findViewById(R.id.summer_league_home_tv_booster_video).performClick();
        adClosed();
        assertTrue(AppHost.idleUntil(() -> progress.getProgress() == 75, 10000));
        assertEquals("Booster update toast", ShadowToast.getTextOfLatestToast());

        assertEquals("30 Escudos", text(home.getView(), R.id.summer_league_home_tv_booster_coins));
        home.getView().findViewById(R.id.summer_league_home_tv_booster_coins).performClick();
        assertTrue(AppHost.idleUntil(() -> progress.getProgress() == 100, 5000));
        // The user's coins must read 220 after paying the 30 shown on the button.
        assertEquals(220, world("usuario").get("escudos").getAsInt());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.summer_league_home_tv_booster_x2).getVisibility());

        // Once the booster is active (x2 visible), a further coins click must show the error and
        // send nothing.
        home.getView().findViewById(R.id.summer_league_home_tv_booster_coins).performClick();
        AppHost.idleUntil(() -> false, 300);
        assertEquals("Booster active error", text(main.getLastLayer(), R.id.inc_alerta_tv_mensaje));
        // Exactly one contributeToBooster call: the coins click before the booster was full, and
        // not the refused one.
        assertEquals(1, calls("SummerLeague/contributeToBooster"));
    }

    /** Refused without enough coins, bought (loading, then closed), then full: nothing more to offer. */
    @Test
    public void ticketsAreRefusedThenBoughtThenFull() {
        // 15 coins is below the 20 the popup asks, so the first buy must be refused.
        world("usuario").addProperty("escudos", 15);
        SummerLeagueHomeFragment home = leagueHome(host);
        main = (MainActivity) home.getActivity();
        View tickets = home.getView().findViewById(R.id.summer_league_home_tv_tickets);
        tickets.performClick();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof FranchiseBattleTicketsFragment, 5000));
        View popup = main.getCurrentFragment().getView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.franchise_battle_tickets_group_buy).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.franchise_battle_tickets_group_video).getVisibility());
        assertEquals("More tickets 2", text(popup, R.id.franchise_battle_tickets_tv_tickets));
        assertEquals("20", text(popup, R.id.franchise_battle_tickets_tv_buy_cost));

        popup.findViewById(R.id.franchise_battle_tickets_v_buy).performClick();
        // Waits past the loading layer to the alert that follows it.
        assertTrue(AppHost.idleUntil(() -> main.getLastLayer() != null && main.getLastLayer().getId() != R.id.common_loading, 5000));
        assertEquals("not enough coins", text(main.getLastLayer(), R.id.inc_alerta_tv_mensaje));
        // The refusal leaves the tickets popup open under the alert.
        assertTrue(main.getCurrentFragment() instanceof FranchiseBattleTicketsFragment);
        // Dismisses the alert so the popup's buy button takes the next click.
        main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();

        // With 250 coins the same buy succeeds: 250 - 20 = 230 coins, and the default 3 tickets
        // plus the 2 offered give 5.
        world("usuario").addProperty("escudos", 250);
        popup.findViewById(R.id.franchise_battle_tickets_v_buy).performClick();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof SummerLeagueHomeFragment, 5000));
        assertEquals(5, world("usuario").get("tickets").getAsInt());
        assertEquals(230, world("usuario").get("escudos").getAsInt());
        assertEquals("5 Tickets", text(home.getView(), R.id.summer_league_home_tv_tickets));

        tickets.performClick();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof FranchiseBattleTicketsFragment, 5000));
        popup = main.getCurrentFragment().getView();
        // At 5 tickets the popup offers neither buying nor a video and shows only the error text.
        assertEquals(View.GONE, popup.findViewById(R.id.franchise_battle_tickets_group_buy).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.franchise_battle_tickets_group_video).getVisibility());
        assertEquals("Buy tickets error", text(popup, R.id.franchise_battle_tickets_tv_description));
    }

    /** The tickets video over the league home is paid once; closing the popup shows the new count. */
    @Test
    public void theTicketsVideoPaysOnceAndTheHomeCountFollows() {
        SummerLeagueHomeFragment home = leagueHome(host);
        main = (MainActivity) home.getActivity();
        // The world's default is 3 tickets; the video adds one, so the popup then offers 1 more
        // and home shows 4.
        assertEquals("3 Tickets", text(home.getView(), R.id.summer_league_home_tv_tickets));
        home.getView().findViewById(R.id.summer_league_home_tv_tickets).performClick();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof FranchiseBattleTicketsFragment, 5000));
        View popup = main.getCurrentFragment().getView();
        popup.findViewById(R.id.franchise_battle_tickets_v_video).performClick();
        adClosed();
        // Waits until the popup's own count has changed after the video.
        assertTrue(AppHost.idleUntil(() -> "More tickets 1".equals(text(popup, R.id.franchise_battle_tickets_tv_tickets)), 10000));
        // Runs a further 300 ms so that a second payment for the same video would reach the call
        // log before it is counted.
        AppHost.idleUntil(() -> false, 300);
        assertEquals(1, calls("Advertisements/registerTicketsVideoWatched"));
        assertEquals(4, world("usuario").get("tickets").getAsInt());
        popup.findViewById(R.id.franchise_battle_tickets_iv_close).performClick();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof SummerLeagueHomeFragment, 5000));
        assertEquals("4 Tickets", text(home.getView(), R.id.summer_league_home_tv_tickets));
    }
}
