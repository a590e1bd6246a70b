/*
 * Robolectric tests of how FCMMessageService delivers a push, how the game handles a deep link and
 * how a new token is registered, all driven through the AppHost harness and its test server. setUp
 * maps the MERCADO section to CommonFragment, so that follow() can recognise the opened section by
 * its exact class. It also builds the service through Robolectric and fills the push payload that
 * each test wraps in a RemoteMessage. tearDown must run after each test to put the static section
 * map back and stop the host. This matters because Welcome.SECCIONES outlives a single test.
 */
package com.fennenex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fennenex.AppHost;
import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.notifications.NotificationManager;
import com.fennenex.data.Config;
import com.fennenex.nfl.FCMMessageService;
import com.fennenex.nfl.Launcher;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FCMMessageService: pushes while the game runs or not, and a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    private AppHost host;
    private FCMMessageService service;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before setUp replaces the entry, so that tearDown can
     * restore the section the app really maps.
     */
    private final Welcome.Pantalla savedMercado = Welcome.SECCIONES.get(Welcome.MERCADO);
    /**
     * Push payload: the notification title comes from "ticker", and "seccion" names the screen to
     * open.
     */
    private final Map<String, String> push = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Clears the Welcome held by the controller singleton, so no screen from an earlier test
        // receives this test's pushes.
        NotificationsController.getInstance().setWelcome(null);
        Welcome.SECCIONES.put(Welcome.MERCADO, CommonFragment::new);
        // create() runs the service's onCreate; the tests then call its callbacks directly instead
        // of going through Firebase.
        service = Robolectric.buildService(FCMMessageService.class).create().get();
        push.put("ticker", "A new player");
        push.put("message", "Come and sign him");
        push.put("seccion", Welcome.MERCADO);
    }

    @After
    public void tearDown() {
        Welcome.SECCIONES.put(Welcome.MERCADO, savedMercado);
        host.stop();
    }

    /**
     * Waits up to 30 s for MainActivity, then up to 20 s until the top fragment is exactly
     * CommonFragment (== rejects subclasses), which here means the MERCADO section opened.
     */
    private MainActivity follow() {
        MainActivity main = (MainActivity) host.followUntil(MainActivity.class, 30000);
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getClass() == CommonFragment.class, 20000));
        return main;
    }

    @Test
    public void aPushWhileTheGameRunsIsBroadcastAndHomeOpensWhatItNames() {
        host.launch();
        MainActivity main = (MainActivity) host.followUntil(MainActivity.class, 30000);
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof Welcome, 20000));

        // The game is running, so the service hands the push to the app as a broadcast rather than
        // as a notification.
        service.onMessageReceived(new RemoteMessage(push));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Robolectric records broadcasts in send order, so the last one is the push just handled.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(app.getPackageName(), broadcast.getAction());
        assertEquals(Welcome.MERCADO, broadcast.getBundleExtra(NotificationManager.NOTIFICATION_BUNDLE_INFO).getString("seccion"));
        // assertSame proves the section opened inside the running MainActivity, not in a newly
        // started one.
        assertSame(main, follow());
    }

    @Test
    public void aPushWhileTheGameIsNotRunningIsANotificationThatStartsTheGameOnWhatItNames() {
        // With no running processes reported, the service treats the game as stopped and posts a
        // system notification instead.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        service.onMessageReceived(new RemoteMessage(push));

        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A new player", notification.extras.getString(Notification.EXTRA_TITLE));
        // A content intent may carry a whole stack of intents; the last one is what gets opened.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = intents[intents.length - 1];
        assertEquals(Launcher.class.getName(), open.getComponent().getClassName());

        // Starting Launcher with the notification's intent plays the part of the user tapping it.
        host.start(Launcher.class, open);
        MainActivity main = follow();
        // The push's fields reach MainActivity as the "notificacion" bundle extra.
        assertEquals(Welcome.MERCADO, main.getIntent().getBundleExtra("notificacion").getString("seccion"));
    }

    /** Starts the game from a deep link; a new AppsFlyerManager takes it (the first attribution only). */
    private void openLink(String link) {
        AppsFlyerManager.instance = null;
        AppsFlyerManager.getInstance().init(app);
        // The scheme is followed by the link itself, so openLink(Welcome.MERCADO) names that
        // section as the link's host.
        host.start(Launcher.class, new Intent(app, Launcher.class).setData(Uri.parse("fennenexnfl://" + link)));
    }

    @Test
    public void aDeepLinkOpensTheSectionItNamesOnce() {
        openLink(Welcome.MERCADO);
        follow();
        // The stored link is cleared once used, so a later pass through home will not open the
        // section again.
        assertEquals("", AppsFlyerManager.getInstance().getDeepLink());
    }

    @Test
    public void aDeepLinkNamingNoSectionOpensNothing() {
        openLink("promo");
        MainActivity main = (MainActivity) host.followUntil(MainActivity.class, 30000);
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof Welcome, 20000));
        // Waits the full second and expects Welcome to stay on top, since a link with no matching
        // section must not navigate.
        assertFalse(AppHost.idleUntil(() -> !(main.getCurrentFragment() instanceof Welcome), 1000));
    }

    @Test
    public void aNewTokenIsRegisteredOnTheServer() {
        // Points service calls at the test server so that the registration request lands in its
        // world.
        Config.url_services = host.server.baseUrl() + "services/";
        service.onNewToken("token-of-this-test");
        // Quoting the token matches it as a whole JSON string, not as a part of a longer value.
        assertTrue(AppHost.idleUntil(() -> host.server.world().obj("device_tokens").toString().contains("\"token-of-this-test\""), 5000));
    }
}
