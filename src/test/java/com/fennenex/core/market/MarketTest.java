/*
 * Drives the app under Robolectric from launch to the home screen and through the market's top
 * players, draft and renewals screens. It checks both what the views show and what the AppHost
 * server's JSON world and call log hold afterwards. Each test builds a fresh AppHost in setUp and
 * stops it in tearDown. main is set only by home(), so find, cell and alert work only after home()
 * has run. The helpers poll with a ten-second limit and read views of whichever fragment is
 * current, so every navigation step is followed by await before its views are touched.
 */
package com.fennenex.core.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Welcome;
import com.fennenex.core.draft.main.DraftMainFragment;
import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.core.renewals.RenewalsFragment;
import com.fennenex.core.renewals.renegotiate.RenegotiateFragment;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.core.topplayers.main.TopPlayersMainFragment;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The player market from home: top players, the draft (button and list), contract renewals. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /**
     * Fresh per test; its server holds the JSON world the app reads and writes, and records the
     * calls made to it.
     */
    private AppHost host;
    /**
     * Null until home() runs; every view helper reads through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Polls through AppHost.idleUntil for up to ten seconds and returns false on timeout rather
     * than failing, so callers wrap it in assertTrue.
     */
    private boolean until(BooleanSupplier condition) {
        return AppHost.idleUntil(condition, 10000);
    }

    private void await(Class<?> screen) {
        // Requires both the fragment type and a created view, since find() dereferences getView();
        // the failure message is the screen's simple name.
        assertTrue(screen.getSimpleName(), until(() -> screen.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().getView() != null));
    }

    private View find(int id) {
        // Searches only the current fragment's view, not dialogs or layers added on top of the
        // activity.
        return main.getCurrentFragment().getView().findViewById(id);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView. Because View.findViewById matches
        // the view itself, passing a TextView as root together with its own id reads that view's
        // text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject user() {
        return host.server.world().user();
    }

    private JsonObject listed(String market, int id) {
        // Scans the named market's players array in the server world by id. A null result means
        // the player is no longer listed, which the tests use to check removal.
        for (JsonElement p : host.server.world().obj("market").getAsJsonObject(market).getAsJsonArray("players"))
            if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
        return null;
    }

    private String alert() {
        // Reads the message of the topmost layer and gives null when no layer is shown; it expects
        // that layer to hold the alert message view.
        View layer = main.getLastLayer();
        return layer == null ? null : text(layer, R.id.inc_alerta_tv_mensaje);
    }

    private void home() {
        host.launch();
        // The 30-second limit covers the whole start sequence up to MainActivity; home counts as
        // reached once Welcome is current with its view.
        main = (MainActivity) host.followUntil(MainActivity.class, 30000);
        await(Welcome.class);
    }

    private void market(int button, Class<?> screen) {
        // Each market test starts from home, so this is the first call in it.
        home();
        find(R.id.welcome_mb_mercado).performClick();
        await(MarketFragment.class);
        find(button).performClick();
        await(screen);
    }

    private View cell(int position, int count) {
        RecyclerView list = (RecyclerView) find(R.id.player_transaction_main_rv);
        // Waits until the list holds exactly count items and the row at position is bound, so it
        // also asserts the list's size before returning that row's view. Example: cell(1, 2) fails
        // unless the list has two rows.
        assertTrue(until(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTopPlayerIsNegotiatedAfterTheCostDialogAndSignedIntoTheSquad() {
        market(R.id.market_tv_top_players, TopPlayersMainFragment.class);
        // The title view is passed as its own root, which works because findViewById on a view
        // matches the view itself.
        assertEquals("Top players", text(find(R.id.player_transaction_main_tv_title), R.id.player_transaction_main_tv_title));
        assertEquals(View.GONE, find(R.id.player_transaction_main_ll_no_players).getVisibility());
        // Clicking the second row itself, not its negotiate button, shows the player's info alert;
        // accepting it just closes the alert without opening a negotiation.
        cell(1, 2).performClick();
        assertEquals("Level 5 ·  · asks 45,000 cash", alert());
        main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();

        View vince = cell(0, 2);
        assertEquals("V. Cole", text(vince, R.id.item_player_transaction_tv_name));
        vince.findViewById(R.id.item_player_transaction_tv_negotiate).performClick();
        // The negotiate button asks for confirmation first; only accepting it opens the
        // negotiation screen.
        assertTrue(alert().startsWith("Negotiate with V. Cole for 50 coins?"));
        main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();
        await(PlayerTransactionNegotiationFragment.class);
        // The 50-coin charge shows up as escudos at 200 in the server world, and the sign button
        // is enabled only once the negotiation has loaded.
        assertTrue(until(() -> user().get("escudos").getAsInt() == 200 && find(R.id.negotiation_tv_sign).isEnabled()));
        // The player is drawn with his back shirt too.
        assertTrue(until(() -> host.server.calls().stream().anyMatch(c -> c.contains(".shirt_back_"))));
        find(R.id.negotiation_v_flap).performClick();

        find(R.id.negotiation_tv_sign).performClick();
        await(PlayerTransactionConfirmationFragment.class);
        // This 60,000 Cash price is what leaves presupuesto at 90,000 after confirming.
        assertEquals("60,000 Cash", text(find(R.id.confirmation_tv_price), R.id.confirmation_tv_price));
        find(R.id.confirmation_tv_confirm).performClick();
        await(RenewalShowFragment.class);
        assertEquals(90000, user().get("presupuesto").getAsInt());
        // Signing removes the player from the server's top_players list and adds him to the squad
        // held by Usuario.
        assertEquals(null, listed("top_players", 7001));
        assertNotNull(Usuario.getInstance().getJugadorPlantilla(7001));
        // Squad player 5002's level and value are read from Usuario after the signing reply.
        assertEquals(8, Usuario.getInstance().getJugadorPlantilla(5002).getLevel());
        assertEquals(27500, Usuario.getInstance().getJugadorPlantilla(5002).getPlayerValue(), 0);
        main.onBackPressed();
        await(TopPlayersMainFragment.class);
        // Going back must not reopen a negotiation: the server log holds exactly one
        // openNegotiation call.
        assertEquals(1, Collections.frequency(host.server.calls(), "TopPlayers/openNegotiation"));
        // The one player left is shown, not hidden under the no-players layer.
        cell(0, 1);
        assertEquals(View.GONE, find(R.id.player_transaction_main_ll_no_players).getVisibility());
    }

    @Test
    public void theDraftButtonOpensTheDraftWhereAVideoDiscountsAPickAndDefenceIsLocked() {
        home();
        // In the default world the draft is live, so the button reads Live and hides its
        // countdown.
        View button = find(R.id.welcome_draft_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Live", text(button, R.id.draft_button_tv_status));
        assertEquals(View.GONE, button.findViewById(R.id.draft_button_tv_timer).getVisibility());
        button.performClick();
        await(DraftMainFragment.class);

        // The draft list starts with three rows. Row 1 is a defensive player whose Pick is refused
        // with an alert, and no screen opens.
        View defensive = cell(1, 3);
        assertEquals("Pick", text(defensive, R.id.item_player_transaction_tv_negotiate));
        defensive.findViewById(R.id.item_player_transaction_tv_negotiate).performClick();
        assertEquals("Unavailable defensive player", alert());
        main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();

        View rico = cell(0, 3);
        // Row 0 offers a video whose discount reads -100 on the row.
        assertEquals(View.VISIBLE, rico.findViewById(R.id.item_player_transaction_iv_optin).getVisibility());
        assertEquals("-100", text(rico, R.id.item_player_transaction_tv_optin_discount));
        rico.findViewById(R.id.item_player_transaction_iv_optin).performClick();
        // This is the same pause and resume as ProgressionHost.adScreenClosed. The activity's
        // hidden lifecycle steps are called by reflection so that onPause and onResume run as when
        // a screen on top has come and gone.
        AppHost.idleUntil(() -> true, 0);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "ad closed"));
        // The server must store the lowered cost of 20 before the row is checked; the row's cost
        // text then begins with 20 followed by a space.
        assertTrue(until(() -> listed("draft", 7101).get("negotiation_cost").getAsInt() == 20));
        // cell is called inside the poll so each check reads the row bound at that moment.
        assertTrue(until(() -> text(cell(0, 3), R.id.item_player_transaction_tv_cost).startsWith("20 ")));

        // Picking row 2 opens the negotiation screen directly, with no confirming alert.
        cell(2, 3).findViewById(R.id.item_player_transaction_tv_negotiate).performClick();
        await(PlayerTransactionNegotiationFragment.class);

        // One pick signed with a cap of one: the next is refused and costs nothing.
        user().getAsJsonObject("draft").addProperty("max_draft_players", 1);
        // This first pick is signed and confirmed the same way as in the top-players test.
        assertTrue(until(() -> find(R.id.negotiation_tv_sign).isEnabled()));
        find(R.id.negotiation_tv_sign).performClick();
        await(PlayerTransactionConfirmationFragment.class);
        find(R.id.confirmation_tv_confirm).performClick();
        await(RenewalShowFragment.class);
        main.onBackPressed();
        await(DraftMainFragment.class);
        // After one signed pick the list has two rows, and picking the first is refused with Max
        // draft players.
        cell(0, 2).findViewById(R.id.item_player_transaction_tv_negotiate).performClick();
        assertEquals("Max draft players", alert());
        main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();
        // Accepting that alert still moves to the negotiation screen, whose load shows the same
        // refusal.
        await(PlayerTransactionNegotiationFragment.class);
        // Waits past the loading layer so the alert read next is the one the negotiation screen
        // raised, not the loading overlay.
        assertTrue(until(() -> main.getLastLayer() != null && main.getLastLayer().getId() != R.id.common_loading));
        assertEquals("Max draft players", alert());
        // Escudos are unchanged at 250, so the refused pick charged nothing.
        assertEquals(250, user().get("escudos").getAsInt());
    }

    @Test
    public void theDraftStatusPicksTheButtonsWordingAndTheListsLayers() throws Exception {
        // Replaces the world's draft object before launch. Status 1, not finished, with a
        // 90-second start_offset makes the button read Starts in with its timer visible.
        user().add("draft", JsonParser.parseString("{\"status\":1,\"finished\":false,\"start_offset\":90,\"max_draft_players\":3}"));
        home();
        View button = find(R.id.welcome_draft_button);
        assertEquals("Starts in", text(button, R.id.draft_button_tv_status));
        assertEquals(View.VISIBLE, button.findViewById(R.id.draft_button_tv_timer).getVisibility());
        button.performClick();
        await(DraftMainFragment.class);
        // Waits for the three rows before reading the layers, so the texts below come from the
        // list's reply.
        cell(0, 3);
        assertEquals("Pre draft", text(find(R.id.player_transaction_main_tv_title), R.id.player_transaction_main_tv_title));
        // Before the start, the no-players layer stays visible even with three rows listed.
        assertEquals(View.VISIBLE, find(R.id.player_transaction_main_ll_no_players).getVisibility());
        assertEquals("Top draft info waiting Mock draft countdown", text(find(R.id.player_transaction_main_tv_no_players), R.id.player_transaction_main_tv_no_players));
        assertEquals("Mock next info", text(find(R.id.player_transaction_main_tv_info), R.id.player_transaction_main_tv_info));
        // The start is a time of the world: once it has come, the list's next reply is live.
        user().getAsJsonObject("draft").addProperty("start_mktime", System.currentTimeMillis() / 1000);
        // Live with one player left: he is shown, not hidden under the no-players layer.
        JsonArray draft = host.server.world().obj("market").getAsJsonObject("draft").getAsJsonArray("players");
        while (draft.size() > 1) draft.remove(1);
        // Leaving and reopening the draft makes the list ask the server again, this time after
        // start_mktime.
        main.onBackPressed();
        await(Welcome.class);
        find(R.id.welcome_draft_button).performClick();
        await(DraftMainFragment.class);
        cell(0, 1);
        assertEquals(View.GONE, find(R.id.player_transaction_main_ll_no_players).getVisibility());

        main.onBackPressed();
        await(Welcome.class);
        button = find(R.id.welcome_draft_button);
        // updateUsuario changes the app's Usuario rather than the server's JSON world. Dispatching
        // window visibility makes the button redraw from it, here as a finished pre-draft without
        // a timer.
        Usuario.getInstance().updateUsuario(new JSONObject("{\"draft\":{\"status\":1,\"finished\":true}}"));
        button.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals("Finished Pre draft", text(button, R.id.draft_button_tv_status));
        assertEquals(View.GONE, button.findViewById(R.id.draft_button_tv_timer).getVisibility());
        // With draft_enabled false the button is hidden entirely.
        Usuario.getInstance().updateUsuario(new JSONObject("{\"draft_enabled\":false}"));
        button.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void contractsAreRenegotiatedByTheirLayoutWithinTheUsersMoneyAndTheRenewalIsShown() throws Exception {
        market(R.id.market_tv_renewals, RenewalsFragment.class);
        ViewGroup rows = (ViewGroup) find(R.id.renewals_ll_list);
        // The renewals list is a plain ViewGroup of three TextView rows, not a RecyclerView.
        assertEquals(3, rows.getChildCount());
        assertEquals("S. Whitfield · 2 Days left", ((TextView) rows.getChildAt(0)).getText().toString());

        rows.getChildAt(0).performClick();
        await(RenegotiateFragment.class);
        // The first contract uses the layout with the second upper description and a pay button,
        // without a confirm button.
        assertEquals(View.VISIBLE, find(R.id.renegotiate_tv_desc_upper_2).getVisibility());
        assertEquals(View.GONE, find(R.id.renegotiate_tv_desc_upper_1).getVisibility());
        assertEquals(View.GONE, find(R.id.renegotiate_tv_confirm).getVisibility());
        assertEquals("22,000", text(find(R.id.renegotiate_tv_offer_amount), R.id.renegotiate_tv_offer_amount));
        // Three escudos are too few to pay, so the no-coins alert appears.
        Usuario.getInstance().updateUsuario(new JSONObject("{\"escudos\":3}"));
        find(R.id.renegotiate_ll_pay).performClick();
        assertEquals(main.getString(R.string.error_no_coins_message), alert());
        main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();
        // With enough escudos but presupuesto at 1,000, below the 22,000 offer, the no-cash alert
        // appears; neither refusal reaches the server, as the call-log check shows.
        Usuario.getInstance().updateUsuario(new JSONObject("{\"escudos\":250,\"presupuesto\":1000}"));
        find(R.id.renegotiate_ll_pay).performClick();
        assertEquals(main.getString(R.string.market_no_cash), alert());
        main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();
        assertFalse(host.server.calls().contains("Contracts/bidRenewal"));
        Usuario.getInstance().updateUsuario(new JSONObject("{\"presupuesto\":150000}"));
        // With presupuesto at 150,000 the bid goes through and the screen returns to the list;
        // escudos fall from 250 to 245.
        find(R.id.renegotiate_ll_pay).performClick();
        await(RenewalsFragment.class);
        assertTrue(until(() -> user().get("escudos").getAsInt() == 245));

        // The second contract's layout shows the first upper description and labels pay Si; it is
        // closed without paying.
        rows.getChildAt(1).performClick();
        await(RenegotiateFragment.class);
        assertEquals(View.VISIBLE, find(R.id.renegotiate_tv_desc_upper_1).getVisibility());
        assertEquals("Si", text(find(R.id.renegotiate_tv_pay), R.id.renegotiate_tv_pay));
        find(R.id.renegotiate_iv_close).performClick();
        await(RenewalsFragment.class);

        // The third contract has no pay button and is renewed through confirm at an offer of 40.
        // This takes escudos from 245 to 205 and sets player 5006's days left to 35.
        rows.getChildAt(2).performClick();
        await(RenegotiateFragment.class);
        assertEquals(View.GONE, find(R.id.renegotiate_ll_pay).getVisibility());
        assertEquals("40", text(find(R.id.renegotiate_tv_offer_amount), R.id.renegotiate_tv_offer_amount));
        find(R.id.renegotiate_tv_confirm).performClick();
        await(RenewalShowFragment.class);
        assertEquals(205, user().get("escudos").getAsInt());
        assertEquals(35, Usuario.getInstance().getJugadorPlantilla(5006).getDaysLeft());

        View sceneB = find(R.id.renewalshow_cl_scene_b);
        // The renewal screen hides scene B at first and shows it once the main looper has advanced
        // four seconds.
        assertEquals(View.GONE, sceneB.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, sceneB.getVisibility());
        // In scene B the player name is hidden, and continue leads back to the renewals list.
        assertEquals(View.GONE, find(R.id.renewalshow_tv_playername).getVisibility());
        find(R.id.renewalshow_b_tvp_continue).performClick();
        await(RenewalsFragment.class);
    }
}
