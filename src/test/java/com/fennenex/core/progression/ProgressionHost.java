/*
 * Wraps an AppHost for the progression tests. It resets the default EventBus, seeds notifications
 * into the server's user, launches to MainActivity, and then waits for, reads and clicks views.
 * Reads and clicks search the whole activity, so they reach layers drawn over the current
 * fragment. Waiting screens and clicks first let the loading layer go, so a click does not land
 * while it covers the screen. Every wait is limited to ten seconds except the 20-second launch.
 */
package com.fennenex.core.progression;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Welcome;
import com.fennenex.nfl.R;
import com.google.gson.JsonParser;

import java.io.IOException;

import de.greenrobot.event.EventBus;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** From the start to home with the given notifications, and through the progression screens. */
final class ProgressionHost {
    /**
     * Its server's JSON world is what notify writes and user reads.
     */
    final AppHost host;
    /**
     * Null until home() runs.
     */
    MainActivity main;

    ProgressionHost() throws IOException {
        // Clearing the static default makes EventBus.getDefault() build a new bus, so subscribers
        // from an earlier test are not reused; this is done before AppHost is built.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        host = new AppHost();
    }

    void notify(String json) {
        // Replaces the user's notificaciones with the parsed array; call it before home() so the
        // launch sees them.
        host.server.world().user().add("notificaciones", JsonParser.parseString(json));
    }

    void home() {
        host.launch();
        // Does not wait for Welcome, since a notification screen may come first.
        main = (MainActivity) host.followUntil(MainActivity.class, 20000);
    }

    <T extends Fragment> T await(Class<T> type) {
        // The message names the fragment found instead, showing where the flow stopped. After the
        // wait, settle lets the loading layer go, but its timeout is not asserted.
        assertTrue("no " + type.getSimpleName() + " but " + main.getCurrentFragment(),
                AppHost.idleUntil(() -> type.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().getView() != null, 10000));
        settle();
        return type.cast(main.getCurrentFragment());
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lays the activity out at a phone's size (lists bind their rows then). */
    void layout() {
        View root = main.getWindow().getDecorView();
        // Exact specs of 1080 by 1920 make the decor view measure and lay out at a fixed size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    void settle() {
        // Returns without failing if the loading layer stays past ten seconds.
        AppHost.idleUntil(() -> main.getLayerById(R.id.common_loading) == null, 10000);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        // Gives false when the id is absent rather than dereferencing null.
        return main.findViewById(id) != null && main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void click(int id) {
        // Waits for the loading layer first, so the click reaches the target rather than a screen
        // still loading.
        settle();
        main.findViewById(id).performClick();
    }

    boolean waitText(int id, String text) {
        // Re-reads the view's text on each poll until it equals the expected string.
        return AppHost.idleUntil(() -> text.equals(text(id)), 10000);
    }

    /** The stand-in ad shows no screen: MainActivity pauses and resumes as under a real ad. */
    void adScreenClosed() {
        // The zero-limit wait on a condition that is already true comes before the pause. The
        // lifecycle calls go through reflection because performPause and performResume are hidden
        // Activity methods.
        AppHost.idleUntil(() -> true, 0);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "ad closed"));
    }

    int user(String key) {
        // A missing key reads as 0.
        return host.server.world().user().has(key) ? host.server.world().userInt(key) : 0;
    }

    void awaitHome() {
        await(Welcome.class);
    }
}
