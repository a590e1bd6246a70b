/*
 * Builds one interstitial per ad network from the manager's Chartboost config and an activity,
 * keyed by type. It returns the Appodeal one for showing and exposes all of them for lifecycle
 * fan-out.
 */
package com.fennenex.ads.interstitials;

import android.app.Activity;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.interstitials.model.AppodealInterstitial;
import com.fennenex.ads.interstitials.model.ChartboostInterstitialImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class InterstitialCollection {

    private Map<InterstitialType, Interstitial> interstitials = new HashMap<>();

    InterstitialCollection(AdsManager adsManager, Activity activity) {
        interstitials.put(InterstitialType.CHARTBOOST, new ChartboostInterstitialImpl(adsManager.getChartboostConfig().getAppId(),
                adsManager.getChartboostConfig().getAppSignature(), activity));
        interstitials.put(InterstitialType.APPODEAL, new AppodealInterstitial(activity));
    }

    /**
     * Only the Appodeal entry is returned here, so the Chartboost instance is reached only through
     * getAll.
     */
    Interstitial getInterstitial() {
        return interstitials.get(InterstitialType.APPODEAL);
    }

    public Collection<Interstitial> getAll() {
        return interstitials.values();
    }
}
