/*
 * Runs the team screens of a launched MainActivity against the host's server world. It covers the
 * lineup changed through the player selector and by drag and drop, the team file's equipment, the
 * shop's slots, the efficiency table and a match from intro to result. setUp launches the app and
 * waits for Welcome. until() idles up to 15 s for a condition, and shows() waits for a fragment of
 * a class that has a view, failing with the fragment list and any alert message. The lineup tests
 * read the server squad through worldPlayer to check what a save stored. tearDown unregisters the
 * top-level fragments from EventBus before stopping the host.
 */
package com.fennenex.core.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Welcome;
import com.fennenex.core.game.Game;
import com.fennenex.core.game.GameFilm;
import com.fennenex.core.game.GameIntro;
import com.fennenex.core.game.GameResult;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.core.shop.ShopFragment;
import com.fennenex.core.shop.slotssection.adapter.SlotsAdapter;
import com.fennenex.core.teamfile.TeamFileFragment;
import com.fennenex.data.DragInfo;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

/** The team section from home: lineup, team file equipment, efficiency, a match; the shop's slots. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launch();
        main = (MainActivity) host.followUntil(MainActivity.class, 30000);
        // Every test starts from Welcome, whose buttons they click.
        assertTrue(until(() -> main.getCurrentFragment() instanceof Welcome));
    }

    @After
    public void tearDown() {
        // Only the fragments of the activity's own manager are unregistered here, not their
        // children.
        for (Fragment f : main.getFragmentManager().getFragments())
            EventBus.getDefault().unregister(f);
        host.stop();
    }

    private static boolean until(BooleanSupplier condition) {
        // All waits in this class share this 15 s limit; false means the condition never held in
        // that time.
        return AppHost.idleUntil(condition, 15000);
    }

    private boolean shows(Class<? extends Fragment> screen) {
        // Any added fragment of the class that has a view counts as shown, not only the current
        // one.
        if (until(() -> main.getFragmentManager().getFragments().stream().anyMatch(f -> screen.isInstance(f) && f.getView() != null)))
            return true;
        // On a timeout the message lists the added fragments and, when the last layer is an alert,
        // its message.
        View layer = main.getLastLayer();
        throw new AssertionError(screen.getSimpleName() + " not shown: " + main.getFragmentManager().getFragments()
                + (layer != null && layer.findViewById(R.id.inc_alerta_tv_mensaje) != null ? " alert " + text(layer, R.id.inc_alerta_tv_mensaje) : ""));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void openTeam() {
        main.findViewById(R.id.welcome_mb_equipo).performClick();
        assertTrue(shows(TeamFileFragment.class));
    }

    /** Binds a row of a list as the list would. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Creates and binds a fresh holder rather than reading the list's children, so a row can
        // be read even when the list has not laid it out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private GridView selectorPage() {
        ViewPager pager = main.findViewById(R.id.player_selector_pager);
        // Page 0 is taken from the adapter through instantiateItem; the tests fetch it again after
        // each filter or pick instead of keeping an earlier page.
        return (GridView) pager.getAdapter().instantiateItem(pager, 0);
    }

    /**
     * -1 when the player is not on the page, as while the position filter hides him.
     */
    private int indexOf(GridView page, int playerId) {
        for (int i = 0; i < page.getAdapter().getCount(); i++)
            if (((Jugador) page.getAdapter().getItem(i)).getId() == playerId) return i;
        return -1;
    }

    /**
     * null when no squad entry has the id; this is the squad a lineup save changes.
     */
    private JsonObject worldPlayer(int id) {
        for (JsonElement e : host.server.world().user().getAsJsonArray("plantilla"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void theLineupSwapsAPlayerThroughTheSelectorAndSavesIt() {
        openLineup();
        // Attack power before the swap; replacing M. Hale by D. Pike raises it by 7,500, to
        // 128,000.
        assertEquals(Functions.formatearNumero(120500d), text(main.getWindow().getDecorView(), R.id.lineup_tv_power_attack));
        // Child 6 of the field is the slot of player 5001, M. Hale; the same view is read again
        // after it is rebound.
        View guardSlot = ((ViewGroup) main.findViewById(R.id.lineup_fl_field)).getChildAt(6);
        assertEquals("M. Hale", text(guardSlot, R.id.item_player_lineup_tv_name));

        // First pick: the lined-up player to replace; the position filter hides a position.
        main.findViewById(R.id.lineup_tv_change).performClick();
        // Waits for the selector pager to exist and to have pages before its filters are used.
        assertTrue(until(() -> main.findViewById(R.id.player_selector_pager) != null && ((ViewPager) main.findViewById(R.id.player_selector_pager)).getAdapter().getCount() > 0));
        ((ViewGroup) main.findViewById(R.id.player_selector_cl_filters)).getChildAt(0).performClick();
        // With the first filter on, 5001 is gone from the page; the second click turns it off so
        // he can be picked.
        assertEquals(-1, indexOf(selectorPage(), 5001));
        ((ViewGroup) main.findViewById(R.id.player_selector_cl_filters)).getChildAt(0).performClick();
        GridView page = selectorPage();
        int marcus = indexOf(page, 5001);
        // The first pick is 5001, at the index found on the unfiltered page.
        page.performItemClick(null, marcus, 0);

        // Second pick: only the bench players of his position can come in; the rest are greyed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        GridView second = selectorPage();
        assertEquals(5002, ((Jugador) second.getAdapter().getItem(0)).getId());
        // The available bench player is fully opaque and the next one is at half alpha.
        assertEquals(1f, second.getAdapter().getView(0, null, second).findViewById(R.id.item_selector_general_pv_player).getAlpha(), 0);
        View greyed = second.getAdapter().getView(1, null, second);
        assertEquals(0.5f, greyed.findViewById(R.id.item_selector_general_pv_player).getAlpha(), 0);
        // A greyed-out row recycled for an available player loses the state icon.
        assertEquals(View.GONE, second.getAdapter().getView(0, greyed, second).findViewById(R.id.item_selector_general_iv_state).getVisibility());
        // Picking 5002 completes the swap.
        second.performItemClick(null, 0, 0);

        assertTrue(until(() -> "D. Pike".equals(text(guardSlot, R.id.item_player_lineup_tv_name))));
        assertEquals(Functions.formatearNumero(128000d), text(main.getWindow().getDecorView(), R.id.lineup_tv_power_attack));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineup_tv_save).getVisibility());
        main.findViewById(R.id.lineup_tv_save).performClick();
        // After saving, the server has 5002 at field position 1 and 5001 on the bench at 0; the
        // save button hides, and the local squad agrees.
        assertTrue(until(() -> worldPlayer(5002).get("id_pos_campo").getAsInt() == 1));
        assertEquals(0, worldPlayer(5001).get("id_pos_campo").getAsInt());
        assertTrue(until(() -> main.findViewById(R.id.lineup_tv_save).getVisibility() == View.GONE));
        assertEquals(1, Usuario.getInstance().getJugadorPlantilla(5002).getId_pos_campo());
    }

    /** The lineup screen's view of this player: its tag is what a drag from it carries. */
    private View playerView(View root, int playerId) {
        // Depth-first search from root for the view whose DragInfo tag names the player; the first
        // match in child order is returned, and null when there is none.
        if (root.getTag() instanceof DragInfo && ((DragInfo) root.getTag()).getPlayer().getId() == playerId) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = playerView(((ViewGroup) root).getChildAt(i), playerId);
            if (found != null) return found;
        }
        return null;
    }

    /** From the team file to the lineup, once its powers are shown. */
    private void openLineup() {
        openTeam();
        main.findViewById(R.id.team_file_tv_lineup).performClick();
        assertTrue(shows(LineUpFragment.class));
        assertTrue(until(() -> text(main.getWindow().getDecorView(), R.id.lineup_tv_power_attack).length() > 0));
    }

    /** A drag from one player's view dropped on another's, as the system hands it to the views. */
    private void drag(View from, View to) {
        // Started and ended go to both views and the drop only to the target, each carrying the
        // source's tag as local state, as in a system drag.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED})
            for (View view : action == DragEvent.ACTION_DROP ? new View[] {to} : new View[] {from, to})
                view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(from.getTag()).build());
        until(() -> true);
    }

    @Test
    public void aPlayerDraggedOntoABenchPlayerOfHisPositionSwapsWithHim() {
        openLineup();
        View decor = main.getWindow().getDecorView();
        // Every slot at the lineup height (rows of the field); the defence shows none of the offence.
        ViewGroup field = main.findViewById(R.id.lineup_fl_field);
        // Each field slot is as tall as item_player_lineup_height.
        for (int i = 0; i < field.getChildCount(); i++)
            assertEquals(main.getResources().getDimensionPixelOffset(R.dimen.item_player_lineup_height), field.getChildAt(i).getHeight());
        // After switching to the defence, no visible slot may hold an offensive player, while
        // player 5015 is shown.
        main.findViewById(R.id.lineup_tv_defensive).performClick();
        until(() -> true);
        for (int i = 0; i < field.getChildCount(); i++)
            assertFalse(field.getChildAt(i).isShown() && field.getChildAt(i).getTag() != null && ((DragInfo) field.getChildAt(i).getTag()).getPlayer().isOffensivePosition());
        assertEquals(View.VISIBLE, playerView(decor, 5015).getVisibility());
        main.findViewById(R.id.lineup_tv_offensive).performClick();
        // The offensive view is restored before 5001's slot is fetched.
        View guardSlot = playerView(decor, 5001);

        // Onto a player of another position: nothing moves.
        drag(guardSlot, playerView(decor, 5004));
        // Dropping on a player of another position changes neither the slot nor the save button.
        assertEquals("M. Hale", text(guardSlot, R.id.item_player_lineup_tv_name));
        assertEquals(View.GONE, main.findViewById(R.id.lineup_tv_save).getVisibility());

        // 5002 plays 5001's position, so this drop swaps them as the selector did.
        drag(guardSlot, playerView(decor, 5002));
        assertEquals("D. Pike", text(guardSlot, R.id.item_player_lineup_tv_name));
        assertEquals(Functions.formatearNumero(128000d), text(decor, R.id.lineup_tv_power_attack));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineup_tv_save).getVisibility());
    }

    @Test
    public void theTeamFileShowsTheEquipmentAndItsBonus() {
        openTeam();
        RecyclerView list = main.findViewById(R.id.team_file_rv_equipment);
        assertTrue(until(() -> list.getAdapter() != null));
        // Two rows: one piece of equipment and a bonus row after it.
        assertEquals(2, list.getAdapter().getItemCount());
        View equipment = row(list, 0);
        assertEquals("Practice jerseys", text(equipment, R.id.item_retos_equipamiento_tv_nombre));
        // The bonus and the total are formatted with two decimals, and the match count sits in
        // brackets.
        assertEquals("+1,500.00", text(equipment, R.id.item_retos_equipamiento_tv_suma_value));
        assertEquals("122,000.00", text(equipment, R.id.item_retos_equipamiento_tv_total_value));
        assertEquals("(" + Functions.formatearNumero(3) + " " + Lang.get("comun", "partidos") + ")", text(equipment, R.id.item_retos_equipamiento_tv_partidos));
        assertEquals(1f, equipment.getAlpha(), 0);
        View bonus = row(list, 1);
        assertEquals(Lang.get("retos", "total_bonus_equipamientos"), text(bonus, R.id.item_equipmentlayout_bonus_tv_title));
        assertEquals("1,500.00 / 0.00", text(bonus, R.id.item_equipmentlayout_bonus_tv_value));
    }

    @Test
    public void theShopSellsASlotAndRefusesOneTheMoneyDoesNotCover() {
        main.findViewById(R.id.welcome_mb_tienda).performClick();
        assertTrue(shows(ShopFragment.class));
        main.findViewById(R.id.shop_tv_slots).performClick();
        RecyclerView list = main.findViewById(R.id.shop_rv_free_items);
        assertTrue(until(() -> list.getAdapter() instanceof SlotsAdapter));
        // Four slots, read through row() because the list may not have laid them all out.
        assertEquals(4, list.getAdapter().getItemCount());

        View locked = row(list, 3);
        // Slot index 3 is locked, marked new and names the slot it requires.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.item_tienda_normal_iv_bloqueado).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.item_tienda_normal_iv_new).getVisibility());
        assertEquals(Lang.get("tienda", "requiere") + " SLOT 3", text(locked, R.id.item_tienda_normal_tv_requiere));
        View free = row(list, 0);
        // The free slot shows the free label and its +1,500 value.
        assertEquals(Lang.get("comun", "gratis"), text(free, R.id.item_tienda_normal_tv_coste));
        assertEquals("+" + Functions.formatearNumero(1500d), text(free, R.id.item_tienda_normal_tv_value));

        View helmet = row(list, 1);
        assertEquals(Functions.formatearNumero(100), text(helmet, R.id.item_tienda_normal_tv_coste));
        // Paying 100 for the helmet marks slot 1 comprado in the server and leaves 150, so the
        // user had 250 escudos before.
        helmet.findViewById(R.id.item_tienda_rl_coste).performClick();
        assertTrue(until(() -> host.server.world().obj("team").getAsJsonArray("slots").get(1).getAsJsonObject().get("comprado").getAsBoolean()));
        assertTrue(until(() -> Usuario.getInstance().getEscudos() == 150));

        // The pads were locked behind the helmet; now the cash they cost is more than the user has.
        assertTrue(until(() -> row(list, 2).findViewById(R.id.item_tienda_normal_iv_bloqueado).getVisibility() == View.GONE));
        // The pads cost more cash than the user has: the alert shows sin_cash and presupuesto
        // stays at 150,000.
        row(list, 2).findViewById(R.id.item_tienda_rl_coste).performClick();
        assertTrue(until(() -> main.getLastLayer() != null && main.getLastLayer().findViewById(R.id.inc_alerta_tv_mensaje) != null));
        assertEquals(Lang.get("tienda", "sin_cash"), text(main.getLastLayer(), R.id.inc_alerta_tv_mensaje));
        assertEquals(150000, host.server.world().userInt("presupuesto"));
    }

    @Test
    public void theEfficiencyTableShowsThePointsOfEachPosition() {
        openTeam();
        main.findViewById(R.id.team_file_tv_efficiency).performClick();
        // The efficiency table opens as a layer over the team file, not as a fragment.
        assertTrue(until(() -> main.getLastLayer() != null && main.getLastLayer().findViewById(R.id.tabla_puntos_pager) != null));
        View layer = main.getLastLayer();
        assertEquals(Lang.get("puntos", "ptos_fantasy"), text(layer, R.id.tabla_puntos_tv_titulo));
        ViewGroup pager = layer.findViewById(R.id.tabla_puntos_pager);
        // Three pages in the pager.
        assertEquals(3, pager.getChildCount());
        View regular = pager.getChildAt(0);
        assertEquals(Lang.get("puntos", "regular_titulo"), text(regular, R.id.tabla_puntos_tv_subtitulo));
        ViewGroup stats = regular.findViewById(R.id.item_tabla_puntos_ll_stats);
        // With no filter, the regular page's first stat is worth 0.10 and its fifth 6.00; the
        // sixth row is INVISIBLE, so it keeps its space.
        assertEquals("0.10", text(stats.getChildAt(0), R.id.item_efficiency_stat_tv_points));
        assertEquals("6.00", text(stats.getChildAt(4), R.id.item_efficiency_stat_tv_points));
        assertEquals(View.INVISIBLE, stats.getChildAt(5).getVisibility());

        ((ViewGroup) regular.findViewById(R.id.item_tabla_puntos_ll_filters)).getChildAt(3).performClick();
        // Filter 3 puts the field goal first, at 3.00, and hides the fifth row.
        assertEquals(Lang.get("ficha_jugador", "gol_campo"), text(stats.getChildAt(0), R.id.item_efficiency_stat_tv_title));
        assertEquals("3.00", text(stats.getChildAt(0), R.id.item_efficiency_stat_tv_points));
        assertEquals(View.INVISIBLE, stats.getChildAt(4).getVisibility());
        View events = pager.getChildAt(2);
        ViewGroup eventStats = events.findViewById(R.id.item_tabla_puntos_ll_stats);
        // The events page has its own values: the fifth stat is worth 12.00.
        assertEquals("12.00", text(eventStats.getChildAt(4), R.id.item_efficiency_stat_tv_points));
        // Each page has its own filters: the kicker filter, active on the first page, still turns on here.
        ((ViewGroup) events.findViewById(R.id.item_tabla_puntos_ll_filters)).getChildAt(3).performClick();
        assertEquals(Lang.get("ficha_jugador", "gol_campo"), text(eventStats.getChildAt(0), R.id.item_efficiency_stat_tv_title));

        // Closing the layer leaves the team file shown.
        layer.findViewById(R.id.tabla_puntos_iv_close).performClick();
        assertTrue(shows(TeamFileFragment.class));
    }

    @Test
    public void aMatchGoesFromTheIntroThroughTheFilmToTheResult() {
        // Records each match stage as its activity is created, plus the intro's two names and the
        // away height read from that moment's views.
        List<String> stages = new ArrayList<>();
        // false: only fragments of this manager are reported, not child fragments.
        main.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (!(f instanceof GameIntro || f instanceof GameFilm || f instanceof GameResult)) return;
                stages.add(f.getClass().getSimpleName());
                if (f instanceof GameIntro) {
                    stages.add(text(f.getView().findViewById(R.id.game_intro_card_local), R.id.inc_retos_empezar_card_tv_name));
                    stages.add(text(f.getView().findViewById(R.id.game_intro_card_away), R.id.inc_retos_empezar_card_tv_name));
                    stages.add(text(f.getView().findViewById(R.id.game_intro_card_away), R.id.inc_retos_empezar_card_tv_height));
                }
            }
        }, false);
        openTeam();
        main.findViewById(R.id.team_file_tv_play).performClick();

        // Each stage goes on by itself after a while, or at a tap.
        assertTrue(until(() -> {
            // Each pass taps any intro or film that has a view, so the stages advance without
            // waiting for their timers until the result has a view.
            for (Fragment f : main.getFragmentManager().getFragments())
                if ((f instanceof GameIntro || f instanceof GameFilm) && f.getView() != null) f.getView().performClick();
            return main.getCurrentFragment() instanceof GameResult && main.getCurrentFragment().getView() != null;
        }));
        assertEquals(Arrays.asList("GameIntro", "LUIS ORTEGA", "KARL SATO", "6' 4'' | 1.93m", "GameFilm", "GameResult"), stages);
        // A request ending in .game_film_0.png must reach the server.
        assertTrue(until(() -> host.server.calls().stream().anyMatch(c -> c.endsWith(".game_film_0.png"))));
        assertEquals("22 - 20", text(main.getWindow().getDecorView(), R.id.game_result_tv_score));
        assertEquals(Lang.get(R.string.game_win), text(main.getWindow().getDecorView(), R.id.game_result_tv_result));
        // The team stores one result, and slot 0's contador reads 1 after the match.
        assertEquals(1, host.server.world().obj("team").getAsJsonArray("results").size());
        assertEquals(1, host.server.world().obj("team").getAsJsonArray("slots").get(0).getAsJsonObject().get("contador").getAsInt());
        // The intro and film are removed once the result is shown.
        assertFalse(main.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GameIntro || f instanceof GameFilm));

        main.findViewById(R.id.game_result_tv_continue).performClick();
        assertTrue(shows(TeamFileFragment.class));
    }

    @Test
    public void leavingAMatchBeforeTheResultLetsTheScreenSleepAgain() {
        openTeam();
        main.findViewById(R.id.team_file_tv_play).performClick();
        assertTrue(shows(Game.class));
        // The screen is kept on while a Game is shown; going back before the result must clear the
        // flag.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        main.onBackPressed();
        assertTrue(until(() -> main.getFragmentManager().getFragments().stream().noneMatch(f -> f instanceof Game)));
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void withTheAnimationsOffAMatchGoesStraightToTheResult() {
        // The per-user preference animation_game_ plus the user id, set to false, skips the intro
        // and film; commit writes it at once, before the match starts.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("animation_game_" + Usuario.getInstance().getUserId(), false).commit();
        openTeam();
        main.findViewById(R.id.team_file_tv_play).performClick();
        assertTrue(shows(GameResult.class));
        assertEquals("22 - 20", text(main.getWindow().getDecorView(), R.id.game_result_tv_score));
        assertFalse(main.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GameIntro));
    }
}
