package com.fennenex.ads.mainads;

/**
 * Outcome of MainAds.loadVideo: the video is being shown, or it cannot be (capped or not loaded).
 */
public interface VideoCallback {
    void onVideoLoaded();

    void onError();
}
