/*
 * Stand-in for the Appodeal ads SDK (not served by Maven Central): the static entry point the app
 * calls. cache() "loads" an ad of the given type (onLoaded posted on the main Looper); show() of a
 * loaded ad posts shown, finished (rewarded video only) and closed, in that order, then caches the
 * next ad as the SDK's auto-cache does; show() of a rewarded video with none loaded loads one
 * (failed to load with no fill, else loaded, on which the app shows it). isLoaded reflects that
 * state. A rewarded video pays the currency named by the placement given to show() ("default"
 * without one): the amount set for it in rewards (the network dashboard's setting: the daily event's
 * double video pays 2), else REWARD_AMOUNT; getRewardParameters answers
 * the same for a placement. No real video is played.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int REWARDED_VIDEO = 128;
    private static final double REWARD_AMOUNT = 1;
    private static final String DEFAULT_PLACEMENT = "default";

    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;

    /** The amount a placement's currency pays, as set on the network's dashboard. */
    public static final Map<String, Double> rewards = new ConcurrentHashMap<>(Map.of("daily_event_double", 2d));

    private static boolean videoLoaded, videoLoading, interstitialLoaded, interstitialLoading;

    private Appodeal() { }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    /**
     * While set, the network has no ad to serve (no fill): cache() drops the cached ads of the
     * given types and reports that they failed to load. Tests set it to play a failing network.
     */
    public static volatile boolean noFill;

    /** adTypes is a mask of ad types; count (ads to keep cached) is one here. */
    public static synchronized void cache(Activity activity, int adTypes, int count) {
        if (noFill) {
            final boolean video = isVideo(adTypes), interstitial = isInterstitial(adTypes);
            if (video) videoLoaded = videoLoading = false;
            if (interstitial) interstitialLoaded = interstitialLoading = false;
            post(() -> {
                if (video && rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
                if (interstitial && interstitialCallbacks != null) interstitialCallbacks.onInterstitialFailedToLoad();
            });
            return;
        }
        if (isVideo(adTypes) && !videoLoaded && !videoLoading) {
            videoLoading = true;
            post(() -> {
                synchronized (Appodeal.class) { videoLoading = false; videoLoaded = true; }
                if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoLoaded(false);
            });
        }
        if (isInterstitial(adTypes) && !interstitialLoaded && !interstitialLoading) {
            interstitialLoading = true;
            post(() -> {
                synchronized (Appodeal.class) { interstitialLoading = false; interstitialLoaded = true; }
                if (interstitialCallbacks != null) interstitialCallbacks.onInterstitialLoaded(false);
            });
        }
    }

    public static synchronized boolean isLoaded(int adTypes) {
        return (isVideo(adTypes) && videoLoaded) || (isInterstitial(adTypes) && interstitialLoaded);
    }

    public static boolean show(Activity activity, int adTypes) {
        return show(activity, adTypes, DEFAULT_PLACEMENT);
    }

    public static synchronized boolean show(final Activity activity, int adTypes, String placement) {
        final String currency = placement == null ? DEFAULT_PLACEMENT : placement;
        if (isVideo(adTypes)) {
            if (!videoLoaded) {
                cache(activity, REWARDED_VIDEO, 1);
                return false;
            }
            videoLoaded = false;
            post(() -> {
                RewardedVideoCallbacks callbacks = rewardedVideoCallbacks;
                if (callbacks != null) {
                    callbacks.onRewardedVideoShown();
                    callbacks.onRewardedVideoFinished(rewards.getOrDefault(currency, REWARD_AMOUNT), currency);
                    callbacks.onRewardedVideoClosed(true);
                }
                cache(activity, REWARDED_VIDEO, 1);
            });
            return true;
        }
        if (isInterstitial(adTypes)) {
            if (!interstitialLoaded) {
                post(() -> { if (interstitialCallbacks != null) interstitialCallbacks.onInterstitialShowFailed(); });
                return false;
            }
            interstitialLoaded = false;
            post(() -> {
                InterstitialCallbacks callbacks = interstitialCallbacks;
                if (callbacks != null) {
                    callbacks.onInterstitialShown();
                    callbacks.onInterstitialClosed();
                }
                cache(activity, INTERSTITIAL, 1);
            });
            return true;
        }
        return false;
    }

    /** The reward a finished rewarded video pays in the given placement: amount and currency. */
    public static Pair<Double, String> getRewardParameters(String placement) {
        String currency = placement == null ? DEFAULT_PLACEMENT : placement;
        return new Pair<>(rewards.getOrDefault(currency, REWARD_AMOUNT), currency);
    }

    private static boolean isVideo(int adTypes) {
        return (adTypes & REWARDED_VIDEO) != 0;
    }

    private static boolean isInterstitial(int adTypes) {
        return (adTypes & INTERSTITIAL) == INTERSTITIAL;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
