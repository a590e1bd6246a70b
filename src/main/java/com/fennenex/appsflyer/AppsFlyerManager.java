package com.fennenex.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.crashlytics.android.Crashlytics;
import com.fennenex.compat.Compatibility;
import com.fennenex.nfl.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class AppsFlyerManager implements AppsFlyerConversionListener, AppsFlyerTrackingRequestListener {

    private static final String EVENT_TAG = "AppsFlyer";
    public static volatile AppsFlyerManager instance;

    /**
     * Both maps start empty so isFirstLaunch and getConversionDataAsString work before any
     * callback; the callbacks replace them whole rather than merging.
     */
    private Map<String, String> conversionData = new HashMap<>();
    private Map<String, String> appOpenAttribution = new HashMap<>();

    private String scheme;
    private String deepLink;

    public static AppsFlyerManager getInstance() {

        if (instance == null) {
            instance = new AppsFlyerManager();
        }

        return instance;
    }

    private AppsFlyerManager() {
    }

    public void init(Application application) {

        scheme = application.getString(R.string.scheme);
        // The conversion callback calls isEmpty on deepLink, so it must be non-null before
        // tracking starts.
        deepLink = "";
        // Debug
        AppsFlyerLib.getInstance().setDebugLog(false);
        // Init
        String appsFlyerKey = application.getResources().getString(R.string.appsflyer_key);
        initializeAppsFlyer(appsFlyerKey, application);

        String customerUserId = Compatibility.getUniqueUserID(application.getApplicationContext());
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);

        AppsFlyerLib.getInstance().startTracking(application, appsFlyerKey, this);
        trackEvent(application, AppsFlyerEvents.APPSF_EVENT_APPLAUNCH);
    }

    private void initializeAppsFlyer(String appsFlyerKey, Application application) {
        // Initialization of the SDK.
        AppsFlyerLib.getInstance().init(appsFlyerKey, this, application.getApplicationContext());
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        this.conversionData = conversionData;
        Log.d("Appsflyer", "Appsflyer ConversionData: " + conversionData);
        // The link comes from "af_dp" only on a first launch and only while no link is held, so a
        // link already taken from attribution is kept.
        if (this.isFirstLaunch() && deepLink.isEmpty()) {
            this.setDeepLink(conversionData.get("af_dp"));
        }
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        Log.d("Appsflyer", "Appsflyer ConversionFailure: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        // The link is set only while no non-empty attribution map is stored. The map is replaced
        // right after, so later opens leave the link alone, even after clearDeepLink.
        if (appOpenAttribution.isEmpty()) {
            this.setDeepLink(attributionData.get("link"));
        }
        appOpenAttribution = attributionData;
        Log.d("Appsflyer", "Appsflyer AttributionData: " + attributionData.toString());
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Log.d("Appsflyer", "Appsflyer AttributionData failed: " + errorMessage);
    }

    private boolean isFirstLaunch() {
        return Objects.equals(conversionData.get("is_first_launch"), "true");
    }

    /**
     * Returns "{}" before any callback, or an empty string if building the JSON throws.
     */
    public String getConversionDataAsString() {
        String conversionString = "";
        try {

            JSONObject jsonObject = new JSONObject(this.conversionData);
            conversionString = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return conversionString;
    }

    public String getDeepLink() {
        return deepLink;
    }

    private void setDeepLink(String deepLink) {
        if (deepLink != null) {
            this.deepLink = deepLink.replace(String.format("%s://", scheme), "");
        }
    }

    public void clearDeepLink() {
        deepLink = "";
    }

    public void trackEvent(Context context, String eventName) {
        Map<String, Object> eventValue = null;

        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    public void trackEvent(Context context, String eventName, String value) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("value", value);

        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    /**
     * A null or empty code falls back to DEFAULT_CURRENCYCODE, and both branches set the resolved
     * code on the SDK. For example, ("4.99", null) sends af_revenue "4.99" with af_currency "EUR".
     */
    public void trackPurchaseEvent(Context context, String price, String iso_code_4217) {
        if (iso_code_4217 == null || iso_code_4217.isEmpty()) {
            iso_code_4217 = AppsFlyerEvents.DEFAULT_CURRENCYCODE;
            AppsFlyerLib.getInstance().setCurrencyCode(iso_code_4217);
        } else {
            AppsFlyerLib.getInstance().setCurrencyCode(iso_code_4217);
        }

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", price);
        eventValue.put("af_currency", iso_code_4217);

        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
    }

    @Override
    public void onTrackingRequestSuccess() {

    }

    @Override
    public void onTrackingRequestFailure(String error) {
        // The error is logged as a message and again wrapped in a Throwable, so it reaches
        // Crashlytics both as a log line and as an exception.
        Crashlytics.log(error);
        Throwable exception = new Throwable(error);
        exception.fillInStackTrace();

        Crashlytics.logException(exception);
    }
}
