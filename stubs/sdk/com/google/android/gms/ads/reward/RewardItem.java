/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, whose matching version is not served
 * on Maven Central): the reward a finished rewarded video pays, as given to
 * RewardedVideoAdListener.onRewarded.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
