/*
 * Checks that the max cups callback fires only for a max value higher than the last one told for
 * the event. Each call uses a new manager over the same shared preferences, so what was told must
 * survive between instances. Trace: 9 of 10 tells nothing, 10 of 10 tells 10, 12 over a max of 10
 * tells nothing again, and 20 of 20 tells 20.
 */
package com.fennenex.core.events;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.utils.maxcups.MaxCupsNotificationManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The max cups popup is told once per event and max value, also after a restart. */
@RunWith(RobolectricTestRunner.class)
public class MaxCupsNotificationManagerTest {

    /**
     * Builds the event through Gson from JSON with the fixed id 101, so every call concerns the
     * same event and only trophies and max_trophies change.
     */
    private static Event event(int trophies, int maxTrophies) {
        return new Gson().fromJson("{\"id\": 101, \"trophies\": " + trophies + ", \"max_trophies\": " + maxTrophies + "}", Event.class);
    }

    @Test
    public void onlyAHigherMaxThanTheOneToldIsToldAgain() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("max_cups_test", Context.MODE_PRIVATE);
        List<Integer> told = new ArrayList<>();
        // Records the max of each event the manager tells, so the final list shows both what was
        // told and in which order.
        MaxCupsNotificationManager.Callback callback = e -> told.add(e.getMaxTrophies());

        // Trophies 9 under a max of 10: not yet reached, so nothing may be told here.
        new MaxCupsNotificationManager(prefs).showMaxCupsNotificationIfNeeded(event(9, 10), callback);
        new MaxCupsNotificationManager(prefs).showMaxCupsNotificationIfNeeded(event(10, 10), callback);
        // A new manager (as after a restart) reads what was told from the preferences.
        new MaxCupsNotificationManager(prefs).showMaxCupsNotificationIfNeeded(event(12, 10), callback);
        // A new max of 20 is higher than the stored 10, so it is told even though 10 was told
        // before.
        new MaxCupsNotificationManager(prefs).showMaxCupsNotificationIfNeeded(event(20, 20), callback);

        assertEquals(List.of(10, 20), told);
    }
}
