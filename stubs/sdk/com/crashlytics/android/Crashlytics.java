/*
 * Stand-in for the Crashlytics SDK (not served by Maven Central): the kit handed to Fabric.with and
 * the static calls the app makes. Logs, non-fatal exceptions and keys are recorded in memory and
 * nothing is sent anywhere.
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    private static final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> keys = Collections.synchronizedMap(new HashMap<>());

    public static void log(String msg) {
        logs.add(msg);
    }

    public static void log(int priority, String tag, String msg) {
        logs.add(priority + "/" + tag + ": " + msg);
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public static void setString(String key, String value) {
        keys.put(key, value);
    }
}
