/*
 * Puts progression notifications into the server world's user before launch. It then checks that
 * home shows each one's screen in order, that the video option raises the reward, and that the
 * server's escudos and presupuesto change by the expected amounts. All navigation, clicking and
 * reading go through ProgressionHost, which is rebuilt for each test and whose AppHost is stopped
 * after each. Each notification is typed by tipo, and the asserted totals build on 250 escudos and
 * 150,000 presupuesto.
 */
package com.fennenex.core.progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennenex.AppHost;
import com.fennenex.core.dailybonus.DailyBonusFragment;
import com.fennenex.core.levelup.LevelUpFragment;
import com.fennenex.core.milestones.MilestonesFragment;
import com.fennenex.core.rewardedvideodailytasks.RewardedVideoDailyTasksFragment;
import com.fennenex.nfl.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's progression notifications, each opened in turn from the start, and their rewards. */
@RunWith(RobolectricTestRunner.class)
public class HomeNotificationsTest {
    /**
     * Fresh per test; it owns the AppHost and, after home(), the MainActivity.
     */
    private ProgressionHost progression;

    @Before
    public void setUp() throws Exception {
        progression = new ProgressionHost();
    }

    @After
    public void tearDown() {
        progression.host.stop();
    }

    @Test
    public void dailyBonusIsCollectedTheVideoRaisesItThenTheVipRewards() {
        // A day_inRow of 1 is shown as 2 days. Collecting adds the tipo 1 bonus of 1,000 and the
        // VIP's 20 daily coins to escudos: 250 + 1,000 + 20.
        progression.notify("[{\"tipo\":1,\"datos\":{\"day_inRow\":1,\"bonus\":[{\"tipo\":2,\"cantidad\":500},{\"tipo\":1,\"cantidad\":1000}],"
                + "\"vip\":[{\"daily_cash\":2000,\"daily_coins\":20,\"booster_bonus\":0.25}]}}]");
        progression.home();
        progression.await(DailyBonusFragment.class);
        assertEquals("2", progression.text(R.id.daily_bonus_tv_num_days));
        progression.click(R.id.daily_bonus_tv_collect);
        // The continue button appears only after the collect reply.
        assertTrue(AppHost.idleUntil(() -> progression.shown(R.id.daily_bonus_tv_continue), 10000));
        assertEquals(250 + 1000 + 20, progression.user("escudos"));
        assertEquals("Extra coins 50", progression.text(R.id.inc_optin_tv_subtitle));
        assertEquals("No gracias", progression.text(R.id.daily_bonus_tv_continue));

        // After the video the shown bonus becomes +1,050, that is the 1,000 plus the 50 extra
        // coins. The video offer then hides and escudos gain 50, while the VIP daily_cash of 2,000
        // has reached presupuesto.
        progression.click(R.id.daily_bonus_cl_optin);
        progression.adScreenClosed();
        assertTrue(progression.waitText(R.id.daily_bonus_tv_bonus, "+1,050"));
        assertFalse(progression.shown(R.id.daily_bonus_cl_optin));
        assertEquals(250 + 1000 + 20 + 50, progression.user("escudos"));
        assertEquals(150000 + 2000, progression.user("presupuesto"));

        // Continue leads to the VIP panel, where a booster_bonus of 0.25 reads as 25%.
        progression.click(R.id.daily_bonus_tv_continue);
        assertTrue(progression.shown(R.id.daily_bonus_ll_vip));
        assertEquals("2,000", progression.text(R.id.daily_bonus_tv_vip_cash));
        assertEquals("Extra booster 25%", progression.text(R.id.daily_bonus_tv_vip_booster));
        progression.click(R.id.daily_bonus_tv_vip_continue);
        progression.awaitHome();
        // Every notification has been removed from the server user once home is back.
        assertTrue(progression.host.server.world().user().getAsJsonArray("notificaciones").isEmpty());
    }

