/*
 * Stand-in for the AppsFlyer SDK 4.10 API (not served by Maven Central): the listener given to
 * AppsFlyerLib.startTracking, told the outcome of each tracking request.
 */
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {
    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String error);
}
