/*
 * Starts the app's launcher under Robolectric against the fake server and checks where the start
 * leads. With the server answering, the launcher reaches Login, builds the game and services URLs
 * from the server's base URL, registers the device token and logs an app_launch event. A
 * version_obsoleta flag still reaches Login but leaves Config.outdatedData set. A stopped server
 * or no active network shows the alert layer with the closed-game or connection title instead.
 * Each test launches by itself, so it can change the world or the network first.
 */
package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.fennenex.AppHost;
import com.fennenex.commons.CommonActivity;
import com.fennenex.core.login.Login;
import com.fennenex.data.Config;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Config.outdatedData is static, so without this reset a value left by an earlier test
        // would break the null check in the first test.
        Config.outdatedData = null;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startReachesLoginWithTheServersUrlsAndRegistersTheToken() {
        host.launch();
        Activity login = host.followUntil(Login.class, 10000);
        assertTrue(login instanceof Login);
        assertEquals(host.server.baseUrl() + "game/android/", Config.gameURL);
        assertEquals(host.server.baseUrl() + "services/", Config.url_services);
        assertNull(Config.outdatedData);
        assertTrue(AppHost.idleUntil(() -> host.server.calls().contains("FTBConfig/registerDeviceToken"), 5000));
        // The server keeps tokens by device uid, and the stored one must match the app's
        // Config.device_token.
        assertEquals(Config.device_token, host.server.world().get("device_tokens").getAsJsonObject().get(Config.deviceuid).getAsString());
        // The start tracks a launch, and no registration for a user who is not signing up.
        List<Object[]> events = ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "events");
        List<Object> names = events.stream().map(e -> e[0]).collect(Collectors.toList());
        // Only names from the last session_start on are kept, ignoring events left by earlier
        // launches in the same process; with no session_start, lastIndexOf gives -1 and subList
        // throws.
        names = names.subList(names.lastIndexOf("session_start"), names.size());
        assertTrue(names.contains("app_launch"));
        assertFalse(names.contains("registration"));
    }

    @Test
    public void outdatedVersionIsKeptAndLoginStillStarts() {
        // Set before launch so the server's start answer carries the outdated flag.
        host.server.world().obj("servidor").addProperty("version_obsoleta", 1);
        host.launch();
        assertTrue(host.followUntil(Login.class, 10000) instanceof Login);
        assertNotNull(Config.outdatedData);
    }

    @Test
    public void failedRequestOpensTheClosedGameError() {
        // Stopped before launch so the launcher's first request fails.
        host.server.stop();
        CommonActivity launcher = (CommonActivity) host.launch();
        assertTrue(AppHost.idleUntil(() -> launcher.getLayerById(R.layout.inc_alerta) != null, 10000));
        assertEquals(launcher.getString(R.string.error_closed_title), ((TextView) launcher.findViewById(R.id.inc_alerta_tv_titulo)).getText().toString());
    }

    @Test
    public void offlineOpensTheConnectionError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonActivity launcher = (CommonActivity) host.launch();
        // The condition never holds; this only idles 200 ms so the launcher can show its alert.
        AppHost.idleUntil(() -> false, 200);
        assertEquals(launcher.getString(R.string.error_connection_title), ((TextView) launcher.findViewById(R.id.inc_alerta_tv_titulo)).getText().toString());
        // Offline, the launcher must not reach the server at all.
        assertTrue(host.server.calls().isEmpty());
    }
}
