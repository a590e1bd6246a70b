/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, whose matching version is not served
 * on Maven Central): told when a rewarded ad's metadata changes.
 */
package com.google.android.gms.ads.reward;

public abstract class AdMetadataListener {
    public void onAdMetadataChanged() { }
}
