/*
 * Adapts Appodeal rewarded video to Google's RewardedVideoAd interface and leaves most Google-side
 * methods as stubs. Appodeal callbacks fan out to the registered OptinVideoCallback observers, and
 * the shown event also reports the placement to the capping manager. The finished event queues a
 * task instead of acting at once. That task runs in onResume, which the ON_RESUME annotation
 * triggers once this object observes a lifecycle. It hands the reward to observers or, when none
 * are attached, posts an OnUserVideoReward to the EventBus. The videoLocation set by show or
 * showOptinVideo is shared with these callbacks to label the placement.
 */
package com.fennenex.ads.mainads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.data.VideoRewardData;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.AdMetadataListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import de.greenrobot.event.EventBus;

import java.util.concurrent.CopyOnWriteArrayList;

public class CustomRewardedVideoAd implements RewardedVideoAd, LifecycleObserver {
    /**
     * Copy-on-write lists let callbacks iterate while observers attach or detach, without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OptinVideoCallback> observers;
    /**
     * Tasks queued by reward callbacks and drained in order by onResume.
     */
    private CopyOnWriteArrayList<Runnable> onResumeCallbacks;

    /**
     * Every show and cache call casts this to Activity, so it must be an Activity or those calls
     * throw ClassCastException.
     */
    private Context context;
    private String securityToken;
    private VideoLocation videoLocation;

    CustomRewardedVideoAd(Context context, String userSecurityToken) {
        this.context = context;
        this.securityToken = userSecurityToken;

        observers = new CopyOnWriteArrayList<>();
        onResumeCallbacks = new CopyOnWriteArrayList<>();
        // Callbacks are registered before caching starts, so the first load result reaches
        // observers.
        Appodeal.setRewardedVideoCallbacks(obtainRewardedVideoAdListener());

        cache();
    }

