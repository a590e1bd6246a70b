/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, whose matching version is not served
 * on Maven Central): the rewarded video ad interface. The app implements it itself
 * (CustomRewardedVideoAd, over Appodeal), so only the interface is needed.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public interface RewardedVideoAd {
    void loadAd(String adUnitId, AdRequest adRequest);

    void loadAd(String adUnitId, PublisherAdRequest publisherAdRequest);

    boolean isLoaded();

    void show();

    void setImmersiveMode(boolean immersiveModeEnabled);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    RewardedVideoAdListener getRewardedVideoAdListener();

    void setAdMetadataListener(AdMetadataListener listener);

    Bundle getAdMetadata();

    String getMediationAdapterClassName();

    @Deprecated
    void setUserId(String userId);

    @Deprecated
    String getUserId();

    void setCustomData(String customData);

    String getCustomData();

    @Deprecated
    void pause();

    void pause(Context context);

    @Deprecated
    void resume();

    void resume(Context context);

    @Deprecated
    void destroy();

    void destroy(Context context);
}
