/*
 * Gives the device's model, maker and Android release, the app's version name, and an installation
 * id. The id is made on the first call and kept in the default shared preferences, so later calls
 * return the same value until the app's data is cleared.
 */
package com.fennenex.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.UUID;

/** Facts about the device and the installed app. */
public class Compatibility {
    public static boolean debuggable = false;

    /** An id made once per installation and kept in the preferences. */
    public static String getUniqueUserID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A null here means no id has been stored yet, which is the case on the first call after
        // installation.
        String id = prefs.getString("deviceuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the in-memory preferences already hold
            // the id, so a second call made straight after gets the same value.
            prefs.edit().putString("deviceuid", id).apply();
        }
        return id;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, is returned when the package manager cannot find this
            // app's own package.
            return "";
        }
    }

    /**
     * This is the device's Android release string, not the app's version, which getAppVersionName
     * gives.
     */
    public static String versionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
