/*
 * Stand-in for the TapResearch surveys SDK (not served by Maven Central): configure() records the
 * API token and the application, and does nothing else; initPlacement hands over a placement.
 */
package com.tapr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapResearch {
    private static String apiToken;
    private static Context appContext;

    private TapResearch() { }

    public static void configure(String token, Context context) {
        apiToken = token;
        appContext = context == null ? null : context.getApplicationContext();
    }

    private static TapResearch instance;

    public static synchronized TapResearch getInstance() {
        if (instance == null) instance = new TapResearch();
        return instance;
    }

    /** Posts the placement of that identifier, ready, to the listener on the main Looper. */
    public void initPlacement(String placementIdentifier, final PlacementListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPlacementReady(new TRPlacement());
        });
    }
}
