/*
 * Stand-in for the Tapjoy SDK 12.x (not served by Maven Central): the static entry point the app
 * calls. connect() with a key posts onConnectSuccess on the main Looper and marks the SDK connected
 * (an empty key posts onConnectFailure). The other calls only record what they were given.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Tapjoy {
    private static volatile boolean connected;
    private static String sdkKey;
    private static Map<String, ?> connectFlags;
    private static String userId;
    private static String deviceToken;
    private static boolean debugEnabled;
    private static int startedActivities;
    private static final List<String[]> purchases = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> remoteNotifications = Collections.synchronizedList(new ArrayList<>());

    private Tapjoy() { }

    public static boolean connect(Context context, final String key, Hashtable<String, ?> flags, final TJConnectListener listener) {
        sdkKey = key;
        connectFlags = flags == null ? null : new HashMap<>(flags);
        final boolean ok = key != null && !key.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = ok;
            if (listener == null) return;
            if (ok) listener.onConnectSuccess();
            else listener.onConnectFailure();
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void setDeviceToken(String token) {
        deviceToken = token;
    }

    public static void trackPurchase(String productData, String purchaseData) {
        purchases.add(new String[]{productData, purchaseData});
    }

    public static void setReceiveRemoteNotification(Context context, Map<String, String> data) {
        remoteNotifications.add(data == null ? null : new HashMap<>(data));
    }

    public static synchronized void onActivityStart(Activity activity) {
        startedActivities++;
    }

    public static synchronized void onActivityStop(Activity activity) {
        if (startedActivities > 0) startedActivities--;
    }
}
