/*
 * Stand-in for the Chartboost ads SDK (not served by Maven Central): the static entry point the
 * app calls. startWithAppId records the credentials; the lifecycle calls follow the activity.
 * cacheInterstitial "loads" an interstitial for a location once the SDK is started, hasInterstitial
 * tells whether one is cached there, showInterstitial shows the cached one (it is used up) and a
 * back press closes the one on screen. No real ad is shown.
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static String appId;
    private static String appSignature;
    private static Activity activity;
    private static final Set<String> cachedLocations = new HashSet<>();
    private static String shownLocation;

    private Chartboost() { }

    public static synchronized void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.activity = activity;
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
    }

    public static synchronized void onCreate(Activity activity) { Chartboost.activity = activity; }

    public static synchronized void onStart(Activity activity) { Chartboost.activity = activity; }

    public static synchronized void onResume(Activity activity) { Chartboost.activity = activity; }

    public static void onPause(Activity activity) { }

    public static void onStop(Activity activity) { }

    /** The interstitial on screen goes with its activity. */
    public static synchronized void onDestroy(Activity activity) {
        if (Chartboost.activity != activity) return;
        Chartboost.activity = null;
        shownLocation = null;
    }

    /** True when an interstitial was on screen: the press closes it. */
    public static synchronized boolean onBackPressed() {
        if (shownLocation == null) return false;
        shownLocation = null;
        return true;
    }

    public static synchronized void cacheInterstitial(String location) {
        if (appId == null || location == null) return;
        cachedLocations.add(location);
    }

    public static synchronized boolean hasInterstitial(String location) {
        return cachedLocations.contains(location);
    }

    public static synchronized void showInterstitial(String location) {
        if (activity == null || !cachedLocations.remove(location)) return;
        shownLocation = location;
    }
}
