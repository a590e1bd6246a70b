/*
 * Stand-in for the AppsFlyer SDK 4.10 API (not served by Maven Central): the conversion listener
 * given to AppsFlyerLib.init.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