    @SuppressLint("LongLogTag")
    private RewardedVideoCallbacks obtainRewardedVideoAdListener() {

        return new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {
                Functions.myLog("zzzads", "onRewardedVideoLoaded");
                for (OptinVideoCallback observer : observers) {
                    observer.onRewardedVideoLoaded();
                }
            }

            @Override
            public void onRewardedVideoFailedToLoad() {
                Functions.myLog("zzzads", "onRewardedVideoFailedToLoad");
                for (OptinVideoCallback observer : observers) {
                    observer.onRewardedVideoFailedToLoad();
                }
            }

            @Override
            public void onRewardedVideoShown() {
                Functions.myLog("zzzads", "onRewardedVideoShown");
                // Defaulting to UNKNOWN covers a shown event that arrives before any show call has
                // set the location.
                if(videoLocation == null) videoLocation = VideoLocation.UNKNOWN;
                MetricAdInfo adInfo = new MetricAdInfo.MetricAdInfoBuilder()
                        .setAdType("videos")
                        .setNetwork("appodeal")
                        .setPlacement(videoLocation.getId())
                        .setThirdPartyNetwork("")
                        .build();
                AdsCappingManager.getInstance().setPlacementShown(adInfo);

                for (OptinVideoCallback observer : observers) {
                    observer.onRewardedVideoShown();
                }
            }

            // The amount and name passed in here are not used; the queued task looks the reward up
            // again from Appodeal's reward parameters for the location's currency.
            @SuppressLint("LongLogTag")
            @Override
            public void onRewardedVideoFinished(double amount, String name) {

                // The reward is handled once the activity is resumed
                onResumeCallbacks.add(() -> {
                    Functions.myLog("zzzads", "onRewardedVideoFinished");

                    if (videoLocation == null) videoLocation = VideoLocation.UNKNOWN;
                    MetricAdInfo adInfo = new MetricAdInfo.MetricAdInfoBuilder()
                            .setAdType("videos")
                            .setNetwork("appodeal")
                            .setPlacement(videoLocation.getId())
                            .setThirdPartyNetwork("")
                            .build();

                    // Math.round rounds half up before the int cast, so a reward of 2.5 becomes 3
                    // and 2.4 becomes 2.
                    final int amountGot = (int) Math.round(Appodeal.getRewardParameters
                            (videoLocation.getVideoRewardData().getCurrencyName()).first);

                    // Observers take precedence and receive only the ad info, not the amount. The
                    // EventBus reward carrying amountGot is posted only when no observer is
                    // attached, so one finish is never delivered both ways.
                    if (observers.size() > 0) {
                        for (OptinVideoCallback observer : observers) {
                            observer.onRewardedVideoFinished(adInfo);
                        }
                    } else {
                        EventBus.getDefault().post(new OnUserVideoReward(videoLocation, amountGot, securityToken, adInfo));
                    }
                });
            }

            @Override
            public void onRewardedVideoClosed(boolean finished) {
                Functions.myLog("zzzads", "onRewardedVideoClosed");
                for (OptinVideoCallback observer : observers) {
                    observer.onRewardedVideoClosed();
                }
            }

            @Override
            public void onRewardedVideoExpired() {
                Functions.myLog("zzzads", "onRewardedVideoExpired");
            }

            @Override
            public void onRewardedVideoClicked() {}

            @Override
            public void onRewardedVideoShowFailed() {}
        };
    }

    @Override
    public void loadAd(String adUnitId, AdRequest adRequest) { /*Not needed*/}

    @Override
    public void loadAd(String adUnitId, PublisherAdRequest publisherAdRequest) { /*Not needed*/ }

    @Override
    @Deprecated
    public void pause() { /*Not needed*/ }

    @Override
    public void pause(Context context) { /*Not needed*/ }

    @Override
    @Deprecated
    public void resume() { /*Not needed*/ }

    @Override
    public void resume(Context context) { /*Not needed*/ }

    @Override
    @Deprecated
    public void destroy() { /*Not needed*/ }

    @Override
    public void destroy(Context context) { /*Not needed*/ }

    @Override
    public boolean isLoaded() {
        // Checks Appodeal's shared rewarded-video state; nothing is tracked locally.
        return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
    }

    @Override
    @Deprecated
    public void show() { Appodeal.show(((Activity)context), Appodeal.REWARDED_VIDEO); }

    public void show(VideoLocation videoLocation) {
        this.videoLocation = videoLocation;

        VideoRewardData data = videoLocation.getVideoRewardData();
        boolean hasRewardData = data != null;

        // With reward data, the currency name is passed as Appodeal's placement name; without it,
        // the default placement is used.
        if (hasRewardData) Appodeal.show((Activity) context, Appodeal.REWARDED_VIDEO, data.getCurrencyName());
        else Appodeal.show((Activity) context, Appodeal.REWARDED_VIDEO);
    }

    void showOptinVideo(VideoLocation videoLocation) {
        this.videoLocation = videoLocation;
        // Observers hear videoIsLoaded only when an ad is ready, but show is called in both cases.
        if(this.isLoaded()) {
            for (OptinVideoCallback observer : observers) {
                observer.videoIsLoaded();
            }
        }
        Appodeal.show((Activity) context, Appodeal.REWARDED_VIDEO);
    }

    /**
     * Removing before adding keeps each observer at most once and moves a re-attached one to the
     * end of the notification order. Synchronization stops two attaches from interleaving and
     * leaving a duplicate.
     */
    synchronized void attachOptinVideoCallback(OptinVideoCallback obs) {
        observers.remove(obs);
        observers.add(obs);
    }

    synchronized void detachOptinVideoCallback(OptinVideoCallback obs) {
        observers.remove(obs);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Takes tasks from the front and runs them until the list is empty, so any task added
        // during the drain also runs in this call and each reward task runs once.
        while (onResumeCallbacks.size() > 0) {
            onResumeCallbacks.remove(0).run();
        }
    }

    public void cache() {
        // Also called from the constructor, so the context must already be an Activity at
        // construction.
        Appodeal.cache(((Activity)context), Appodeal.REWARDED_VIDEO, 5);
    }

    @Override
    public void setImmersiveMode(boolean b) { }

    /**
     * The Google listener and metadata methods store nothing and return null or empty, so only the
     * Appodeal callbacks drive behaviour.
     */
    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { }

    @Override
    public RewardedVideoAdListener getRewardedVideoAdListener() { return null; }

    @Override
    public void setAdMetadataListener(AdMetadataListener listener) { }

    @Override
    public Bundle getAdMetadata() {
        return null;
    }

    @Override
    public String getMediationAdapterClassName() {
        return "";
    }

    @Override
    @Deprecated
    public void setUserId(String userId) { }

    @Override
    @Deprecated
    public String getUserId() {
        return null;
    }

    @Override
    public void setCustomData(String customData) { }

    @Override
    public String getCustomData() {
        return null;
    }
}
