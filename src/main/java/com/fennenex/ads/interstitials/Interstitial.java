package com.fennenex.ads.interstitials;

import android.app.Activity;

import com.fennenex.ads.model.AdAction;

/**
 * One interstitial network: it follows the host activity's lifecycle, caches and shows an ad
 * for an AdAction and reports the request metric.
 */
public interface Interstitial {
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /** True when the network consumed the back press (closed its ad). */
    boolean onBackPressed();

    void requestNewInterstitial(AdAction adAction);

    void show(AdAction adAction);

    boolean isLoaded(AdAction adAction);

    void sendRequestMetric(AdAction adAction);
}