    @Test
    public void levelUpThenMilestoneInTurnEachWithItsVideo() {
        // Two notifications come in one array: the level up is shown first, and the milestone only
        // after its continue.
        progression.notify("[{\"tipo\":2,\"datos\":{\"nivel\":5,\"bonus\":{\"tipo\":1,\"cantidad\":100}}},"
                + "{\"tipo\":3,\"datos\":{\"id\":2,\"imagen\":\"hito_2.png\",\"titulo\":\"First win\",\"cash\":5000}}]");
        progression.home();
        progression.await(LevelUpFragment.class);
        assertEquals("+100", progression.text(R.id.level_up_tv_coins));
        // The video raises the level-up coins shown from +100 to +125, and escudos then read 275.
        progression.click(R.id.level_up_cl_optin);
        progression.adScreenClosed();
        assertTrue(progression.waitText(R.id.level_up_tv_coins, "+125"));
        assertEquals(275, progression.user("escudos"));
        progression.click(R.id.level_up_tv_continue);

        progression.await(MilestonesFragment.class);
        assertEquals("First win", progression.text(R.id.inc_hito_tv_title));
        assertEquals("+5,000 Cash", progression.text(R.id.inc_hito_tv_reward));
        // The video doubles the milestone's 5,000 cash to 10,000, and collecting adds that to
        // presupuesto: 150,000 + 10,000.
        progression.click(R.id.inc_hito_cl_optin);
        progression.adScreenClosed();
        assertTrue(progression.waitText(R.id.inc_hito_tv_reward, "+10,000 Cash"));
        progression.click(R.id.inc_hito_tv_collect);
        progression.awaitHome();
        assertEquals(150000 + 10000, progression.user("presupuesto"));
        // The milestone's layer is gone once home is back.
        assertNull(progression.main.getLayerById(R.id.inc_hito_tv_title));
    }

    @Test
    public void completedMissionsAreToldAndCollected() {
        // Two entries, keyed 7 and 8, give the count in the alert. Accepting it adds 30 escudos
        // (250 to 280) and 1,000 presupuesto.
        progression.notify("[{\"tipo\":4,\"datos\":{\"7\":{\"escudos\":30},\"8\":{\"presupuesto\":1000}}}]");
        progression.home();
        progression.awaitHome();
        // The alert is a layer over home, so its view is looked up in the whole activity.
        assertTrue(AppHost.idleUntil(() -> progression.main.findViewById(R.id.inc_alerta_tv_mensaje) != null, 10000));
        assertEquals("2 missions completed", progression.text(R.id.inc_alerta_tv_mensaje));
        progression.click(R.id.inc_alerta_bt_aceptar);
        assertTrue(AppHost.idleUntil(() -> progression.user("escudos") == 280, 10000));
        assertEquals(151000, progression.user("presupuesto"));
    }

    @Test
    public void eachDailyTaskVideoWinsTheNextPrize() {
        // Three prizes are not yet collected, so the timer text reads 0/3 and each row describes
        // its gift_bonus amount and type.
        progression.notify("[{\"tipo\":10,\"datos\":{\"countdown\":3600,\"prizes\":[{\"gift_bonus\":{\"type\":1,\"amount\":10},\"collected\":false},"
                + "{\"gift_bonus\":{\"type\":2,\"amount\":500},\"collected\":false},{\"gift_bonus\":{\"type\":16,\"amount\":1},\"collected\":false}]}}]");
        progression.home();
        progression.await(RewardedVideoDailyTasksFragment.class);
        RecyclerView rv = progression.main.findViewById(R.id.rewarded_video_daily_tasks_rv_prizes);
        // The list binds rows only on layout, so each poll lays the activity out before counting
        // children.
        assertTrue(AppHost.idleUntil(() -> { progression.layout(); return rv.getChildCount() == 3; }, 5000));
        assertEquals("0/3", progression.text(R.id.rewarded_video_daily_tasks_tv_timer));
        assertEquals("10 Escudos", progression.text(rv.getChildAt(0), R.id.item_rewarded_video_daily_tasks_tv_description));
        assertEquals("500 Cash", progression.text(rv.getChildAt(1), R.id.item_rewarded_video_daily_tasks_tv_description));

        // The first prize's video adds its 10 escudos (250 to 260); then its row shows collected
        // and the next row's collect button appears.
        rv.getChildAt(0).findViewById(R.id.item_rewarded_video_daily_tasks_tv_collect).performClick();
        progression.adScreenClosed();
        assertTrue(AppHost.idleUntil(() -> progression.user("escudos") == 260, 10000));
        assertTrue(AppHost.idleUntil(() -> { progression.layout(); return progression.shown(rv.getChildAt(1), R.id.item_rewarded_video_daily_tasks_tv_collect); }, 10000));
        assertFalse(progression.shown(rv.getChildAt(0), R.id.item_rewarded_video_daily_tasks_tv_collect));
        assertTrue(progression.shown(rv.getChildAt(0), R.id.item_rewarded_video_daily_tasks_tv_collected));
    }
}
