/*
 * Stand-in for the Fabric SDK (not served by Maven Central): with() records the kits it is started
 * with (e.g. Crashlytics), and does nothing else.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final List<Object> kits = new ArrayList<>();

    private Fabric() { }

    public static synchronized void with(Context context, Object... kitsToStart) {
        kits.addAll(Arrays.asList(kitsToStart));
    }
}
