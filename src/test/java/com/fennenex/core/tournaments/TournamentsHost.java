package com.fennenex.core.tournaments;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.Welcome;
import com.fennenex.nfl.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import de.greenrobot.event.EventBus;

/** The tournaments and road-to-the-ring tests' way from the start to home and through their screens. */
public final class TournamentsHost {
    public final AppHost host;
    public MainActivity main;

    public TournamentsHost() throws IOException {
        // Activities of earlier tests stay registered on the default bus: each test starts a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        host = new AppHost();
    }

    public void stop() {
        host.stop();
    }

    public MainActivity home() {
        host.launch();
        main = (MainActivity) host.followUntil(MainActivity.class, 20000);
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof Welcome, 20000));
        return main;
    }

    /** Opens the screen as the app would from where the test stands, and waits for it. */
    public <T extends Fragment> T open(Fragment fragment, Class<T> type) {
        main.cambiarDeFragment(fragment);
        return await(type);
    }

    public <T extends Fragment> T await(Class<T> type) {
        assertTrue("no " + type.getSimpleName() + " but " + main.getCurrentFragment(),
                AppHost.idleUntil(() -> type.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().getView() != null, 10000));
        return type.cast(main.getCurrentFragment());
    }

    /** Waits for the app's requests and lays the activity out at a phone's size. */
    public void settle() {
        // Most requests show no loading layer: wait for the request threads to have posted their replies too.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppHost.idleUntil(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
                && main.getLayerById(R.id.common_loading) == null, 10000);
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppHost.idleUntil(() -> true, 0);
    }

    public String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    public void click(int id) {
        settle();
        main.findViewById(id).performClick();
    }

    /** The stand-in ad shows no screen: MainActivity pauses and resumes as under a real ad. */
    public void adScreenClosed() {
        AppHost.idleUntil(() -> true, 0);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "ad closed"));
    }

    public Event event(int id) {
        for (Event event : EventManagerSingleton.getInstance().getEvents())
            if (event.getId() == id) return event;
        return null;
    }

    public long calls(String endpoint) {
        return host.server.calls().stream().filter(endpoint::equals).count();
    }

    public JsonObject torneo(int id) {
        for (JsonElement e : host.server.world().obj("torneos").getAsJsonArray("lista"))
            if (e.getAsJsonObject().get("id").getAsInt() == id)
                return e.getAsJsonObject();
        return null;
    }
}
