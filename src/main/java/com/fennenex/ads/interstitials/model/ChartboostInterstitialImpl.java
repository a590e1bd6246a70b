/*
 * Puts Chartboost's static SDK behind the Interstitial interface. The constructor starts the SDK
 * and runs its onCreate. Each lifecycle call is passed straight to the SDK, and each AdAction id
 * is used as the Chartboost location to cache, check and show. A show is counted with
 * AdsCappingManager so that the interstitial capping sees it. sendRequestMetric reports the
 * request to Metrics, and to AppsFlyer while an activity is held.
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Chartboost interstitials: the SDK is started with the app credentials of the ads config and
 * follows the activity's lifecycle; the AdAction id is the Chartboost location.
 */
public class ChartboostInterstitialImpl implements Interstitial {

    /**
     * Kept only for the AppsFlyer event in sendRequestMetric; it is null after onDestroy.
     */
    private Activity activity;

    public ChartboostInterstitialImpl(String appId, String appSignature, Activity activity) {
        this.activity = activity;
        // The SDK is started with the credentials before onCreate; both calls use the activity
        // given here.
        Chartboost.startWithAppId(activity, appId, appSignature);
        Chartboost.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) { Chartboost.onStart(activity); }

    @Override
    public void onResume(Activity activity) { Chartboost.onResume(activity); }

    @Override
    public void onPause(Activity activity) { Chartboost.onPause(activity); }

    @Override
    public void onStop(Activity activity) { Chartboost.onStop(activity); }

    @Override
    public void onDestroy(Activity activity) {
        Chartboost.onDestroy(activity);
        // Clearing the reference makes sendRequestMetric skip the AppsFlyer event from now on,
        // while the Metrics request is still sent.
        this.activity = null;
    }

    @Override
    public boolean onBackPressed() { return Chartboost.onBackPressed(); }

    @Override
    public void requestNewInterstitial(AdAction adAction) { Chartboost.cacheInterstitial(adAction.getId()); }

    @Override
    public void show(AdAction adAction) {
        // The show is counted as soon as it is requested. The key is "interstitial#" plus the
        // action id, the same key that hasToShowInterstitial's capping looks up, so the interval
        // and daily maximum run from this moment.
        Chartboost.showInterstitial(adAction.getId());
        MetricAdInfo adInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setAdType("interstitial")
                .setNetwork("chartboost")
                .setPlacement(adAction.getId())
                .setThirdPartyNetwork("")
                .build();
        AdsCappingManager.getInstance().setPlacementShown(adInfo);
    }

    @Override
    public boolean isLoaded(AdAction adAction) { return Chartboost.hasInterstitial(adAction.getId()); }

    @Override
    public void sendRequestMetric(AdAction adAction) {
        // The null check covers calls made after onDestroy.
        if (activity != null) AppsFlyerManager.getInstance().trackEvent(activity, "af_ad_view");

        MetricAdInfo adInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setPlacement(adAction.getId())
                .setNetwork("chartboost")
                .setAdType("interstitial")
                .build();
        Metrics.getInstance().sendAdRequest(adInfo);
    }
}
