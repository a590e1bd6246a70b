/*
 * Exercises the lineup's slots and one macro event's status. Players are built from JSON objects,
 * placed in a three-slot lineup, then removed, replaced and cleared. After each step the test
 * reads the used slots, their order and the power value.
 */
package com.fennenex.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;

import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerGson;
import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.data.Jugador;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The lineup slots: lowest free slot first, no player twice, power lineup over the dividers; a macro event's status. */
@RunWith(RobolectricTestRunner.class)
public class SelectedPlayersTest {

    /**
     * Jugador reads its id and player_value from the JSON object; the value is what the power
     * lineup is computed from.
     */
    private static Jugador player(int id, double value) throws Exception {
        return new Jugador(new JSONObject().put("id", id).put("player_value", value));
    }

    @Test
    public void slotsFillFromTheLowestFreeOneAndKeepEachPlayerOnce() throws Exception {
        SparseIntArray dividers = new SparseIntArray();
        // Both dividers are 1, so the expected power of players valued 80 and 70 is their plain
        // mean, (80 + 70) / 2 = 75.
        dividers.put(0, 1);
        dividers.put(1, 1);
        SelectedPlayers lineUp = new SelectedPlayers(3, dividers);
        Jugador a = player(1, 80), b = player(2, 70), c = player(3, 60);

        // The list holds a twice; the second a is skipped, so only two slots are used and the
        // power counts 80 and 70 once each.
        lineUp.setAll(Arrays.asList(a, b, a));
        assertEquals(2, lineUp.sizeOfUsedGrids());
        assertEquals(75, lineUp.getPowerLineup(), 0.001);

        // Emptying slot 0 leaves slot 1 (b) in place, so set without an index must take the lowest
        // free slot, 0, and not the end.
        lineUp.set(null, 0);
        assertNull(lineUp.get(0));
        lineUp.set(c);
        assertEquals(c, lineUp.get(0));
        // getAsList follows slot order and skips empty slots: c in slot 0, then b in slot 1.
        assertEquals(Arrays.asList(c, b), lineUp.getAsList());

        lineUp.set(a);
        assertFalse(lineUp.hasEmptyGrid());
        // With all three slots taken, a fourth player is not added and the used count stays 3.
        lineUp.set(player(4, 90));
        assertEquals(3, lineUp.sizeOfUsedGrids());

        // A player replaced in his slot can be placed again.
        lineUp.set(player(5, 50), 0);
        // Slot 0 now holds player 5 instead of c and slot 2 is empty, so c is no longer in the
        // lineup and takes slot 2, the lowest free one.
        lineUp.set(null, 2);
        lineUp.set(c);
        assertEquals(c, lineUp.get(2));

        lineUp.clear();
        assertTrue(lineUp.hasEmptyGrid());
        // Once cleared, no slot counts, so the power is exactly 0 and not a mean over nothing.
        assertEquals(0, lineUp.getPowerLineup(), 0);
    }

    @Test
    public void aMacroEventWhoseEventsHaveAllEndedHasEnded() {
        // EventManagerGson's Gson groups both events under macro_id 1 into one macro event; each
        // has a date_end, and 2 is the status the test expects for a macro whose events have all
        // ended.
        EventManager events = new EventManagerGson(new Gson()).getGson().fromJson(
                "{\"events\": [{\"id\": 1, \"macro_id\": 1, \"date_end\": 1}, {\"id\": 2, \"macro_id\": 1, \"date_end\": 2}]}", EventManager.class);
        assertEquals(2, events.getMacroEvents().get(0).getStatus());
    }
}
