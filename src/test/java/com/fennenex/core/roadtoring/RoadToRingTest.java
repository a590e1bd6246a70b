/*
 * Walks the road-to-the-ring screens opened from a TournamentsHost: the rounds, a round's rivals,
 * each rival's match details and the summary of a finished round. Each test edits the first
 * sprint's rounds in the server world before road() opens the screen, so the screens load the
 * edited data. round() and rival() each wait for their fragment and settle before returning the
 * row at a position. The asserted texts therefore show how rival states, totals and prizes are
 * rendered.
 */
package com.fennenex.core.roadtoring;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.core.tournaments.TournamentsHost;
import com.fennenex.nfl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Road to the ring: rounds, rivals, their matches and a finished round's summary. */
@RunWith(RobolectricTestRunner.class)
public class RoadToRingTest {
    private TournamentsHost tournaments;

    @Before
    public void setUp() throws Exception {
        tournaments = new TournamentsHost();
    }

    @After
    public void tearDown() {
        tournaments.stop();
    }

    /**
     * Rivals of the given round in the first sprint of the server world; the tests change them
     * before road(), so the screens load those changes.
     */
    private JsonArray rivals(int round) {
        return tournaments.host.server.world().get("sprints").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("rondas").get(round).getAsJsonObject().getAsJsonArray("rivales");
    }

    /**
     * Waits for the fragment and settles first, so the row at the position exists when it is
     * taken.
     */
    private View round(int position) {
        tournaments.await(RoadToRingFragment.class);
        tournaments.settle();
        return ((ViewGroup) tournaments.main.findViewById(R.id.road_ring_ll_rondas)).getChildAt(position);
    }

    private View rival(int position) {
        tournaments.await(RoadToRingRivalsFragment.class);
        tournaments.settle();
        // ListView.getChildAt counts only the rows currently laid out, so the position is among
        // the visible rows.
        return ((ListView) tournaments.main.findViewById(R.id.inc_road_ring_rivales_lv)).getChildAt(position);
    }

    private void road() {
        tournaments.home();
        // Goes home first, so open() starts from the same screen in every test.
        tournaments.open(RoadToRingFragment.newInstance(2, tournaments.event(101)), RoadToRingFragment.class);
    }

    @Test
    public void playingTheRoundsRivalsShowsEachResultThenTheRoundsSummaryWithItsPrizes() {
        // Every rival of round 0 gets a team value of 10000; with it each match below is asserted
        // won.
        for (JsonElement rival : rivals(0))
            rival.getAsJsonObject().addProperty("team_value", 10000);
        road();
        // Round 1 is drawn half transparent while round 0 is unfinished, and fully opaque after
        // its summary is closed.
        assertEquals(0.5f, round(1).getAlpha(), 0);

        for (int i = 0; i < 2; i++) {
            // round(0) waits for RoadToRingFragment, so closing the match details must lead back
            // there before the next rival is picked.
            round(0).performClick();
            rival(i).performClick();
            tournaments.await(MatchDetails.class);
            assertEquals("VICTORIA", tournaments.text(R.id.match_details_tv_resultado));
            tournaments.click(R.id.match_details_tv_cerrar);
        }
        assertEquals("Jugados 2/2", tournaments.text(round(0), R.id.item_road_ring_ronda_tv_jugados));
        assertEquals(275, tournaments.host.server.world().userInt("escudos"));

        // Once all its games are played, the round opens the summary instead of the rivals list.
        round(0).performClick();
        tournaments.await(RoadToRingBriefFragment.class);
        tournaments.settle();
        assertEquals("Victoria 2  ·  Empate 0  ·  Derrota 0", tournaments.text(R.id.road_ring_resumen_tv_resultados));
        assertEquals("25 Escudos", tournaments.text(R.id.inc_road_ring_reward_premio_tv_coins));
        assertEquals("10,000 Cash", tournaments.text(R.id.inc_road_ring_reward_premio_tv_cash));
        // No renewal-days prize in this round, so that line is hidden.
        assertEquals(View.GONE, tournaments.main.findViewById(R.id.inc_road_ring_reward_premio_tv_renewals_days).getVisibility());

        tournaments.click(R.id.road_ring_resumen_tv_cerrar);
        assertEquals(1f, round(1).getAlpha(), 0);
    }

    @Test
    public void playedGamesCountEveryRivalWithAResult() {
        // estado 1 renders VICTORIA and 3 DERROTA, rival 1 has no estado and offers JUGAR PARTIDO.
        rivals(0).get(0).getAsJsonObject().addProperty("estado", 1);
        rivals(0).get(2).getAsJsonObject().addProperty("estado", 3);
        // partidos_totales is set to 3, so the counter reads the two rivals with a result over 3.
        tournaments.host.server.world().get("sprints").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("rondas").get(0).getAsJsonObject().addProperty("partidos_totales", 3);
        road();
        round(0).performClick();
        // Called only to wait for the rivals list before its counter is read.
        rival(0);
        assertEquals("2/3", tournaments.text(R.id.inc_road_ring_rivales_tv_played_num));
        assertEquals("VICTORIA", tournaments.text(rival(0), R.id.item_road_ring_rival_tv_resultado));
        assertEquals("JUGAR PARTIDO", tournaments.text(rival(1), R.id.item_road_ring_rival_tv_resultado));
        assertEquals("DERROTA", tournaments.text(rival(2), R.id.item_road_ring_rival_tv_resultado));
    }
}
