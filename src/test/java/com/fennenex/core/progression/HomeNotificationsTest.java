package com.fennenex.core.progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    private ProgressionHost p;

    @Before
    public void setUp() throws Exception {
        p = new ProgressionHost();
    }

    @After
    public void tearDown() {
        p.host.stop();
    }

    @Test
    public void dailyBonusIsCollectedTheVideoRaisesItThenTheVipRewards() {
        p.notify("[{\"tipo\":1,\"datos\":{\"day_inRow\":1,\"bonus\":[{\"tipo\":2,\"cantidad\":500},{\"tipo\":1,\"cantidad\":1000}],"
                + "\"vip\":[{\"daily_cash\":2000,\"daily_coins\":20,\"booster_bonus\":0.25}]}}]");
        p.home();
        p.await(DailyBonusFragment.class);
        assertEquals("2", p.text(R.id.daily_bonus_tv_num_days));
        p.click(R.id.daily_bonus_tv_collect);
        assertTrue(AppHost.idleUntil(() -> p.shown(R.id.daily_bonus_tv_continue), 10000));
        assertEquals(250 + 1000 + 20, p.user("escudos"));
        assertEquals("Extra coins 50", p.text(R.id.inc_optin_tv_subtitle));
        assertEquals("No gracias", p.text(R.id.daily_bonus_tv_continue));

        p.click(R.id.daily_bonus_cl_optin);
        p.adScreenClosed();
        assertTrue(p.waitText(R.id.daily_bonus_tv_bonus, "+1,050"));
        assertFalse(p.shown(R.id.daily_bonus_cl_optin));
        assertEquals(250 + 1000 + 20 + 50, p.user("escudos"));
        assertEquals(150000 + 2000, p.user("presupuesto"));

        p.click(R.id.daily_bonus_tv_continue);
        assertTrue(p.shown(R.id.daily_bonus_ll_vip));
        assertEquals("2,000", p.text(R.id.daily_bonus_tv_vip_cash));
        assertEquals("Extra booster 25%", p.text(R.id.daily_bonus_tv_vip_booster));
        p.click(R.id.daily_bonus_tv_vip_continue);
        p.awaitHome();
        assertTrue(p.host.server.world().user().getAsJsonArray("notificaciones").isEmpty());
    }

    @Test
    public void levelUpThenMilestoneInTurnEachWithItsVideo() {
        p.notify("[{\"tipo\":2,\"datos\":{\"nivel\":5,\"bonus\":{\"tipo\":1,\"cantidad\":100}}},"
                + "{\"tipo\":3,\"datos\":{\"id\":2,\"imagen\":\"hito_2.png\",\"titulo\":\"First win\",\"cash\":5000}}]");
        p.home();
        p.await(LevelUpFragment.class);
        assertEquals("+100", p.text(R.id.level_up_tv_coins));
        p.click(R.id.level_up_cl_optin);
        p.adScreenClosed();
        assertTrue(p.waitText(R.id.level_up_tv_coins, "+125"));
        assertEquals(275, p.user("escudos"));
        p.click(R.id.level_up_tv_continue);

        p.await(MilestonesFragment.class);
        assertEquals("First win", p.text(R.id.inc_hito_tv_title));
        assertEquals("+5,000 Cash", p.text(R.id.inc_hito_tv_reward));
        p.click(R.id.inc_hito_cl_optin);
        p.adScreenClosed();
        assertTrue(p.waitText(R.id.inc_hito_tv_reward, "+10,000 Cash"));
        p.click(R.id.inc_hito_tv_collect);
        p.awaitHome();
        assertEquals(150000 + 10000, p.user("presupuesto"));
        assertTrue(p.main.getLayerById(R.id.inc_hito_tv_title) == null);
    }

    @Test
    public void completedMissionsAreToldAndCollected() {
        p.notify("[{\"tipo\":4,\"datos\":{\"7\":{\"escudos\":30},\"8\":{\"presupuesto\":1000}}}]");
        p.home();
        p.awaitHome();
        assertTrue(AppHost.idleUntil(() -> p.main.findViewById(R.id.inc_alerta_tv_mensaje) != null, 10000));
        assertEquals("2 missions completed", p.text(R.id.inc_alerta_tv_mensaje));
        p.click(R.id.inc_alerta_bt_aceptar);
        assertTrue(AppHost.idleUntil(() -> p.user("escudos") == 280, 10000));
        assertEquals(151000, p.user("presupuesto"));
    }

    @Test
    public void eachDailyTaskVideoWinsTheNextPrize() {
        p.notify("[{\"tipo\":10,\"datos\":{\"countdown\":3600,\"prizes\":[{\"gift_bonus\":{\"type\":1,\"amount\":10},\"collected\":false},"
                + "{\"gift_bonus\":{\"type\":2,\"amount\":500},\"collected\":false},{\"gift_bonus\":{\"type\":16,\"amount\":1},\"collected\":false}]}}]");
        p.home();
        p.await(RewardedVideoDailyTasksFragment.class);
        RecyclerView rv = p.main.findViewById(R.id.rewarded_video_daily_tasks_rv_prizes);
        assertTrue(AppHost.idleUntil(() -> { p.layout(); return rv.getChildCount() == 3; }, 5000));
        assertEquals("0/3", p.text(R.id.rewarded_video_daily_tasks_tv_timer));
        assertEquals("10 Escudos", p.text(rv.getChildAt(0), R.id.item_rewarded_video_daily_tasks_tv_description));
        assertEquals("500 Cash", p.text(rv.getChildAt(1), R.id.item_rewarded_video_daily_tasks_tv_description));

        rv.getChildAt(0).findViewById(R.id.item_rewarded_video_daily_tasks_tv_collect).performClick();
        p.adScreenClosed();
        assertTrue(AppHost.idleUntil(() -> p.user("escudos") == 260, 10000));
        assertTrue(AppHost.idleUntil(() -> { p.layout(); return p.shown(rv.getChildAt(1), R.id.item_rewarded_video_daily_tasks_tv_collect); }, 10000));
        assertFalse(p.shown(rv.getChildAt(0), R.id.item_rewarded_video_daily_tasks_tv_collect));
        assertTrue(p.shown(rv.getChildAt(0), R.id.item_rewarded_video_daily_tasks_tv_collected));
    }
}
