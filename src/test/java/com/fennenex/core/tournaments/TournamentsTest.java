package com.fennenex.core.tournaments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.fennenex.AppHost;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.core.tournaments.tournamententrance.TournamentEntranceFragment;
import com.fennenex.core.tournaments.tournamentinside.TournamentInsideFragment;
import com.fennenex.core.tournaments.tournamentmap.TournamentMapFragment;
import com.fennenex.core.tournaments.tournamentrewards.TournamentRewardsFragment;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tournaments: map, entrance, inside and its matches, rewards. */
@RunWith(RobolectricTestRunner.class)
public class TournamentsTest {
    private TournamentsHost t;

    @Before
    public void setUp() throws Exception {
        t = new TournamentsHost();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    private View row(int position) {
        t.settle();
        return ((ViewGroup) t.main.findViewById(R.id.torneos_mapa_ll_packs)).getChildAt(position);
    }

    /** Home's tournaments button, then the map's first tournament. */
    private TournamentEntranceFragment entrance() {
        t.home();
        t.click(R.id.welcome_mb_torneos);
        t.await(TournamentMapFragment.class);
        assertEquals("Torneo planet 1", title());
        row(1).performClick();
        TournamentEntranceFragment entrance = t.await(TournamentEntranceFragment.class);
        t.settle();
        return entrance;
    }

    private String title() {
        return t.text(t.main.getCurrentFragment().getView(), R.id.cabecera_02_tv_titulo);
    }

    private void accept() {
        t.main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();
        t.settle();
    }

    private void weakRivals(int torneoId) {
        for (JsonElement rival : t.torneo(torneoId).getAsJsonArray("rivales"))
            rival.getAsJsonObject().addProperty("team_value", 10000);
    }

    @Test
    public void homeOpensTheMapWhoseTournamentsOpenTheirEntrances() {
        entrance();
        assertEquals("Torneo planet 1", title());
        assertEquals("ROOKIE", t.text(R.id.torneo_entrada_tv_nivel));
        assertEquals("East Rookie League", t.text(R.id.inc_torneos_pack_tv_nombre_equipo));
        assertEquals(View.VISIBLE, t.main.findViewById(R.id.torneo_entrada_tv_jugar).getVisibility());
        assertEquals(View.GONE, t.main.findViewById(R.id.events_header).getVisibility());
    }

    @Test
    public void leavingStartsTheCooldownWhichCoinsSkipAndThePrizeInfoShowsEachPlace() {
        t.torneo(1).addProperty("estado", 0);
        t.torneo(1).addProperty("jornada_actual", 2);
        entrance();
        assertEquals("JORNADA DE 2 3", t.text(R.id.torneo_entrada_tv_jornada));

        t.click(R.id.torneo_entrada_tv_abandonar);
        accept();
        assertTrue(AppHost.idleUntil(() -> t.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.VISIBLE, 10000));
        assertEquals("20", t.text(R.id.torneo_entrada_tv_saltar_escudos));
        assertEquals(2, t.torneo(1).get("estado").getAsInt());

        t.click(R.id.skipCountDownBtn);
        accept();
        assertTrue(AppHost.idleUntil(() -> t.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, t.main.findViewById(R.id.torneo_entrada_tv_jugar).getVisibility());
        assertEquals(230, t.host.server.world().userInt("escudos"));
        assertEquals(230, Usuario.getInstance().getEscudos());

        t.click(R.id.torneo_entrada_tv_recompensa);
        ViewGroup pages = t.main.findViewById(R.id.inc_tournament_reward_hp_container);
        assertEquals(3, pages.getChildCount());
        assertEquals("40", t.text(pages.getChildAt(0), R.id.item_tournament_reward_tv_coins));
        assertEquals("ROOKIE HELMET", t.text(pages.getChildAt(0), R.id.item_tournament_reward_tv_equipment_name));
        assertEquals(View.GONE, pages.getChildAt(2).findViewById(R.id.item_tournament_reward_ll_coins).getVisibility());
    }

    @Test
    public void skippingTheCooldownIsRefusedWithoutEnoughCoins() {
        t.host.server.world().user().addProperty("escudos", 19);
        t.torneo(1).addProperty("cooldown_hasta", System.currentTimeMillis() / 1000 + 3600);
        entrance();
        long requests = t.calls("torneos.php");

        t.click(R.id.skipCountDownBtn);
        accept();
        assertEquals("Not enough coins", t.text(t.main.getLastLayer(), R.id.inc_alerta_tv_titulo));
        assertEquals(requests, t.calls("torneos.php"));
        assertTrue(AppHost.idleUntil(() -> t.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void leavingAnEventTournamentStartsItsCooldownWhichCoinsSkip() {
        t.torneo(4).addProperty("estado", 0);
        t.torneo(4).addProperty("jornada_actual", 2);
        t.home();
        t.open(TournamentMapFragment.newEventsInstance(1, t.event(101)), TournamentMapFragment.class);
        row(1).performClick();
        t.await(TournamentEntranceFragment.class);
        t.settle();

        t.click(R.id.torneo_entrada_tv_abandonar);
        accept();
        assertTrue(AppHost.idleUntil(() -> t.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.VISIBLE, 10000));
        assertEquals(1, t.calls("Events/LeaveTournament"));
        assertEquals(2, t.torneo(4).get("estado").getAsInt());

        t.click(R.id.skipCountDownBtn);
        accept();
        assertTrue(AppHost.idleUntil(() -> t.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.GONE, 10000));
        assertEquals(1, t.calls("Events/RemoveTournamentCooldown"));
        assertEquals(235, t.host.server.world().userInt("escudos"));
    }

    @Test
    public void anEventTournamentIsJoinedAndPlayedInsideWithItsResultAndStandings() {
        weakRivals(4);
        t.home();
        t.open(TournamentMapFragment.newEventsInstance(1, t.event(101)), TournamentMapFragment.class);
        assertEquals("SHOWDOWN", t.text(row(0), R.id.item_torneos_mapa_pack_tv_nombre));
        assertEquals("Showdown League", t.text(row(1), R.id.item_torneos_mapa_torneo_tv_nombre));
        assertEquals(2, ((ViewGroup) t.main.findViewById(R.id.torneos_mapa_ll_packs)).getChildCount());
        row(1).performClick();
        t.await(TournamentEntranceFragment.class);
        assertEquals(View.VISIBLE, t.main.findViewById(R.id.events_header).getVisibility());
        t.click(R.id.torneo_entrada_tv_jugar);
        t.await(TournamentInsideFragment.class);
        t.settle();
        assertEquals(1, t.calls("Events/GetTournament"));

        t.click(R.id.torneo_dentro_tv_jugar);
        t.await(MatchDetails.class);
        assertEquals("VICTORIA", t.text(R.id.match_details_tv_resultado));
        assertEquals("AUSTIN OUTLAWS", t.text(R.id.match_details_tv_local));

        t.click(R.id.match_details_tv_cerrar);
        t.await(TournamentInsideFragment.class);
        t.settle();
        assertEquals("JORNADA DE 2 3", t.text(R.id.torneo_dentro_tv_jornada));
        assertEquals(2, ((ViewGroup) t.main.findViewById(R.id.torneo_dentro_ll_partidos)).getChildCount());

        t.click(R.id.torneo_dentro_tv_clasificacion);
        ViewGroup rows = t.main.findViewById(R.id.inc_torneos_clasificacion_ll_filas);
        assertEquals(4, rows.getChildCount());
        assertEquals("Austin Outlaws", t.text(rows.getChildAt(0), R.id.item_torneos_clasificacion_tv_nombre));
        assertEquals("1-0-0", t.text(rows.getChildAt(0), R.id.item_torneos_clasificacion_tv_balance));
    }

    @Test
    public void theLastMatchGivesTheRewardWhichTheVideoDoublesAndCollectingPays() {
        weakRivals(1);
        entrance();
        t.click(R.id.torneo_entrada_tv_jugar);
        for (int day = 1; day <= 3; day++) {
            t.await(TournamentInsideFragment.class);
            t.click(R.id.torneo_dentro_tv_jugar);
            t.await(MatchDetails.class);
            t.click(R.id.match_details_tv_cerrar);
        }
        t.await(TournamentRewardsFragment.class);
        t.settle();
        assertEquals("1º", t.text(R.id.inc_tournament_reward_overlay_tv_position));
        assertEquals("+40", t.text(R.id.inc_tournament_reward_overlay_tv_coins));
        assertEquals("ROOKIE HELMET", t.text(R.id.inc_tournament_reward_overlay_tv_equipment_name));
        assertEquals(View.GONE, t.main.findViewById(R.id.inc_tournament_reward_overlay_ll_renewals).getVisibility());

        t.click(R.id.inc_tournament_reward_overlay_cl_optin);
        t.adScreenClosed();
        assertTrue(AppHost.idleUntil(() -> "+80".equals(t.text(R.id.inc_tournament_reward_overlay_tv_coins)), 10000));
        assertEquals(View.GONE, t.main.findViewById(R.id.inc_tournament_reward_overlay_cl_optin).getVisibility());

        t.click(R.id.inc_tournament_reward_overlay_tv_collect);
        t.await(TournamentMapFragment.class);
        assertEquals(330, t.host.server.world().userInt("escudos"));
        assertEquals(190000, t.host.server.world().userInt("presupuesto"));
        JsonObject torneo = t.torneo(1);
        assertEquals(2, torneo.get("estado").getAsInt());
        assertNotNull(torneo.get("cooldown_hasta"));
    }
}
