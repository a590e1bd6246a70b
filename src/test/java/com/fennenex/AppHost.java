package com.fennenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fennenex.nfl.Launcher;
import com.fennenex.stubs.gameserver.GameServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Android host for tests and the start command: starts the game-server stand-in,
 * points the app at it (the fennenex.server setting), starts Launcher and then every activity the
 * app asks for, running the main looper while the app's requests run on their own threads.
 */
public class AppHost {
    public final GameServer server;
    public final List<Activity> screens = new ArrayList<>();

    public AppHost() throws IOException {
        server = GameServer.start();
        System.setProperty("fennenex.server", server.baseUrl());
        // the user allows the location that Login asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void stop() {
        server.stop();
        System.clearProperty("fennenex.server");
    }

    public Activity launch() {
        return start(Launcher.class, new Intent(RuntimeEnvironment.getApplication(), Launcher.class));
    }

    public Activity start(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller.get());
        return controller.get();
    }

    /** Starts the activity the app asked for last, if any; returns it or null. */
    public Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Follows the app from screen to screen, as the host would, until it asks for no other. */
    public Activity followUntil(Class<? extends Activity> wanted, long timeoutMs) {
        Activity[] last = {screens.isEmpty() ? null : screens.get(screens.size() - 1)};
        idleUntil(() -> {
            Activity next = startNext();
            if (next != null) last[0] = next;
            return last[0] != null && wanted.isInstance(last[0]);
        }, timeoutMs);
        return last[0];
    }
}
