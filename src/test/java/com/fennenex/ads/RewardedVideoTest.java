/*
 * Drives the shop's free-video rows through AdsHost: a tap on a row, then adScreenClosed pauses
 * and resumes MainActivity as an ad would, then the alert on top shows the result. Each check
 * compares the app with the server's world (escudos, energia, advertisements.videos) and with the
 * server's list of called endpoints. Appodeal.noFill makes the ad fail to load; AdsHost clears it
 * in both setUp and tearDown. The default locale is saved when the test object is built and put
 * back in tearDown, since one test changes it.
 */
package com.fennenex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.appodeal.ads.Appodeal;
import com.fennenex.AppHost;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Free videos of the shop: the reward claimed on the server, capping, and what fails. */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private AdsHost ads;
    /**
     * Captured at construction, before any test runs, so tearDown can undo the ar-EG locale set by
     * energyVideoIsRegisteredAsAnOptinVideo.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        ads = new AdsHost();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        ads.stop();
    }

    private int escudos() {
        return ads.host.server.world().userInt("escudos");
    }

    /**
     * Counts exact matches in the server's call list, e.g. 2 if the same claim endpoint had been
     * hit twice.
     */
    private long calls(String endpoint) {
        return ads.host.server.calls().stream().filter(endpoint::equals).count();
    }

    @Test
    public void watchedCoinsVideoIsRegisteredAndItsRewardShown() {
        ads.shop();
        int before = escudos();
        // Row 0 is the videos item. The server's escudos must rise by exactly one, and the
        // client's Usuario must hold the same value.
        ads.row(0).performClick();
        ads.adScreenClosed();
        assertTrue(AppHost.idleUntil(() -> ads.alert() != null, 10000));
        assertEquals("You won 1 coins", ads.alert());
        assertEquals(before + 1, escudos());
        assertEquals(before + 1, Usuario.getInstance().getEscudos());
        JsonArray videos = ads.host.server.world().obj("advertisements").getAsJsonArray("videos");
        JsonObject video = videos.get(videos.size() - 1).getAsJsonObject();
        assertEquals("registerCoinsVideoWatched", video.get("endpoint").getAsString());
        assertEquals("free_coins", video.get("placement").getAsString());
        assertTrue(ads.adRequested("videos", "free_coins"));
    }

    @Test
    public void cappingRefusesASecondVideoTooSoon() {
        JsonObject rule = new JsonObject();
        rule.addProperty("interval", 3600);
        // A one-hour interval for free_cash, so the second tap below falls well inside it.
        ads.publicidad().getAsJsonObject("capping").getAsJsonObject("videos").add("free_cash", rule);
        ads.shop();
        ads.main.findViewById(R.id.shop_tv_cash).performClick();
        ads.row(0).performClick();
        ads.adScreenClosed();
        assertTrue(AppHost.idleUntil(() -> "You won 1 cash".equals(ads.alert()), 10000));

        View row = ads.row(0);
        // The countdown icon marks the capped row. The second tap and close must not reach the
        // server, so the cash claim is counted exactly once.
        assertEquals(View.VISIBLE, row.findViewById(R.id.free_items_item_iv_countdown).getVisibility());
        row.performClick();
        ads.adScreenClosed();
        AppHost.idleUntil(() -> false, 300);
        assertEquals(1, calls("Advertisements/registerCashVideoWatched"));
    }

    @Test
    public void refusedClaimShowsTheServerMessage() {
        ads.shop();
        int before = escudos();
        // The token is changed on the server only after the app has read its config, so the token
        // the app holds no longer matches. The claim is refused, the alert shows the server's own
        // text, and escudos stay as they were.
        ads.publicidad().getAsJsonObject("appodeal").addProperty("security_token", "another-token");
        ads.row(0).performClick();
        ads.adScreenClosed();
        assertTrue(AppHost.idleUntil(() -> ads.alert() != null, 10000));
        assertEquals("wrong video signature", ads.alert());
        assertEquals(before, escudos());
    }

    @Test
    public void videoFailingToLoadSaysNoVideos() {
        // Set before shop(), so the first ad load already fails; AdsHost clears it again in
        // tearDown.
        Appodeal.noFill = true;
        ads.shop();
        ads.row(0).performClick();
        assertTrue(AppHost.idleUntil(() -> ads.alert() != null, 5000));
        assertEquals("Videos no disponibles", ads.alert());
        assertEquals(0, calls("Advertisements/registerCoinsVideoWatched"));

        // An opt-in video with no fill: the network's failure hides the loading layer.
        ads.main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();
        // The first alert was accepted just above, so the alert read below can only be the energy
        // row's own.
        ads.main.findViewById(R.id.shop_tv_energy).performClick();
        ads.row(0).performClick();
        assertTrue(AppHost.idleUntil(() -> ads.alert() != null, 5000));
        assertEquals("Videos no disponibles", ads.alert());
        assertNull(ads.main.getLayerById(R.id.common_loading));
    }

    @Test
    public void energyVideoIsRegisteredAsAnOptinVideo() {
        // A locale with other digits: the video's date still reads as the server's today.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        ads.shop();
        ads.main.findViewById(R.id.shop_tv_energy).performClick();
        ads.row(0).performClick();
        ads.adScreenClosed();
        assertTrue(AppHost.idleUntil(() -> ads.alert(R.id.inc_alerta_tv_titulo) != null, 10000));
        assertEquals("Enhorabuena", ads.alert(R.id.inc_alerta_tv_titulo));
        // The server's energia must read 10 after the claim, and the loading layer must be gone,
        // as in the no-fill case.
        assertEquals(10, ads.host.server.world().userInt("energia"));
        assertNull(ads.main.getLayerById(R.id.common_loading));
    }
}
