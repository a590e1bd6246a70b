/*
 * Opens the shop through AdsHost and checks its free-item rows by position: their titles, the
 * promo icon, and what a tap on each row sets off. The effects are read from the server's ad
 * request list and from the Robolectric log, which ShadowLog gathers by tag.
 */
package com.fennenex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fennenex.AppHost;
import com.fennenex.compat.Compatibility;
import com.fennenex.nfl.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The shop's free items in their order, each tap reaching its command. */
@RunWith(RobolectricTestRunner.class)
public class ShopFreeItemsTest {
    private AdsHost ads;

    @Before
    public void setUp() throws Exception {
        ads = new AdsHost();
    }

    @After
    public void tearDown() {
        ads.stop();
    }

    /**
     * Only the messages of every entry logged under that tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void rowsFollowTheirPositionAndTheAccountRowExplains() {
        ads.shop();
        assertEquals("Item videos", ads.rowTitle(0));
        assertEquals("Surveys", ads.rowTitle(1));
        assertEquals("Item tapjoy", ads.rowTitle(2));
        assertEquals(View.VISIBLE, ads.row(2).findViewById(R.id.free_items_item_iv_promo).getVisibility());
        ads.row(3).performClick();
        // Row 3 needs a linked game account, so a tap only brings up this explaining alert.
        assertEquals("Link your game account in the settings to get this reward.", ads.alert());
    }

    @Test
    public void offerWallAndSurveysOpenAndClose() {
        ads.shop();
        // Waits for the app_launch marketing promo request first, so the taps below come after it.
        assertTrue(AppHost.idleUntil(() -> ads.adRequested("marketing_promo", "app_launch"), 5000));
        // Turned on only around the two taps and set back before the checks, so the static field
        // is false again for other tests.
        Compatibility.debuggable = true;
        ads.row(2).performClick();
        ads.row(1).performClick();
        AppHost.idleUntil(() -> false, 300);
        Compatibility.debuggable = false;

        assertTrue(ads.adRequested("offerwall", "offerwall_nfl"));
        // containsAll is used because the tag may log other lines; the surveys tag must log
        // exactly open, then dismiss.
        assertTrue(logs("MainAdsImpl").containsAll(List.of("onContentShow (offerwall_nfl)", "onContentDismiss (offerwall_nfl)")));
        assertEquals(List.of("onSurveyWallOpened", "onSurveyWallDismissed"), logs("SurveysItemCommand"));
    }
}
