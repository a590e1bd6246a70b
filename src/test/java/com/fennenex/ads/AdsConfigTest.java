/*
 * Checks how the login's publicidad block turns into the app's ads state. Each test builds an
 * AdsHost in setUp, which clears the default EventBus and the Appodeal no-fill flag before making
 * a new AppHost. A test may edit the server's publicidad JSON, then reaches home so the app reads
 * that block, and finally inspects the AdsManagerSingleton and AdsCappingManager singletons.
 * tearDown calls AdsHost.stop, which clears the flag again and stops the host.
 */
package com.fennenex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyBonus;

import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login's "publicidad" block becomes the app's ads configuration. */
@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {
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
    public void loginConfigFillsTheAdsManager() {
        ads.home();
        AdsManager manager = AdsManagerSingleton.getInstance();
        assertTrue(manager.isSDKLoaded());
        // The free items keep the order the manager holds them in, here ids 1, 3, 2, 4, so a list
        // sorted by id would fail this check.
        assertEquals("[1, 3, 2, 4]", manager.getFreeCoins().stream().map(FreeItemEntity::getId).collect(Collectors.toList()).toString());
        assertEquals("stand-in-video-token", manager.getAppodealConfig().getSecurityToken());
        assertEquals("stand-in-tapjoy-key", manager.getTapjoyConfig().getKey());
        AdOptinSectionDailyBonus dailyBonus = (AdOptinSectionDailyBonus) manager.getAdsOptinConfig().getSections().get(AdOptinType.DAILY_BONUS);
        assertEquals(50, dailyBonus.getExtraCoins());
        assertTrue(AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_COINS));
    }

    @Test
    public void withoutTheFirstSessionFlagNoAdIsOffered() {
        // This has to be set before home(), since the block is read during the start. At 0 this
        // one flag turns off the SDK load, empties the free items and makes capping refuse the
        // free-coins video, all checked below.
        ads.publicidad().addProperty("show_ads_on_first_session", 0);
        ads.home();
        AdsManager manager = AdsManagerSingleton.getInstance();
        assertFalse(manager.isSDKLoaded());
        assertTrue(manager.getFreeCoins().isEmpty());
        assertFalse(AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_COINS));
    }
}
