/*
 * Launches the app through AppHost, follows it to MainActivity, and checks home (Welcome) and the
 * screens reached from it. The tests cover header data, section buttons and their sound, the
 * promotion frame, the reputation layer, the first image load and the back button.
 * Welcome.SECCIONES is a static map that some tests change so a section opens a CommonFragment; a
 * copy taken when the test object is built is written back in tearDown. setUp clears the Welcome
 * held by NotificationsController and makes ShadowMediaPlayer accept any source and record each
 * player it creates.
 */
package com.fennenex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.audio.AudioManager;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.initialload.InitialLoadFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.NotificationPromotion;
import com.fennenex.nfl.R;
import com.fennenex.view.MainButton;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** From the start to MainActivity and home: the first screens, home's data and sections, back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppHost host;
    private MainActivity main;
    /**
     * Copied before any test writes to SECCIONES; putAll in tearDown writes each saved entry back.
     */
    private final Map<String, Welcome.Pantalla> savedSections = new HashMap<>(Welcome.SECCIONES);
    /**
     * Filled by the create listener in creation order, so index 0 is the first player made in the
     * test.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Leaves the singleton with no home screen from before this test.
        NotificationsController.getInstance().setWelcome(null);
        // Any data source gets an empty MediaInfo, so the shadow players can be prepared and
        // started without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    @After
    public void tearDown() {
        Welcome.SECCIONES.putAll(savedSections);
        host.stop();
    }

    private void home() {
        host.launch();
        main = (MainActivity) host.followUntil(MainActivity.class, 30000);
        assertTrue(shows(Welcome.class));
    }

    private boolean shows(Class<? extends Fragment> screen) {
        // Compares the exact class, not instanceof, so a subclass of the screen does not count;
        // waits up to 20 s.
        return AppHost.idleUntil(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getClass() == screen, 20000);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsHomeWithTheTeamAndTheUsersData() {
        home();
        assertEquals("Austin Outlaws", text(R.id.welcome_tv_equipo));
        assertEquals(0xFF8B1E2D, ((ColorDrawable) main.findViewById(R.id.welcome_ll_header).getBackground()).getColor());
        assertEquals("Coach Rivera", text(R.id.welcome_tv_manager));
        assertEquals(main.getString(R.string.welcome_nivel, 5), text(R.id.welcome_tv_nivel));
        assertEquals("250 " + Lang.get("comun", "escudos"), text(R.id.welcome_tv_escudos));
        assertEquals("150K " + Lang.get("comun", "cash"), text(R.id.welcome_tv_cash));
        assertEquals(View.GONE, main.findViewById(R.id.home_frame_item_notif).getVisibility());
    }

    @Test
    public void aSectionButtonShowsItsTitleAndATapPlaysTheSoundAndOpensIt() {
        // Routes the mercado section to a plain CommonFragment, so reaching it is easy to
        // recognise.
        Welcome.SECCIONES.put(Welcome.MERCADO, CommonFragment::new);
        home();
        MainButton mercado = main.findViewById(R.id.welcome_mb_mercado);
        assertEquals(View.VISIBLE, mercado.getVisibility());
        assertEquals(main.getString(R.string.welcome_mercado), mercado.getTitle().getText().toString());

        long now = SystemClock.uptimeMillis();
        // A real down and up at (10, 10) rather than performClick, so the touch path is what opens
        // the section and plays the sound checked below.
        mercado.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mercado.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(shows(CommonFragment.class));
        assertEquals(R.raw.accept, sounds.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());

        // Effects turned off: the sound is released unplayed.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(AudioManager.getInstance().getSharedPrefId(AudioManager.SoundType.Effects), false).commit();
        AudioManager.getInstance().loadSettings(main);
        AudioManager.getInstance().playSound(main, R.raw.accept, AudioManager.SoundType.Effects);
        // Index 1 is the player this playSound created; END means it was released without being
        // started.
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(1).getState());
    }

    @Test
    public void aPromotionFillsTheNotificationFrameAndOpensItsSectionOnceItsCountdownEnds() {
        Welcome.SECCIONES.put(Welcome.MERCADO, CommonFragment::new);
        // tipo 11 with a 3-second countdown and section mercado; the frame's button must not open
        // the section while the countdown runs.
        host.server.world().user().add("notificaciones", JsonParser.parseString(
                "[{\"tipo\":11,\"datos\":{\"titulo\":\"A new player\",\"countdown\":3,\"seccion\":\"mercado\"}}]"));
        home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_frame_item_notif).getVisibility());
        assertEquals("A new player", text(R.id.promo_player_countdown_tv_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.promo_player_countdown_tv_timer).getVisibility());

        View button = main.findViewById(R.id.promo_player_countdown_v_button);
        button.performClick();
        // A tap while the timer still shows leaves home on screen.
        assertSame(Welcome.class, main.getCurrentFragment().getClass());
        // The timer hides once the 3 seconds have passed; the 5 s limit leaves room for that.
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.promo_player_countdown_tv_timer).getVisibility() == View.GONE, 5000));
        button.performClick();
        assertTrue(shows(CommonFragment.class));

        // Home reached again fills the frame too.
        main.onBackPressed();
        assertTrue(shows(Welcome.class));
        assertEquals("A new player", text(R.id.promo_player_countdown_tv_title));
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.promo_player_countdown_tv_timer).getVisibility() == View.GONE, 5000));
        main.findViewById(R.id.promo_player_countdown_v_button).performClick();
        assertTrue(shows(CommonFragment.class));
    }

    @Test
    public void aNewCountdownForTheFrameStopsThePreviousOne() throws Exception {
        // A 3-second countdown; a second one of 60 s is then made on the same view, and if the
        // first still ran it would hide the timer within 5 s.
        host.server.world().user().add("notificaciones", JsonParser.parseString("[{\"tipo\":11,\"datos\":{\"countdown\":3}}]"));
        home();
        View timer = main.findViewById(R.id.promo_player_countdown_tv_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        new PromoPlayerCountdown(main.getCurrentFragment().getView(), new NotificationPromotion(new JSONObject("{\"datos\":{\"countdown\":60}}")));
        // This wait has to time out: only the 60-second countdown is left, so the timer stays
        // visible.
        assertFalse(AppHost.idleUntil(() -> timer.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void aReputationRewardIsALayerWithBackDisabledThenHome() {
        // Copies the server's reputacion_alta into the user, so the start ends on the reward
        // screen rather than on home.
        host.server.world().user().add("reputacion", host.server.world().obj("servidor").get("reputacion_alta").deepCopy());
        host.launch();
        main = (MainActivity) host.followUntil(MainActivity.class, 30000);
        assertTrue(shows(ReputacionRecoger.class));
        assertNotNull(main.getLayerById(R.layout.reputacion));
        assertEquals("+25K " + Lang.get("comun", "cash"), text(R.id.reputacion_tv_premio_cash));

        main.onBackPressed();
        // Back leaves the reward layer in place; only its accept button removes it.
        assertNotNull(main.getLayerById(R.layout.reputacion));
        main.findViewById(R.id.reputacion_tv_aceptar).performClick();
        assertTrue(shows(Welcome.class));
        assertNull(main.getLayerById(R.layout.reputacion));
        assertTrue(main.isBackEnabled());

        // Shown with no arguments, it is skipped to a new home.
        Fragment home = main.getCurrentFragment();
        // With no arguments the screen moves on to a Welcome, which must be a new instance,
        // checked by identity against the earlier home.
        main.cambiarDeFragment(new ReputacionRecoger());
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof Welcome && main.getCurrentFragment() != home, 10000));
    }

    @Test
    public void aNewGameFirstLoadsTheImagesWithTheProgressBarThenHome() {
        home();
        // loadBienvenida set to true sends MainActivity through the first-load screen; the new
        // activity replaces main.
        main = (MainActivity) host.start(MainActivity.class, new Intent(main, MainActivity.class).putExtra("loadBienvenida", true));
        assertTrue(shows(InitialLoadFragment.class));
        ProgressBar progress = main.findViewById(R.id.initial_load_pb_progress);
        assertTrue(shows(Welcome.class));
        // The bar is full by the time home appears.
        assertEquals(progress.getMax(), progress.getProgress());
        // The server's call list is the failure message, so a failing run shows which cdn files
        // were requested.
        assertTrue(host.server.calls().toString(), host.server.calls().stream().anyMatch(call -> call.startsWith("cdn/") && call.endsWith("directiva_general.imagen.1.jpg")));
    }

    @Test
    public void backRemovesTheLastLayerThenTheLastScreenAndLeavesFromHome() {
        home();
        main.cambiarDeFragment(new CommonFragment());
        assertTrue(shows(CommonFragment.class));
        View layer = new View(main);
        layer.setId(View.generateViewId());
        // A bare view with a generated id becomes the top layer, so the first back has a layer to
        // remove.
        main.setLayer(layer);

        main.onBackPressed();
        assertNull(main.getLastLayer());
        assertTrue(shows(CommonFragment.class));
        main.onBackPressed();
        assertTrue(shows(Welcome.class));
        main.onBackPressed();
        // Back on home, with no layer or screen left to remove, finishes the activity.
        assertTrue(main.isFinishing());
    }
}
