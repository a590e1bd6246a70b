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
    private TournamentsHost t;

    @Before
    public void setUp() throws Exception {
        t = new TournamentsHost();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    private JsonArray rivals(int round) {
        return t.host.server.world().get("sprints").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("rondas").get(round).getAsJsonObject().getAsJsonArray("rivales");
    }

    private View round(int position) {
        t.await(RoadToRingFragment.class);
        t.settle();
        return ((ViewGroup) t.main.findViewById(R.id.road_ring_ll_rondas)).getChildAt(position);
    }

    private View rival(int position) {
        t.await(RoadToRingRivalsFragment.class);
        t.settle();
        return ((ListView) t.main.findViewById(R.id.inc_road_ring_rivales_lv)).getChildAt(position);
    }

    private void road() {
        t.home();
        t.open(RoadToRingFragment.newInstance(2, t.event(101)), RoadToRingFragment.class);
    }

    @Test
    public void playingTheRoundsRivalsShowsEachResultThenTheRoundsSummaryWithItsPrizes() {
        for (JsonElement rival : rivals(0))
            rival.getAsJsonObject().addProperty("team_value", 10000);
        road();
        assertEquals(0.5f, round(1).getAlpha(), 0);

        for (int i = 0; i < 2; i++) {
            round(0).performClick();
            rival(i).performClick();
            t.await(MatchDetails.class);
            assertEquals("VICTORIA", t.text(R.id.match_details_tv_resultado));
            t.click(R.id.match_details_tv_cerrar);
        }
        assertEquals("Jugados 2/2", t.text(round(0), R.id.item_road_ring_ronda_tv_jugados));
        assertEquals(275, t.host.server.world().userInt("escudos"));

        round(0).performClick();
        t.await(RoadToRingBriefFragment.class);
        t.settle();
        assertEquals("Victoria 2  ·  Empate 0  ·  Derrota 0", t.text(R.id.road_ring_resumen_tv_resultados));
        assertEquals("25 Escudos", t.text(R.id.inc_road_ring_reward_premio_tv_coins));
        assertEquals("10,000 Cash", t.text(R.id.inc_road_ring_reward_premio_tv_cash));
        assertEquals(View.GONE, t.main.findViewById(R.id.inc_road_ring_reward_premio_tv_renewals_days).getVisibility());

        t.click(R.id.road_ring_resumen_tv_cerrar);
        assertEquals(1f, round(1).getAlpha(), 0);
    }

    @Test
    public void playedGamesCountEveryRivalWithAResult() {
        rivals(0).get(0).getAsJsonObject().addProperty("estado", 1);
        rivals(0).get(2).getAsJsonObject().addProperty("estado", 3);
        t.host.server.world().get("sprints").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("rondas").get(0).getAsJsonObject().addProperty("partidos_totales", 3);
        road();
        round(0).performClick();
        rival(0);
        assertEquals("2/3", t.text(R.id.inc_road_ring_rivales_tv_played_num));
        assertEquals("VICTORIA", t.text(rival(0), R.id.item_road_ring_rival_tv_resultado));
        assertEquals("JUGAR PARTIDO", t.text(rival(1), R.id.item_road_ring_rival_tv_resultado));
        assertEquals("DERROTA", t.text(rival(2), R.id.item_road_ring_rival_tv_resultado));
    }
}
