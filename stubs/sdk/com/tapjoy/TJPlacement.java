/*
 * Stand-in for the Tapjoy SDK 12.x (not served by Maven Central): a named placement (offer wall).
 * requestContent, while Tapjoy is connected, posts onRequestSuccess then onContentReady on the main
 * Looper (otherwise onRequestFailure); showContent of ready content posts onContentShow then
 * onContentDismiss: the offer wall opens and closes, and the content must be requested again.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        this.name = placementName;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            post(() -> {
                if (listener != null) listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
            });
            return;
        }
        post(() -> {
            if (listener != null) listener.onRequestSuccess(this);
            contentReady = true;
            if (listener != null) listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) return;
        contentReady = false;
        post(() -> {
            if (listener != null) {
                listener.onContentShow(this);
                listener.onContentDismiss(this);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
