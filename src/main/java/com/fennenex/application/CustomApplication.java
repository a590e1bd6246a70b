/*
 * Application entry point that runs when the process starts. It registers itself with
 * ScheduleWorkManager, starts AppsFlyer tracking through AppsFlyerManager, then configures
 * TapResearch with an API token and this context.
 */
package com.fennenex.application;

import androidx.multidex.MultiDexApplication;

import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.services.ScheduleWorkManager;
import com.tapr.sdk.TapResearch;

public class CustomApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        ScheduleWorkManager.getInstance().setApplication(this);

        // Appsflyer
        AppsFlyerManager.getInstance().init(this);
        TapResearch.configure("YOUR_TAPRESEARCH_API_TOKEN", this);
    }
}
