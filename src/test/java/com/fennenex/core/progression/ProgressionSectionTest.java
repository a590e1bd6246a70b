/*
 * Drives the home screen's progression section through a ProgressionHost under Robolectric and
 * checks each screen against the host's server world. setUp builds a fresh host per test.
 * section() goes from home to ProgressionFragment, row() clicks a child of a list by index, and
 * job() reads a job straight from the server's "progression" object. That way the assertions
 * compare what the UI did with what the requests stored. The tests cover a fixed-pay job boosted
 * by a video, a renewal-days job, a variable-hours job and the player-improvement preview.
 */
package com.fennenex.core.progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.fennenex.AppHost;
import com.fennenex.core.Jobs.jobsdetails.JobsDetailsFragment;
import com.fennenex.core.Jobs.jobsvariable.JobsVariableFragment;
import com.fennenex.core.Welcome;
import com.fennenex.core.improveplayer.improveplayerpreview.ImprovePlayerPreview;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's progression section: the jobs and a player's improvement. */
@RunWith(RobolectricTestRunner.class)
public class ProgressionSectionTest {
    /**
     * Rebuilt in every setUp, so no test sees the server changes of another.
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

    /**
     * Waits for home before clicking its progression button, then blocks until ProgressionFragment
     * is shown, so callers can read its lists at once.
     */
    private void section() {
        progression.home();
        progression.awaitHome();
        progression.click(R.id.welcome_mb_progresion);
        progression.await(ProgressionFragment.class);
    }

    /**
     * settle() runs first so the list is filled before a child is taken by index; an index past
     * the last child gives null from getChildAt and the click throws.
     */
    private void row(int list, int index) {
        progression.settle();
        ((ViewGroup) progression.main.findViewById(list)).getChildAt(index).performClick();
    }

    /**
     * Reads the index-th job from the server world rather than the UI, so the assertions see what
     * start and end requests changed.
     */
    private JsonObject job(int index) {
        return progression.host.server.world().obj("progression").getAsJsonArray("jobs").get(index).getAsJsonObject();
    }

    @Test
    public void aJobsVideoBoostsItsCashWhichCollectingPays() {
        section();
        // Three jobs are listed; the tests use row 0 (fixed pay with a video), row 1 (renewal
        // days) and row 2 (variable hours).
        assertEquals(3, ((ViewGroup) progression.main.findViewById(R.id.progression_ll_jobs)).getChildCount());
        row(R.id.progression_ll_jobs, 0);
        progression.await(JobsDetailsFragment.class);
        assertEquals("1,000", progression.text(R.id.jobs_details_tv_cash));
        progression.click(R.id.jobs_details_cl_optin);
        progression.adScreenClosed();
        // The video raises the pay by a quarter: 1,000 becomes 1,250.
        assertTrue(progression.waitText(R.id.jobs_details_tv_cash, "1,250"));

        progression.click(R.id.jobs_details_tv_start);
        // The end button only appears once the job has run; until then the server already holds
        // status 1 for the started job.
        assertTrue(AppHost.idleUntil(() -> progression.shown(R.id.jobs_details_tv_end), 10000));
        assertEquals(1, job(0).get("status").getAsInt());
        progression.click(R.id.jobs_details_tv_end);
        progression.await(ProgressionFragment.class);
        // 151,250 is the boosted 1,250 added to a budget of 150,000, and ending sets the job's
        // status back to 0.
        assertEquals(151250, progression.user("presupuesto"));
        assertEquals(0, job(0).get("status").getAsInt());
    }

    @Test
    public void aRenewalDaysJobHasNoEndButtonAndCannotBeCollectedBeforeItsTime() {
        section();
        row(R.id.progression_ll_jobs, 1);
        progression.await(JobsDetailsFragment.class);
        progression.click(R.id.jobs_details_tv_start);
        // Waits on the server, not the screen, because this job's screen shows no end button to
        // wait for.
        assertTrue(AppHost.idleUntil(() -> job(1).get("status").getAsInt() == 1, 10000));
        progression.settle();
        assertFalse(progression.shown(R.id.jobs_details_tv_end));
        assertFalse(progression.shown(R.id.jobs_details_cl_optin));
    }

