/*
 * Stand-in for the Appodeal ads SDK (not served by Maven Central): the interstitial callbacks the
 * app registers with Appodeal.setInterstitialCallbacks.
 */
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();

    void onInterstitialShowFailed();
}
