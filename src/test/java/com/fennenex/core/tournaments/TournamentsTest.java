/*
 * Runs the tournament screens end to end on Robolectric through TournamentsHost, which drives
 * MainActivity against the server held by AppHost. Each test first edits the server's world JSON
 * (a tournament's state, current day or cooldown, the user's coins, rivals' team value). It then
 * navigates and clicks as a user would, and asserts on shown text and visibility. Afterwards it
 * checks the world and per-endpoint call counts. setUp creates a fresh host for every test and
 * tearDown stops it, so no state carries between tests. Most steps go through settle so pending
 * requests finish and the layout is measured before views are read or clicked.
 */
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
    private TournamentsHost tournaments;

    @Before
    public void setUp() throws Exception {
        // The constructor clears the default EventBus, so activities from earlier tests receive no
        // events from this one.
        tournaments = new TournamentsHost();
    }

    @After
    public void tearDown() {
        // Stops the host so the next test's new host starts from a clean world.
        tournaments.stop();
    }

    private View row(int position) {
        // Settles first so the list holds its laid-out rows before a child is taken.
        tournaments.settle();
        // On the events map, child 0 is the pack header and child 1 the first tournament, as the
        // event test asserts.
        return ((ViewGroup) tournaments.main.findViewById(R.id.torneos_mapa_ll_packs)).getChildAt(position);
    }

    /** Home's tournaments button, then the map's first tournament. */
    private TournamentEntranceFragment entrance() {
        tournaments.home();
        tournaments.click(R.id.welcome_mb_torneos);
        tournaments.await(TournamentMapFragment.class);
        // The map opens on the first planet, whose title the entrance then keeps.
        assertEquals("Torneo planet 1", title());
        // Row 0 is a header, so row 1 is the map's first tournament.
        row(1).performClick();
        TournamentEntranceFragment entrance = tournaments.await(TournamentEntranceFragment.class);
        // Waits for the entrance's own requests before callers read its views.
        tournaments.settle();
        return entrance;
    }

    private String title() {
        return tournaments.text(tournaments.main.getCurrentFragment().getView(), R.id.cabecera_02_tv_titulo);
    }

    private void accept() {
        // The confirmation alert is the topmost layer, so its accept button is taken from
        // getLastLayer().
        tournaments.main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();
        tournaments.settle();
    }

    private void weakRivals(int torneoId) {
        // Sets every rival's team_value in the server world before the app loads the tournament;
        // the tests that call this expect their matches won.
        for (JsonElement rival : tournaments.torneo(torneoId).getAsJsonArray("rivales"))
            rival.getAsJsonObject().addProperty("team_value", 10000);
    }

    @Test
    public void homeOpensTheMapWhoseTournamentsOpenTheirEntrances() {
        entrance();
        assertEquals("Torneo planet 1", title());
        assertEquals("ROOKIE", tournaments.text(R.id.torneo_entrada_tv_nivel));
        assertEquals("East Rookie League", tournaments.text(R.id.inc_torneos_pack_tv_nombre_equipo));
        assertEquals(View.VISIBLE, tournaments.main.findViewById(R.id.torneo_entrada_tv_jugar).getVisibility());
        // A regular tournament hides the events header, unlike the event tournament later.
        assertEquals(View.GONE, tournaments.main.findViewById(R.id.events_header).getVisibility());
    }

    @Test
    public void leavingStartsTheCooldownWhichCoinsSkipAndThePrizeInfoShowsEachPlace() {
        // State 0 at day 2 puts the tournament mid-run, shown as day 2 of 3 on the entrance.
        tournaments.torneo(1).addProperty("estado", 0);
        tournaments.torneo(1).addProperty("jornada_actual", 2);
        entrance();
        assertEquals("JORNADA DE 2 3", tournaments.text(R.id.torneo_entrada_tv_jornada));

        // Leaving asks for confirmation, so accept() is needed before any request is sent.
        tournaments.click(R.id.torneo_entrada_tv_abandonar);
        accept();
        assertTrue(AppHost.idleUntil(() -> tournaments.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.VISIBLE, 10000));
        // The skip button shows its price of 20 coins.
        assertEquals("20", tournaments.text(R.id.torneo_entrada_tv_saltar_escudos));
        // Leaving sets estado to 2 in the server world.
        assertEquals(2, tournaments.torneo(1).get("estado").getAsInt());

        tournaments.click(R.id.skipCountDownBtn);
        accept();
        assertTrue(AppHost.idleUntil(() -> tournaments.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, tournaments.main.findViewById(R.id.torneo_entrada_tv_jugar).getVisibility());
        // Server and client-side Usuario agree on the balance after the skip, so the app took the
        // new balance from the reply.
        assertEquals(230, tournaments.host.server.world().userInt("escudos"));
        assertEquals(230, Usuario.getInstance().getEscudos());

        tournaments.click(R.id.torneo_entrada_tv_recompensa);
        ViewGroup pages = tournaments.main.findViewById(R.id.inc_tournament_reward_hp_container);
        // One reward page per place, three in all.
        assertEquals(3, pages.getChildCount());
        assertEquals("40", tournaments.text(pages.getChildAt(0), R.id.item_tournament_reward_tv_coins));
        assertEquals("ROOKIE HELMET", tournaments.text(pages.getChildAt(0), R.id.item_tournament_reward_tv_equipment_name));
        // The third place gives no coins, so its coin row is hidden.
        assertEquals(View.GONE, pages.getChildAt(2).findViewById(R.id.item_tournament_reward_ll_coins).getVisibility());
    }

    @Test
    public void skippingTheCooldownIsRefusedWithoutEnoughCoins() {
        // 19 coins, one short of the 20-coin skip price.
        tournaments.host.server.world().user().addProperty("escudos", 19);
        // cooldown_hasta is in epoch seconds; an hour ahead makes the entrance open already in
        // cooldown.
        tournaments.torneo(1).addProperty("cooldown_hasta", System.currentTimeMillis() / 1000 + 3600);
        entrance();
        // Counts tournament requests before the skip, to show the refusal needs none.
        long requests = tournaments.calls("torneos.php");

        tournaments.click(R.id.skipCountDownBtn);
        accept();
        assertEquals("Not enough coins", tournaments.text(tournaments.main.getLastLayer(), R.id.inc_alerta_tv_titulo));
        // The unchanged count shows the lack of coins is decided in the app without a request.
        assertEquals(requests, tournaments.calls("torneos.php"));
        assertTrue(AppHost.idleUntil(() -> tournaments.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void leavingAnEventTournamentStartsItsCooldownWhichCoinsSkip() {
        tournaments.torneo(4).addProperty("estado", 0);
        tournaments.torneo(4).addProperty("jornada_actual", 2);
        tournaments.home();
        // Opens event 101's map directly rather than through home's button.
        tournaments.open(TournamentMapFragment.newEventsInstance(1, tournaments.event(101)), TournamentMapFragment.class);
        row(1).performClick();
        tournaments.await(TournamentEntranceFragment.class);
        tournaments.settle();

        tournaments.click(R.id.torneo_entrada_tv_abandonar);
        accept();
        assertTrue(AppHost.idleUntil(() -> tournaments.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.VISIBLE, 10000));
        // Event tournaments leave through their own endpoint, called exactly once.
        assertEquals(1, tournaments.calls("Events/LeaveTournament"));
        assertEquals(2, tournaments.torneo(4).get("estado").getAsInt());

        tournaments.click(R.id.skipCountDownBtn);
        accept();
        assertTrue(AppHost.idleUntil(() -> tournaments.main.findViewById(R.id.torneo_entrada_ll_cooldown).getVisibility() == View.GONE, 10000));
        // Skipping likewise uses the event endpoint, once.
        assertEquals(1, tournaments.calls("Events/RemoveTournamentCooldown"));
        assertEquals(235, tournaments.host.server.world().userInt("escudos"));
    }

    @Test
    public void anEventTournamentIsJoinedAndPlayedInsideWithItsResultAndStandings() {
        weakRivals(4);
        tournaments.home();
        tournaments.open(TournamentMapFragment.newEventsInstance(1, tournaments.event(101)), TournamentMapFragment.class);
        assertEquals("SHOWDOWN", tournaments.text(row(0), R.id.item_torneos_mapa_pack_tv_nombre));
        assertEquals("Showdown League", tournaments.text(row(1), R.id.item_torneos_mapa_torneo_tv_nombre));
        // The event map holds only the pack header and one tournament.
        assertEquals(2, ((ViewGroup) tournaments.main.findViewById(R.id.torneos_mapa_ll_packs)).getChildCount());
        row(1).performClick();
        tournaments.await(TournamentEntranceFragment.class);
        assertEquals(View.VISIBLE, tournaments.main.findViewById(R.id.events_header).getVisibility());
        tournaments.click(R.id.torneo_entrada_tv_jugar);
        tournaments.await(TournamentInsideFragment.class);
        tournaments.settle();
        // Opening the inside screen makes exactly one GetTournament request.
        assertEquals(1, tournaments.calls("Events/GetTournament"));

        tournaments.click(R.id.torneo_dentro_tv_jugar);
        tournaments.await(MatchDetails.class);
        assertEquals("VICTORIA", tournaments.text(R.id.match_details_tv_resultado));
        assertEquals("AUSTIN OUTLAWS", tournaments.text(R.id.match_details_tv_local));

        tournaments.click(R.id.match_details_tv_cerrar);
        tournaments.await(TournamentInsideFragment.class);
        tournaments.settle();
        // After the first match, the inside screen moves on to day 2 of 3.
        assertEquals("JORNADA DE 2 3", tournaments.text(R.id.torneo_dentro_tv_jornada));
        assertEquals(2, ((ViewGroup) tournaments.main.findViewById(R.id.torneo_dentro_ll_partidos)).getChildCount());

        tournaments.click(R.id.torneo_dentro_tv_clasificacion);
        ViewGroup rows = tournaments.main.findViewById(R.id.inc_torneos_clasificacion_ll_filas);
        // Standings list four teams, with the user's team first after its single win.
        assertEquals(4, rows.getChildCount());
        assertEquals("Austin Outlaws", tournaments.text(rows.getChildAt(0), R.id.item_torneos_clasificacion_tv_nombre));
        assertEquals("1-0-0", tournaments.text(rows.getChildAt(0), R.id.item_torneos_clasificacion_tv_balance));
    }

    @Test
    public void theLastMatchGivesTheRewardWhichTheVideoDoublesAndCollectingPays() {
        weakRivals(1);
        entrance();
        tournaments.click(R.id.torneo_entrada_tv_jugar);
        // Three days are played; the await at the top also catches the first arrival from the
        // entrance.
        for (int day = 1; day <= 3; day++) {
            tournaments.await(TournamentInsideFragment.class);
            tournaments.click(R.id.torneo_dentro_tv_jugar);
            tournaments.await(MatchDetails.class);
            tournaments.click(R.id.match_details_tv_cerrar);
        }
        // Closing the last match leads to the rewards screen instead of the inside screen.
        tournaments.await(TournamentRewardsFragment.class);
        tournaments.settle();
        assertEquals("1º", tournaments.text(R.id.inc_tournament_reward_overlay_tv_position));
        assertEquals("+40", tournaments.text(R.id.inc_tournament_reward_overlay_tv_coins));
        assertEquals("ROOKIE HELMET", tournaments.text(R.id.inc_tournament_reward_overlay_tv_equipment_name));
        // The renewals row stays hidden for this reward.
        assertEquals(View.GONE, tournaments.main.findViewById(R.id.inc_tournament_reward_overlay_ll_renewals).getVisibility());

        // The opt-in starts the video ad that doubles the reward.
        tournaments.click(R.id.inc_tournament_reward_overlay_cl_optin);
        // Pauses and resumes MainActivity as a closed ad would, which lets the doubled reward be
        // applied.
        tournaments.adScreenClosed();
        // The coins go from +40 to +80 once the ad is done; the opt-in then hides so it cannot
        // double again.
        assertTrue(AppHost.idleUntil(() -> "+80".equals(tournaments.text(R.id.inc_tournament_reward_overlay_tv_coins)), 10000));
        assertEquals(View.GONE, tournaments.main.findViewById(R.id.inc_tournament_reward_overlay_cl_optin).getVisibility());

        // Collecting pays out and returns to the map.
        tournaments.click(R.id.inc_tournament_reward_overlay_tv_collect);
        tournaments.await(TournamentMapFragment.class);
        // Both the coins and the budget are paid into the server world.
        assertEquals(330, tournaments.host.server.world().userInt("escudos"));
        assertEquals(190000, tournaments.host.server.world().userInt("presupuesto"));
        JsonObject torneo = tournaments.torneo(1);
        // After collecting, the tournament is left in state 2 with a cooldown end set, as after
        // leaving.
        assertEquals(2, torneo.get("estado").getAsInt());
        assertNotNull(torneo.get("cooldown_hasta"));
    }
}
