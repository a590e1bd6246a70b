/*
 * Checks that an ad action posted on the default EventBus leads to an interstitial request only
 * when the publicidad block gives that action an occurrence. The config is edited before home()
 * and the events are posted after it. The server's advertisements.ad_requests list, read through
 * AdsHost.adRequested, shows which placements were asked for.
 */
package com.fennenex.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennenex.AppHost;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdAction;
import com.fennenex.busevents.ads.OnAdAction;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** An interstitial follows only the actions the config gives an occurrence. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private AdsHost ads;

    @Before
    public void setUp() throws Exception {
        ads = new AdsHost();
    }

    @After
    public void tearDown() {
        ads.stop();
    }

    @Test
    public void interstitialShowsOnlyOnItsConfiguredAction() {
        // improve_player gets an occurrence of 1 and a capping of one per day, so after one
        // showing hasToShowInterstitial turns false for that action.
        ads.publicidad().getAsJsonObject("interstitials").addProperty("improve_player", 1);
        JsonObject oncePerDay = new JsonObject();
        oncePerDay.addProperty("max_per_day", 1);
        ads.publicidad().getAsJsonObject("capping").getAsJsonObject("interstitial").add("improve_player", oncePerDay);
        ads.home();

        EventBus.getDefault().post(new OnAdAction(AdAction.UNKNOWN));
        // UNKNOWN has no entry in the config. The 300 ms wait, with a condition that never holds,
        // gives a wrongly made request time to reach the server before its absence is asserted.
        AppHost.idleUntil(() -> false, 300);
        assertFalse(ads.adRequested("interstitial", "unknown"));

        EventBus.getDefault().post(new OnAdAction(AdAction.IMPROVE_PLAYER));
        assertTrue(AppHost.idleUntil(() -> ads.adRequested("interstitial", "improve_player"), 5000));
        // Shown: today's only one is used.
        assertFalse(AdsCappingManager.getInstance().hasToShowInterstitial(AdAction.IMPROVE_PLAYER));
    }
}
