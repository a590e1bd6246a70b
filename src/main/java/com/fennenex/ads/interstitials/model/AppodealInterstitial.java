/*
 * Wraps Appodeal's interstitial behind the Interstitial interface. Construction registers
 * callbacks and starts caching. show stores the action, and the shown callback later reports it as
 * the placement to the capping manager. sendRequestMetric reports each request to AppsFlyer and
 * Metrics. The activity is held weakly, so loading and showing do nothing once it has been
 * collected, and the lifecycle and back-press hooks are no-ops.
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;

import java.lang.ref.WeakReference;

public class AppodealInterstitial implements Interstitial {

    private WeakReference<Activity> activityWeakReference;
    private AdAction adAction;

    public AppodealInterstitial(Activity activity) {

        this.activityWeakReference = new WeakReference<>(activity);

        // Callbacks are registered before the first cache request, so the load started next
        // already reports to them.
        Appodeal.setInterstitialCallbacks(obtainInterstitialCallback());
        requestNewInterstitial(AdAction.UNKNOWN);
    }

    private InterstitialCallbacks obtainInterstitialCallback() {
        return new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {}

            @Override
            public void onInterstitialFailedToLoad() {}

            @Override
            public void onInterstitialShown() {
                // The shown callback can fire before show has set the action, so the placement
                // defaults to UNKNOWN instead of hitting null.
                if(adAction == null) adAction = AdAction.UNKNOWN;
                String placementId = adAction.getId();
                MetricAdInfo adInfo = new MetricAdInfo.MetricAdInfoBuilder()
                        .setAdType("interstitial")
                        .setNetwork("appodeal")
                        .setPlacement(placementId)
                        .setThirdPartyNetwork("")
                        .build();
                // Shown is the only callback with a body; load, failure, click, close, expiry and
                // show-failure events are ignored.
                AdsCappingManager.getInstance().setPlacementShown(adInfo);
            }

            @Override
            public void onInterstitialClicked() {}

            @Override
            public void onInterstitialClosed() {}

            @Override
            public void onInterstitialExpired() {}

            @Override
            public void onInterstitialShowFailed() {}
        };
    }

    @Override
    public void onStart(Activity activity) { }

    @Override
    public void onResume(Activity activity) { }

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onStop(Activity activity) { }

    @Override
    public void onDestroy(Activity activity) { }

    @Override
    public boolean onBackPressed() { return false; }

    @Override
    public void requestNewInterstitial(AdAction adAction) {
        // Caching is skipped once the weakly held activity has been collected.
        if(activityWeakReference.get() == null) return;
        Appodeal.cache(activityWeakReference.get(), Appodeal.INTERSTITIAL, 5);
    }

    @Override
    public void show(AdAction adAction) {
        // The action is stored before the null check, so even a skipped show changes the placement
        // the next shown callback reports.
        this.adAction = adAction;
        if(activityWeakReference.get() == null) return;
        Appodeal.show(activityWeakReference.get(), Appodeal.INTERSTITIAL);
    }

    @Override
    public boolean isLoaded(AdAction adAction) {
        // Readiness comes from Appodeal's shared interstitial state, not from the given action.
        return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
    }

    @Override
    public void sendRequestMetric(AdAction adAction) {
        // The AppsFlyer event needs a live context and is dropped without one, but the Metrics
        // request below is sent regardless.
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            Context context = activityWeakReference.get();
            AppsFlyerManager.getInstance().trackEvent(context, "af_ad_view");
        }

        MetricAdInfo adInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setPlacement(adAction.getId())
                .setNetwork("appodeal")
                .setAdType("interstitial")
                .build();
        Metrics.getInstance().sendAdRequest(adInfo);
    }
}
