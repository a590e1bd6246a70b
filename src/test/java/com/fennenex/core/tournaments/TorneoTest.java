/*
 * Checks how Torneo and the tournament response entities read JSON, running under Robolectric. The
 * first test builds a Torneo from an object holding only id and cooldown, then checks each
 * getter's fallback and the remaining-time breakdown. The second relies on the cooldown countdown
 * delivering ticks to listeners, including one registered from inside a tick. The third feeds
 * Gson-wrapped responses to three entity classes and checks that each finds the tournament, the
 * event and the played match where its shape puts them.
 */
package com.fennenex.core.tournaments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennenex.core.tournaments.tournamententrance.model.BaseEventTournamentResponseEntity;
import com.fennenex.core.tournaments.tournamentinside.model.GetTournamentResponseEntity;
import com.fennenex.core.tournaments.tournamentinside.model.PlayTournamentMatchResponseEntity;
import com.fennenex.data.tournaments.Torneo;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tournament data the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class TorneoTest {

    @Test
    public void missingFieldsReadAsZeroEmptyOrNothing() throws Exception {
        // Only id and cooldown are given, so every other getter below shows its fallback for an
        // absent field.
        Torneo torneo = new Torneo(new JSONObject("{\"id\": 7, \"cooldown\": 90061}"));
        assertEquals(7, torneo.getId());
        assertEquals("", torneo.getName());
        assertEquals(0, torneo.getState());
        assertEquals(0, torneo.getCostOfCooldown());
        assertTrue(torneo.isSpecialConference());
        // getRewards() and getRanking() return objects even with no such fields, since the chained
        // calls would otherwise throw.
        assertNull(torneo.getRewards().getGold());
        assertTrue(torneo.getRanking().getPosiciones().isEmpty());
        assertNull(torneo.getDays());
        // 90061 s: 1 day, 1 hour, 1 minute and 1 second (or a second less once the timer ticked).
        assertEquals(1, torneo.getRemainingDays());
        // Hours and minutes take the remainder after whole days: 90061 - 86400 = 3661 gives 1
        // hour, and 3661 - 3600 = 61 gives 1 minute. Seconds are not asserted, so a tick between
        // reads still leaves all three at 1.
        assertEquals(1, torneo.getRemainingHours());
        assertEquals(1, torneo.getRemainingMinutes());
    }

    @Test
    public void aListenerAddedWhileTheCountdownTicksIsCalledOnTheNextTick() throws Exception {
        Torneo torneo = new Torneo(new JSONObject("{\"cooldown\": 5}"));
        CountDownLatch added = new CountDownLatch(1);
        // The listener is an inner class of Torneo, so it is created through the instance it
        // listens to.
        torneo.addOnCoolDownTickListener(torneo.new OnCooldownTickListener() {
            boolean adding = true;
            @Override
            public void OnTick(Torneo t) {
                // Registers a second listener while the first is being called; the test passes
                // only if this neither throws nor is lost, and the new listener receives a later
                // tick.
                if (adding) t.addOnCoolDownTickListener(t.new OnCooldownTickListener() {
                    @Override
                    public void OnTick(Torneo t) { added.countDown(); }
                });
                // The flag limits the addition to the first tick, so the list does not grow on
                // every tick.
                adding = false;
            }
        });
        // await returns false if no tick reached the added listener within 3 seconds, which fails
        // the test.
        assertTrue(added.await(3, TimeUnit.SECONDS));
    }

    @Test
    public void responseEntitiesReadTheirDocumentedShapes() {
        // The same tournament body is wrapped three ways below; its days are keyed by the day
        // number as a string, which getDay(2) reads.
        String torneo = "{\"id\": 4, \"torneo_nombre\": \"Showdown\", \"jornada_actual\": 2, "
                + "\"clasificacion\": [{\"id_franquicia\": 3, \"puntos\": 2}], \"jornadas\": {\"2\": {\"partidos\": [{\"jugado\": false}]}}}";
        String event = "{\"id\": 101, \"name\": \"Rookie Showdown\"}";

        assertEquals(4, BaseEventTournamentResponseEntity.newInstance(new Gson(), "{\"status\": 0, \"Events\": {\"datos\": {\"torneo\": " + torneo + "}}}").getTournament().getId());

        GetTournamentResponseEntity get = GetTournamentResponseEntity.newInstance(new Gson(), "{\"Events\": {\"event\": " + event + ", \"datos\": {\"torneo\": " + torneo + "}}}");
        assertEquals("Rookie Showdown", get.getEvent().getName());
        assertEquals(3, get.getTournament().getRanking().getPosiciones().get(0).getIdFranquicia());
        assertEquals(1, get.getTournament().getDay(2).getPartidos().size());

        // The response also carries the played match as mi_partido beside the tournament.
        PlayTournamentMatchResponseEntity play = PlayTournamentMatchResponseEntity.newInstance(new Gson(),
                "{\"Events\": {\"datos\": {\"torneo\": " + torneo + ", \"mi_partido\": {\"resultado_status\": 3}}}}");
        // The match is kept as a raw JSONObject and read with optInt, not mapped to a model.
        assertEquals(3, play.getMatchJSON().optInt("resultado_status"));
        assertEquals("Showdown", play.getTournament().getName());
        // Without mi_partido, getMatchJSON() gives null rather than an empty object.
        assertNull(PlayTournamentMatchResponseEntity.newInstance(new Gson(), "{\"Events\": {\"datos\": {}}}").getMatchJSON());
    }
}
