/*
 * Stand-in for the Appodeal ads SDK (not served by Maven Central): the rewarded video callbacks
 * the app registers with Appodeal.setRewardedVideoCallbacks.
 */
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
    void onRewardedVideoLoaded(boolean isPrecache);

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoFinished(double amount, String name);

    void onRewardedVideoClosed(boolean finished);

    void onRewardedVideoExpired();

    void onRewardedVideoClicked();

    void onRewardedVideoShowFailed();
}
