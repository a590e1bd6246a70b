/*
 * Shared harness for the events tests. The constructor resets the static EventBus and the
 * EventManager counter, because static state outlives one test, and then starts an AppHost whose
 * server world holds users and events. Accessors read and edit that world and count endpoint
 * calls. Navigation goes home, then dashboard, then openEvent, then details, and waits use await
 * and until. Lookup helpers force a layout pass before reading views. main is set only by home(),
 * so any view, wait or click helper needs home(), dashboard() or details() to run first.
 */
package com.fennenex.core.events;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Welcome;
import com.fennenex.core.events.eventdetails.EventDetailsFragment;
import com.fennenex.core.events.eventsdashboard.EventsDashboardFragment;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.nfl.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/** The events tests' way from the start to home and through the event screens. */
final class EventsHost {
    /**
     * Owns the test server whose world the tests edit before launching and read afterwards.
     */
    final AppHost host;
    /**
     * Stays null until home() finds the activity.
     */
    MainActivity main;

    EventsHost() throws IOException {
        // With the default bus cleared, EventBus.getDefault() builds a new one, so subscribers
        // from a previous test's screens get no events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(EventManager.class, "latestMacroEventId", 0);
        host = new AppHost();
    }

    /**
     * Matches on the id as a string, so 101 finds the event whose id is "101".
     */
    JsonObject event(int id) {
        return host.server.world().find("events", "id", String.valueOf(id));
    }

    JsonObject user() {
        return host.server.world().user();
    }

    /** Event 101's lineup players with these usages, updated now. */
    void usages(int usage9001, int usage9002) {
        // Replaces the event's whole usage list with these two players.
        event(101).add("usage_players", JsonParser.parseString("[{\"id\": 9001, \"usage\": " + usage9001 + "}, {\"id\": 9002, \"usage\": " + usage9002 + "}]"));
        // last_usage is in epoch seconds; setting it to now means no time-based recovery has built
        // up.
        event(101).addProperty("last_usage", System.currentTimeMillis() / 1000);
    }

    long calls(String endpoint) {
        // Exact string match on the endpoint path, so "Events/GetEvents" must be written in full.
        return host.server.calls().stream().filter(endpoint::equals).count();
    }

    void home() {
        host.launch();
        // Up to 20 s for MainActivity to come up, then up to 20 s for home.
        main = (MainActivity) host.followUntil(MainActivity.class, 20000);
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof Welcome, 20000));
    }

    /** Home, then the events carousel's first card, until the dashboard has its events. */
    EventsDashboardFragment dashboard() {
        home();
        return openDashboard();
    }

    EventsDashboardFragment openDashboard() {
        tapEventsCard();
        return awaitDashboard();
    }

    /** Taps the carousel's first card (the dashboard may hand on to another screen at once). */
    void tapEventsCard() {
        child(R.id.events_button_rv_events, 0).findViewById(R.id.event_button_item_cl_container).performClick();
    }

    EventsDashboardFragment awaitDashboard() {
        EventsDashboardFragment dashboard = await(EventsDashboardFragment.class);
        Object presenter = ReflectionHelpers.getField(dashboard, "presenter");
        // The presenter's request flag is private; polling it until false means the events have
        // arrived and the lists are filled.
        assertTrue(AppHost.idleUntil(() -> !(boolean) ReflectionHelpers.getField(presenter, "isPetitionInProgress"), 10000));
        return dashboard;
    }

    void openEvent(int position) {
        // position indexes the dashboard's event cards in display order.
        child(R.id.events_dashboard_ll_events, position).findViewById(R.id.item_events_dashboard_v_button).performClick();
    }

    void details() {
        dashboard();
        openEvent(0);
        await(EventDetailsFragment.class);
    }

    <T extends Fragment> T await(Class<T> type) {
        // On timeout, the message names the screen that is on top instead.
        assertTrue("no " + type.getSimpleName() + " but " + main.getCurrentFragment(),
                AppHost.idleUntil(() -> type.isInstance(main.getCurrentFragment()), 10000));
        return type.cast(main.getCurrentFragment());
    }

    boolean until(BooleanSupplier condition) {
        return AppHost.idleUntil(condition, 10000);
    }

    /**
     * Lets queued work run, then measures and lays out the whole window at 1080 × 1920. This makes
     * lists and recycler views create their children before they are read, and a last idle runs
     * whatever the layout posted.
     */
    void layout() {
        AppHost.idleUntil(() -> true, 0);
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppHost.idleUntil(() -> true, 0);
    }

    /** The view of that id in the screen on top. */
    View view(int id) {
        layout();
        // Searches only the top fragment's view, so ids on layers or other fragments are not
        // found.
        return main.getCurrentFragment().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
    }

    View child(int listId, int position) {
        layout();
        // Searches the whole activity; getChildAt returns null when position is past the last
        // child.
        return ((ViewGroup) main.findViewById(listId)).getChildAt(position);
    }

    /** Back once the screen has loaded (back would first close the loading layer). */
    void back() {
        // The wait is not asserted: after 5 s back is pressed anyway.
        AppHost.idleUntil(() -> main.getLayerById(R.id.common_loading) == null, 5000);
        main.onBackPressed();
        AppHost.idleUntil(() -> true, 0);
    }

    String alert() {
        // The top layer gives the alert text, or null when there is no layer or that layer is not
        // an alert.
        View layer = main.getLastLayer();
        TextView text = layer == null ? null : layer.findViewById(R.id.inc_alerta_tv_mensaje);
        return text == null ? null : text.getText().toString();
    }

    void acceptAlert() {
        // Assumes an alert is on top; otherwise findViewById runs on null.
        main.getLastLayer().findViewById(R.id.inc_alerta_bt_aceptar).performClick();
    }

    /** The stand-in ad shows no screen: MainActivity pauses and resumes as under a real ad. */
    void adScreenClosed() {
        AppHost.idleUntil(() -> true, 0);
        // Calls the framework's hidden pause and resume steps directly, so MainActivity's own
        // onPause and onResume run as they would around a full-screen ad.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "ad closed"));
    }
}
