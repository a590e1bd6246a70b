/*
 * Checks whether a service with exactly the given class name appears in the running services that
 * ActivityManager reports for this context.
 */
package com.fennenex.lib.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceHelper {
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE))
            if (serviceClassName.equals(info.service.getClassName())) return true;
        return false;
    }
}
