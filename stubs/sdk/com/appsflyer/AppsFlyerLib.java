/*
 * Stand-in for the AppsFlyer SDK 4.10 API (not served by Maven Central). init() keeps the key and
 * the conversion listener. startTracking() records a session, keeps the tracking listener and
 * delivers the install conversion data (organic; is_first_launch from a flag kept in the app's
 * SharedPreferences). trackEvent() records the event; each recorded request is answered with
 * onTrackingRequestSuccess. sendDeepLinkData() hands the launching activity's data Uri to
 * onAppOpenAttribution as a map ("link" = the whole Uri, plus scheme, host, path and the query
 * parameters). Callbacks are posted on the main Looper; nothing is sent anywhere.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerTrackingRequestListener trackingListener;
    private String customerUserId;
    private String currencyCode;
    private boolean debugLog;
    private final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerLib() { }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setCurrencyCode(String code) {
        currencyCode = code;
    }

    public void startTracking(Application application, String key, AppsFlyerTrackingRequestListener listener) {
        if (key != null) devKey = key;
        trackingListener = listener;
        SharedPreferences prefs = application.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();

        final Map<String, String> conversion = new HashMap<>();
        conversion.put("af_status", "Organic");
        conversion.put("is_first_launch", String.valueOf(firstLaunch));
        record("session_start", null);
        post(() -> {
            if (conversionListener != null) conversionListener.onInstallConversionDataLoaded(conversion);
        });
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        record(eventName, eventValues);
    }

    public void sendDeepLinkData(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri == null) return;
        final Map<String, String> attribution = new HashMap<>();
        attribution.put("link", uri.toString());
        if (uri.getScheme() != null) attribution.put("scheme", uri.getScheme());
        if (uri.getHost() != null) attribution.put("host", uri.getHost());
        if (uri.getPath() != null) attribution.put("path", uri.getPath());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) attribution.put(name, uri.getQueryParameter(name));
        }
        post(() -> {
            if (conversionListener != null) conversionListener.onAppOpenAttribution(attribution);
        });
    }

    private void record(String eventName, Map<String, Object> eventValues) {
        events.add(new Object[]{eventName, eventValues == null ? null : new HashMap<>(eventValues)});
        post(() -> {
            if (trackingListener != null) trackingListener.onTrackingRequestSuccess();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
