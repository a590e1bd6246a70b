/*
 * Runs each interstitial request through the shared capping singleton first. If the request
 * passes, it shows the collection's chosen interstitial when that ad is loaded, and otherwise asks
 * it to load another. Lifecycle and back-press events go to every interstitial in the collection,
 * which the constructor builds before any of these calls can run.
 */
package com.fennenex.ads.interstitials;

import android.app.Activity;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdAction;

public class InterstitialManager {

    private InterstitialCollection collection;
    private AdsCappingManager adsCappingManager;

    private AdAction lastAdAction;
    private AdsManager adsManager;

    public InterstitialManager(AdsManager adsManager, Activity activity) {
        this.adsManager = adsManager;
        collection = new InterstitialCollection(adsManager, activity);
        adsCappingManager = AdsCappingManager.getInstance();
    }

    public void show(AdAction action) {
        // Capping is checked first, so a capped action sends no request metric and starts no load.
        boolean hasToShow = adsCappingManager.hasToShowInterstitial(action);
        if(!hasToShow) return;

        Interstitial interstitial = collection.getInterstitial();
        // The request metric is sent before the loaded check, so it counts every uncapped attempt,
        // whether or not an ad is shown.
        interstitial.sendRequestMetric(action);
        boolean isLoaded = interstitial.isLoaded(action);

        if (isLoaded) {
            // Recorded only when an ad is actually shown; a miss keeps the previous value.
            lastAdAction = action;
            interstitial.show(action);
        }
        else interstitial.requestNewInterstitial(action);

    }

    public void onStart(Activity activity) {
        for(Interstitial interstitial : collection.getAll()) {
            interstitial.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for(Interstitial interstitial : collection.getAll()) {
            interstitial.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for(Interstitial interstitial : collection.getAll()) {
            interstitial.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for(Interstitial interstitial : collection.getAll()) {
            interstitial.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for(Interstitial interstitial : collection.getAll()) {
            interstitial.onDestroy(activity);
        }
    }

    public boolean onBackPressed() {
        boolean hasClose = false;
        for(Interstitial interstitial : collection.getAll()) {
            // The non-short-circuit OR keeps calling every interstitial, so each one gets the back
            // press even after another reports it handled it.
            hasClose |= interstitial.onBackPressed();
        }

        return hasClose;
    }

}
