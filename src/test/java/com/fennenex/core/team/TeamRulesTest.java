/*
 * Checks LineUpRoster and GameData built straight from JSON, with no screen. player() and side()
 * make the smallest objects the two classes read: a player's id, surname, position, field position
 * and value, and a franchise with its squad. The tests assert how powers, lineup strings and
 * sorted lineups follow from those fields. They also check how GameData reacts to missing or
 * released data.
 */
package com.fennenex.core.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.data.Jugador;
import com.fennenex.data.Plantilla;
import com.fennenex.data.game.GameData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the lineup and the match presentation rest on. */
@RunWith(RobolectricTestRunner.class)
public class TeamRulesTest {

    /**
     * id_pos_campo 0 keeps a player off the lineup; any other value is a place on the field.
     */
    private static JSONObject player(int id, int posicion, int posCampo, double value) throws Exception {
        return new JSONObject().put("id", id).put("apellido", "P" + id).put("posicion", posicion).put("id_pos_campo", posCampo).put("player_value", value);
    }

    private static JSONObject side(int franchise, JSONObject... players) throws Exception {
        JSONArray plantilla = new JSONArray();
        // Players go into the squad in argument order.
        for (JSONObject p : players) plantilla.put(p);
        return new JSONObject().put("id_franquicia", franchise).put("plantilla", plantilla);
    }

    @Test
    public void aSwapMovesTheFieldPositionAndTheLineupValue() throws Exception {
        LineUpRoster roster = new LineUpRoster(new Plantilla(new JSONArray()
                .put(player(1, 1, 1, 100)).put(player(2, 1, 0, 150)).put(player(3, 4, 5, 80)).put(player(4, 2, 2, 50))));
        // Attack sums the lined-up players of positions 1 and 2 (100 + 50 = 150); defence takes
        // the position-4 player (80); the bench player's 150 counts for neither.
        assertEquals(150, roster.getLineUpValue().getPowerAttack(), 0);
        assertEquals(80, roster.getLineUpValue().getPowerDefense(), 0);
        // Pairs of id and field position for the lined-up players, ordered by field position:
        // player 4 at 2 comes before player 3 at 5 although he is stored after him.
        assertEquals("1:1,4:2,3:5", roster.getAlineacion());

        // Player 2 takes player 1's field position 1, and player 1 goes to the bench.
        roster.swapPlayers(roster.getPlayer(2), roster.getPlayer(1));

        assertTrue(roster.getPlayer(1).isNoConvocado());
        assertEquals(2, roster.getLinedUpAsArray().get(0).getId());
        assertEquals(1, roster.getNotLinedUpAsArray().get(0).getId());
        // 150 + 50 = 200 once player 2 replaces player 1.
        assertEquals(200, roster.getLineUpValue().getPowerAttack(), 0);
        assertEquals("2:1,4:2,3:5", roster.getAlineacion());
    }

    @Test
    public void gameDataReadsEachKindOfMatchAndSortsTheLineups() throws Exception {
        // The local side lists a player at field 2 before one at field 1.
        JSONObject match = new JSONObject().put("local", side(3, player(1, 2, 2, 10), player(2, 1, 1, 20))).put("visitante", side(5, player(3, 4, 5, 30)));

        // A league match sits under Matches.datos; the tournament below sits under
        // datos.mi_partido with its recompensa.
        GameData league = new GameData(new JSONObject().put("Matches", new JSONObject().put("datos", match)));
        assertFalse(league.isTorneo());
        assertEquals(5, league.getIdFranchise(GameData.TeamType.Away));
        // The lineup is sorted by field position, so player 2 (field 1) comes first.
        assertEquals(2, league.getLineup(GameData.TeamType.Local).get(0).getId());
        assertEquals(1, league.getLineup(GameData.TeamType.Away).size());

        GameData tournament = new GameData(new JSONObject().put("datos", new JSONObject().put("mi_partido", match).put("recompensa", new JSONObject().put("coins", 5))));
        assertTrue(tournament.isTorneo());
        assertEquals(3, tournament.getIdFranchise(GameData.TeamType.Local));
        assertEquals(5, tournament.getInfoRecompensa().getInt("coins"));

        // release drops the lineups, and null or empty input gives franchise 0 rather than an
        // exception.
        tournament.release();
        assertNull(tournament.getLineup(GameData.TeamType.Local));
        assertEquals(0, new GameData(null).getIdFranchise(GameData.TeamType.Local));
        assertEquals(0, new GameData(new JSONObject()).getIdFranchise(GameData.TeamType.Away));
    }
}