    @Test
    public void theVariableJobsVideoTakesTimeOffTheChosenHours() {
        section();
        row(R.id.progression_ll_jobs, 2);
        progression.await(JobsVariableFragment.class);
        // The video option stays hidden until a number of hours is chosen.
        assertFalse(progression.shown(R.id.jobs_variable_cl_optin));
        ((ViewGroup) progression.main.findViewById(R.id.jobs_variable_ll_values)).getChildAt(1).performClick();
        assertTrue(progression.shown(R.id.jobs_variable_cl_optin));
        // The second value of the list sets 7200 s; the video then takes a quarter off, leaving
        // 5400 s.
        assertEquals(Functions.getFormattedTextFromSecs(7200), progression.text(R.id.jobs_variable_tv_time));
        progression.click(R.id.jobs_variable_cl_optin);
        progression.adScreenClosed();
        assertTrue(progression.waitText(R.id.jobs_variable_tv_time, Functions.getFormattedTextFromSecs(5400)));
        progression.click(R.id.jobs_variable_tv_start);
        progression.await(ProgressionFragment.class);
        // fin is a Unix time in seconds, so now is divided by 1000; the remaining time may fall up
        // to 100 s short of 5400 for the time the test itself took.
        long left = job(2).get("fin").getAsLong() - System.currentTimeMillis() / 1000;
        assertTrue(left > 5300 && left <= 5400);
    }

    @Test
    public void improvingAPlayerPaysItsCostAndIsRefusedWithoutTheMoney() {
        // One escudo and a level-1 player: the next level costs 2, so the first try must be
        // refused.
        progression.host.server.world().user().addProperty("escudos", 1);
        progression.host.server.world().user().getAsJsonArray("plantilla").get(0).getAsJsonObject().addProperty("level", 1);
        section();
        row(R.id.progression_ll_squad, 0);
        progression.await(ImprovePlayerPreview.class);
        assertEquals("2", progression.text(R.id.mejorar_jugador_preview_tv_cost));
        assertEquals("+2.5%", progression.text(R.id.mejorar_jugador_preview_tv_percent_after));
        progression.click(R.id.mejorar_jugador_preview_iv_improve);
        // Waits for the request to reach the server, then idles a further 300 ms on a condition
        // that never holds, so the refusal is handled before the screen is checked.
        assertTrue(AppHost.idleUntil(() -> progression.host.server.calls().contains("PlayerLevelUp/levelUpPlayer"), 10000));
        AppHost.idleUntil(() -> false, 300);
        // Refused: the preview stays as it was.
        assertTrue(progression.main.getCurrentFragment() instanceof ImprovePlayerPreview);
        // The refused request changes neither the escudos nor the player's level.
        assertEquals(1, progression.user("escudos"));
        assertEquals(1, progression.host.server.world().user().getAsJsonArray("plantilla").get(0).getAsJsonObject().get("level").getAsInt());

        // With 5 escudos the same click succeeds: 5 less the cost of 2 leaves 3, and the level
        // rises to 2.
        progression.host.server.world().user().addProperty("escudos", 5);
        progression.click(R.id.mejorar_jugador_preview_iv_improve);
        progression.await(ProgressionFragment.class);
        assertEquals(3, progression.user("escudos"));
        assertEquals(2, progression.host.server.world().user().getAsJsonArray("plantilla").get(0).getAsJsonObject().get("level").getAsInt());
    }

    @Test
    public void aCaptainLevelCostsItsLinearPriceInCoins() {
        progression.host.server.world().user().getAsJsonArray("plantilla").get(0).getAsJsonObject().addProperty("level", 10);
        section();
        row(R.id.progression_ll_squad, 0);
        progression.await(ImprovePlayerPreview.class);
        // At level 10 the preview asks 12 coins.
        assertEquals("12", progression.text(R.id.mejorar_jugador_preview_tv_cost));
        // The video takes a quarter off the 10 levels of 1800 s.
        progression.click(R.id.mejorar_jugador_preview_cl_optin);
        progression.adScreenClosed();
        // 10 × 1800 = 18000 s; a quarter off (4500 s) leaves 13500 s.
        assertTrue(progression.waitText(R.id.mejorar_jugador_preview_tv_time, Functions.getFormattedTextFromSecs(13500)));
    }
}
