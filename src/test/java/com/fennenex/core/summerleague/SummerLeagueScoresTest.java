/*
 * Opens the summer league scoreboard and checks its calendar, its cards of matches for a day and
 * the way from a played match to the match screen. Two tests reach the app through
 * FranchiseBattleTest's helpers and use the server's league. The third stores its own calendar in
 * Database before opening the screen. Each test sets main before calling open(), which runs the
 * given navigation and waits up to 5 s for SummerLeagueScores to be the current fragment. card()
 * reads a match by row and place inside the scoreboard's list. day() turns a Unix time in seconds
 * into the two-digit day the header shows.
 */
package com.fennenex.core.summerleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.core.franchisebattle.FranchiseBattleTest;
import com.fennenex.core.franchisebattle.home.SummerLeagueHomeFragment;
import com.fennenex.core.franchisebattle.match.SummerLeagueMatch;
import com.fennenex.db.Database;
import com.fennenex.nfl.R;

import it.sephiroth.android.library.widget.HListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SummerLeagueScoresTest {
    private AppHost host;
    /**
     * Assigned inside each test from the helper it uses, since setUp only builds the host.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private SummerLeagueScores open(Runnable how) {
        how.run();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof SummerLeagueScores, 5000));
        // The cast holds because the wait above has just seen the current fragment as a
        // SummerLeagueScores.
        return (SummerLeagueScores) main.getCurrentFragment();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View card(View scores, int row, int index) {
        // row is a line of cards in the list and index a card within it; the user's match is
        // expected at 0,0.
        return ((ViewGroup) ((ViewGroup) scores.findViewById(R.id.liga_score_lv_sv)).getChildAt(row)).getChildAt(index);
    }

    private static String day(long mktime) {
        // mktime is in seconds, so it is scaled to milliseconds; the day is formatted in the
        // default time zone.
        return new SimpleDateFormat("dd").format(new Date(mktime * 1000));
    }

    @Test
    public void scoreboardShowsTodayThenAnyDayAndOpensTheMatch() {
        SummerLeagueHomeFragment home = FranchiseBattleTest.leagueHome(host);
        main = (MainActivity) home.getActivity();
        View scores = open(() -> home.getView().findViewById(R.id.summer_league_home_tv_scores).performClick()).getView();
        // The server's start day, from which the expected day headers are worked out.
        long day0 = host.server.world().obj("summer_league").get("day0_mktime").getAsLong();

        // Six game days from the server; on today, the user's live match shows the battle's live points.
        HListView calendar = scores.findViewById(R.id.liga_score_hlv_calendario);
        // The calendar adapter holds the six game days the server gives.
        assertEquals(6, calendar.getAdapter().getCount());
        assertEquals("1,250", text(card(scores, 0, 0), R.id.item_summer_league_score_match_tv_points_local));

        // Tomorrow: the user's match (6 vs 3) first, with the standings computed from the played days.
        calendar.performItemClick(calendar.getChildAt(4), 4, 4);
        // day0 + 86400 s is one day later; the w fields of the card show the wins each side has
        // from the played days.
        assertEquals(day(day0 + 86400), text(scores, R.id.liga_score_tv_day_num));
        assertEquals("1", text(card(scores, 0, 0), R.id.item_summer_league_score_match_tv_w_local));
        assertEquals("3", text(card(scores, 0, 0), R.id.item_summer_league_score_match_tv_w_visitor));
        assertEquals("HAR", text(card(scores, 0, 0), R.id.item_summer_league_score_match_tv_team_local));

        // Two days ago: the user's played match (1 vs 3, 14-27) opens the match screen.
        calendar.performItemClick(calendar.getChildAt(1), 1, 1);
        // Position 1 of the calendar is two days before today; its first card is the user's played
        // match.
        View past = card(scores, 0, 0);
        assertEquals("27", text(past, R.id.item_summer_league_score_match_tv_points_visitor));
        // The arrow on a past card opens SummerLeagueMatch with the same 14-27 score.
        past.findViewById(R.id.item_summer_league_score_match_past_iv_arrow).performClick();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof SummerLeagueMatch, 5000));
        View match = main.getCurrentFragment().getView();
        assertEquals("14", text(match, R.id.summer_league_match_tv_points_local));
        assertEquals("27", text(match, R.id.summer_league_match_tv_points_visitor));

        // Back: the same six days, on today again.
        main.onBackPressed();
        // open() with an empty action only waits for the screen the back press returns to; it must
        // again hold six days and start on day0.
        View again = open(() -> { }).getView();
        assertEquals(6, ((HListView) again.findViewById(R.id.liga_score_hlv_calendario)).getAdapter().getCount());
        assertEquals(day(day0), text(again, R.id.liga_score_tv_day_num));
    }

    /**
     * One calendar row as Database stores it: round 0 and a fixed 10-7 score, so only the id, time
     * and teams differ between rows.
     */
    private static JSONObject row(int id, long mktime, int home, int visitor) throws Exception {
        return new JSONObject().put("id", id).put("game_mktime", mktime).put("round", 0)
                .put("id_team_home", home).put("id_team_visitor", visitor).put("home_pts", 10).put("visitor_pts", 7);
    }

    @Test
    public void aTouchOnAnEmptyCalendarDoesNothing() {
        main = (MainActivity) FranchiseBattleTest.homeButton(host).getContext();
        // An empty calendar: the adapter has no days, and a touch on it must not throw.
        Database.db.saveLiga(new JSONArray(), new JSONArray());
        HListView calendar = open(() -> main.cambiarDeFragment(new SummerLeagueScores())).getView().findViewById(R.id.liga_score_hlv_calendario);
        // An ACTION_DOWN at 5,5 with times of 0; the test checks only that nothing throws and the
        // count stays 0.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0, calendar.getAdapter().getCount());
    }

    @Test
    public void startsOnTodayWithTheFranchiseMatchFirst() throws Exception {
        main = (MainActivity) FranchiseBattleTest.homeButton(host).getContext();
        // today is one hour before now; d is one day in seconds.
        long today = System.currentTimeMillis() / 1000 - 3600, d = 86400;
        // Two played days, today (live), two days to come; today's user match (6 vs 3) is stored last.
        JSONArray calendario = new JSONArray().put(row(1, today - 2 * d, 1, 2)).put(row(2, today - d, 3, 4))
                .put(row(10, today, 1, 2)).put(row(11, today, 4, 5)).put(row(12, today, 6, 3))
                .put(row(20, today + d, 3, 1)).put(row(30, today + 2 * d, 2, 3));
        // Stored in time order, with the user's match last among today's three.
        Database.db.saveLiga(calendario, new JSONArray());

        View scores = open(() -> main.cambiarDeFragment(new SummerLeagueScores())).getView();
        // The screen starts on today even though the earlier days come first in the store.
        assertEquals(day(today), text(scores, R.id.liga_score_tv_day_num));
        // Row 1: the user's live match (weight 4) then 1 vs 2 (weight 2); row 2: 4 vs 5.
        assertNotNull(card(scores, 0, 0).findViewById(R.id.item_summer_league_score_match_live_me_iv_arrow));
        // Three matches today fill two rows: two cards in the first and one in the second.
        assertEquals(2, ((ViewGroup) ((ViewGroup) scores.findViewById(R.id.liga_score_lv_sv)).getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewGroup) scores.findViewById(R.id.liga_score_lv_sv)).getChildCount());
    }
}
