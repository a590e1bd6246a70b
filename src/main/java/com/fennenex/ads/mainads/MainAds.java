/*
 * Declares the main ads contract: network setup, caching, video and opt-in video loading, observer
 * attach and detach, Tapjoy offer walls and events, and activity lifecycle forwarding.
 */
package com.fennenex.ads.mainads;

import android.app.Activity;
import android.content.Context;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.model.VideoLocation;

public interface MainAds {
    void updateAdNetworks(AdsManager adsManager);

    void cache(Activity activity);

    /**
     * Regular videos report through a callback passed with each call, while opt-in videos report
     * through observers attached separately.
     */
    void loadVideo(VideoLocation videoLocation, VideoCallback callback) ;

    void loadOptinVideo(VideoLocation videoLocation);
    void attachOptinVideoCallback(OptinVideoCallback callback);
    void detachOptinVideoCallback(OptinVideoCallback callback);

    void launchAppLaunchTapjoyOfferWall(Context context);
    void launchTapjoyOfferWall(int type, boolean isCustomFreeCoins);
    void sendTapjoyEvent(Context context, final String eventName);

    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStart(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onBackPressed(Activity activity);
}
