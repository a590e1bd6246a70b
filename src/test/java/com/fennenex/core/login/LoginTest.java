/*
 * Runs the sign-in screen, Login, through AppHost against a server world that each test edits
 * before launch. The flows are a seeded account, anonymous sign-up with a team, refused sign-in
 * and sign-up, a form without the terms, an account without a team, an optional update, and an
 * error passed in the start intent. setUp resets the static team id and the Usuario singleton,
 * because both live across tests in the same process. The helpers chain: anonymousForm opens the
 * anonymous form, confirmTeam picks and accepts a team, assertRefused checks and dismisses one
 * alert, and waitFor keeps starting the activities the app asks for while it waits.
 */
package com.fennenex.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.CdnManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The host grants the location permissions Dexter asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Both the team id and the user singleton are static; without this reset a test would see
        // the previous test's franchise and user.
        Config.id_franquicia = 0;
        Field usuario = Usuario.class.getDeclaredField("instance");
        usuario.setAccessible(true);
        // Clears the private static instance by reflection, since the test has no other way to
        // reset it.
        usuario.set(null, null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void seededAccountGoesFromTheCoverToHome() {
        host.launch();
        // Up to 30 s for the whole path from the cover through Login to MainActivity.
        Activity home = host.followUntil(MainActivity.class, 30000);
        assertTrue(home instanceof MainActivity);
        // The seeded account's world gives team 3 and user 1001.
        assertEquals(3, Config.id_franquicia);
        assertEquals(1001, Usuario.getInstance().getUserId());
        assertEquals("Jugar", Lang.get("animacion", "jugar"));
        // An existing account goes home without the welcome flag.
        assertFalse(home.getIntent().getBooleanExtra("loadBienvenida", false));
        // The store answers unpaid: nothing to send on the way home.
        assertEquals(2, Config.subscriptionEntities.size());
        // The two subscription entities are loaded, but no update is sent for them.
        assertFalse(host.server.calls().contains("Users/updateSubscriptions"));
    }

    @Test
    public void newUserSignsUpWithATeamAndGoesHome() {
        // A user id of 0 makes the world's user unregistered, so the app takes the sign-up path.
        host.server.world().user().addProperty("id_usuario", 0);
        Login login = anonymousForm();
        ((CheckBox) login.findViewById(R.id.login_ll_login_anonimo_cb)).setChecked(true);
        ((EditText) login.findViewById(R.id.login_ll_login_anonimo_et_nombre)).setText("Coach Kim");
        login.findViewById(R.id.login_ll_login_anonimo_tv_login).performClick();
        GridView grid = login.findViewById(R.id.inc_login_sel_franquicia_gv_equipos);
        // Columbus's name in its secondary colour.
        assertEquals(0xFFC0C0C0, ((TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.item_login_sel_franquicia_tv_nombre)).getCurrentTextColor());
        Equipo equipo = confirmTeam(login, 4);

        Activity home = host.followUntil(MainActivity.class, 20000);
        assertTrue(home instanceof MainActivity);
        JsonObject user = host.server.world().user();
        assertEquals("Coach Kim", user.get("nombre").getAsString());
        assertEquals("us", user.get("pais").getAsString());
        assertEquals(equipo.getId(), user.get("id_franquicia").getAsInt());
        assertEquals(equipo.getId(), Config.id_franquicia);
        // A new account goes home with the welcome flag and a reputation extra.
        assertTrue(home.getIntent().getBooleanExtra("loadBienvenida", false));
        assertNotNull(home.getIntent().getSerializableExtra("reputacion"));
        // The sign-up reward's player joins the squad of 16.
        assertEquals(17, user.getAsJsonArray("plantilla").size());
    }

    @Test
    public void refusedSignInAndSignUpShowTheServersMessageOnce() {
        // No registered user for this device, so both the sign-in and the later sign-up reach the
        // server as a new device.
        host.server.world().user().addProperty("id_usuario", 0);
        host.launch();
        Login login = (Login) host.followUntil(Login.class, 10000);
        // Waits for the sign-in menu and for its button's listener, which is set only once the
        // button has slid in.
        assertTrue(waitFor(() -> login.getLayerById(R.layout.sign_in) != null && login.findViewById(R.id.login_tv_ftb).hasOnClickListeners()));
        login.findViewById(R.id.login_tv_ftb).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the email field first and the password field second.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText("rivera@example.com");
        ((EditText) form.getChildAt(1)).setText("fumble");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertRefused(login, "wrong password for rivera@example.com");

        // Reuses the same Login, whose menu is still shown after the refusal.
        anonymousForm(login);
        ((CheckBox) login.findViewById(R.id.login_ll_login_anonimo_cb)).setChecked(true);
        ((EditText) login.findViewById(R.id.login_ll_login_anonimo_et_nombre)).setText("Coach Kim");
        login.findViewById(R.id.login_ll_login_anonimo_tv_login).performClick();
        // Another sign-up took the device meanwhile: the server refuses this one, and the team choice stays.
        host.server.world().user().addProperty("id_usuario", 1001);
        confirmTeam(login, 4);
        assertRefused(login, "this device already has an account");
        // After the refused sign-up the team picker is still there, so the user can try again
        // without choosing anew.
        assertNotNull(login.getLayerById(R.layout.inc_login_sel_franquicia));
    }

    /** The refusal's alert comes once: back removes it and leaves no other. */
    private void assertRefused(Login login, String message) {
        // Waits up to 20 s for the alert layer, then checks that it shows the server's text.
        assertTrue(waitFor(() -> login.getLayerById(R.layout.inc_alerta) != null));
        assertEquals(message, ((TextView) login.findViewById(R.id.inc_alerta_tv_mensaje)).getText().toString());
        login.onBackPressed();
        // One back must leave no alert at all; a second alert stacked under the first would still
        // be found here.
        assertNull(login.getLayerById(R.layout.inc_alerta));
    }

    @Test
    public void formWithoutTheTermsShowsTheAlertAndSendsNothing() {
        host.server.world().user().addProperty("id_usuario", 0);
        Login login = anonymousForm();
        ((EditText) login.findViewById(R.id.login_ll_login_anonimo_et_nombre)).setText("Coach Kim");
        // The terms box is left unchecked, so the click must stop at the alert and never open the
        // team picker.
        login.findViewById(R.id.login_ll_login_anonimo_tv_login).performClick();
        assertNotNull(login.getLayerById(R.layout.inc_alerta));
        assertEquals(Lang.get("error", "politica_ko"), ((TextView) login.findViewById(R.id.inc_alerta_tv_mensaje)).getText().toString());
        assertNull(login.getLayerById(R.layout.inc_login_sel_franquicia));

        // Back removes the alert first, then the form.
        login.onBackPressed();
        assertNull(login.getLayerById(R.layout.inc_alerta));
        login.onBackPressed();
        // The second back hides the anonymous form.
        assertTrue(AppHost.idleUntil(() -> login.findViewById(R.id.sign_in_ll_anonima).getVisibility() == View.GONE, 5000));
        // No register call, so the refusal happened before any request.
        assertFalse(host.server.calls().contains("Users/register"));
    }

    @Test
    public void accountWithoutATeamPicksOneAndGoesHome() {
        // An account with team 0 makes Login show the team picker instead of going home.
        host.server.world().user().addProperty("id_franquicia", 0);
        host.launch();
        Login login = (Login) host.followUntil(Login.class, 10000);
        assertTrue(waitFor(() -> login.getLayerById(R.layout.inc_login_sel_franquicia) != null));
        Equipo equipo = confirmTeam(login, 1);

        assertTrue(host.followUntil(MainActivity.class, 20000) instanceof MainActivity);
        // The chosen team is sent to the server and stored both in the world and in Config.
        assertTrue(host.server.calls().contains("Users/SelectFranchise"));
        assertEquals(equipo.getId(), host.server.world().userInt("id_franquicia"));
        assertEquals(equipo.getId(), Config.id_franquicia);
    }

    @Test
    public void optionalUpdateShowsTheNoticeWithTheStoreLinkAndLaterGoesHome() {
        // version_obsoleta 2 is the value this test uses for the optional update, shown with the
        // updatable part of the notice visible.
        host.server.world().obj("servidor").addProperty("version_obsoleta", 2);
        host.launch();
        Login login = (Login) host.followUntil(Login.class, 10000);
        assertTrue(waitFor(() -> login.getLayerById(R.layout.inc_juego_obsoleto) != null));
        assertEquals(View.VISIBLE, login.findViewById(R.id.inc_juego_obsoleto_ll_actualizable).getVisibility());
        login.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_update).performClick();
        // The store button must start an activity whose data is the app's market link.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.fennenex.nfl", store.getDataString());
        // Later removes the notice, and the flow then goes on to home.
        login.findViewById(R.id.inc_juego_obsoleto_tv_mastarde).performClick();
        assertNull(login.getLayerById(R.layout.inc_juego_obsoleto));
        assertTrue(host.followUntil(MainActivity.class, 20000) instanceof MainActivity);
    }

    @Test
    public void errorInTheReceivedDataOpensTheErrorAndRequestsNothing() {
        // What Launcher sets up before it starts Login.
        Config.cdn = new CdnManager(RuntimeEnvironment.getApplication()).loadCdn();
        ImageDownloader.getInstance().initialize(RuntimeEnvironment.getApplication());
        // Login is started directly with a received_data status of -3 and a message, as if it came
        // from the step before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class)
                .putExtra("received_data", "{\"status\":-3,\"message\":\"Closed for maintenance\"}");
        Login login = (Login) host.start(Login.class, intent);
        // Runs the app for the full 300 ms, so a request or screen that would follow has time to
        // appear.
        AppHost.idleUntil(() -> false, 300);
        assertEquals("Closed for maintenance", ((TextView) login.findViewById(R.id.inc_alerta_tv_mensaje)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.inc_aviso_legal_rl_parent).getVisibility());
        // The call log stays empty: the error alone is shown and nothing is requested.
        assertTrue(host.server.calls().isEmpty());
    }

    /** Runs the app (starting what it asks for, such as Dexter's activity) until the condition holds. */
    private boolean waitFor(BooleanSupplier condition) {
        // Each turn first starts the activity the app asked for (such as the permission activity),
        // then tests the condition; up to 20 s in all.
        return AppHost.idleUntil(() -> {
            host.startNext();
            return condition.getAsBoolean();
        }, 20000);
    }

    /** From the start to the sign-in menu, then its anonymous sign-up form. */
    private Login anonymousForm() {
        host.launch();
        // Needs the Login activity itself, since all the form's views are looked up on it.
        return anonymousForm((Login) host.followUntil(Login.class, 10000));
    }

    private Login anonymousForm(Login login) {
        // The buttons take their listeners once they have slid in.
        assertTrue(waitFor(() -> login.getLayerById(R.layout.sign_in) != null && login.findViewById(R.id.login_tv_anonima).hasOnClickListeners()));
        login.findViewById(R.id.login_tv_anonima).performClick();
        // Waits until the anonymous form is visible, so callers can fill its fields at once.
        assertTrue(AppHost.idleUntil(() -> login.findViewById(R.id.sign_in_ll_anonima).getVisibility() == View.VISIBLE, 5000));
        return login;
    }

    /** Taps the team at the position in the picker, then ConfirmTeam's accept. */
    private Equipo confirmTeam(Login login, int position) {
        GridView grid = login.findViewById(R.id.inc_login_sel_franquicia_gv_equipos);
        // Reads the team from the adapter before the click, so callers can compare its id with
        // what the server and Config store.
        Equipo equipo = (Equipo) grid.getAdapter().getItem(position);
        // getView with no view to reuse builds a new item view for the position, and its click
        // opens the selected team layer.
        grid.getAdapter().getView(position, null, grid).performClick();
        assertNotNull(login.getLayerById(R.layout.inc_login_selected_team));
        // Accepts the choice, which sends it on for sign-up or team selection.
        login.findViewById(R.id.inc_login_selected_team_tv_aceptar).performClick();
        return equipo;
    }
}
