/*
 * Remembers, per event id, the highest trophy maximum for which a max-cups notification has
 * already been raised, and keeps that record as JSON in SharedPreferences under one key. The
 * constructor loads the record once, and showMaxCupsNotificationIfNeeded reads and updates that
 * in-memory copy. Each new maximum is written back before the callback runs, so a repeated call
 * with the same event state returns early.
 */
package com.fennenex.core.events.utils.maxcups;

import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.fennenex.core.events.model.Event;
import com.google.gson.Gson;

import java.io.Serializable;

public class MaxCupsNotificationManager {
    private static final String KEY_MAX_CUPS_DATA = "key_max_cups_data";

    private MaxCupsData maxCupsData;
    private SharedPreferences sharedPreferences;

    public MaxCupsNotificationManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        maxCupsData = loadMaxCupsData();
    }

    private MaxCupsData loadMaxCupsData() {
        // A missing key falls back to the empty default, so the first run starts from a fresh,
        // empty record.
        String maxCupsDataJson = sharedPreferences.getString(KEY_MAX_CUPS_DATA, "");

        if (maxCupsDataJson == null || maxCupsDataJson.isEmpty()) {

            return new MaxCupsData();
        } else {

            return new Gson().fromJson(maxCupsDataJson, MaxCupsData.class);
        }
    }

    public void showMaxCupsNotificationIfNeeded(Event event, Callback callback) {
        // Only events whose trophies have reached their maximum go on; for example, 8 of 10
        // returns with nothing stored.
        if (event.getTrophies() < event.getMaxTrophies()) {
            return;
        }

        // Event ids never seen before read as 0, so any positive maximum counts as new for them.
        int lastSeenMaxCupsValue = maxCupsData.get(event.getId());

        // Only notify when the max value is higher than the one already notified
        if (event.getMaxTrophies() <= lastSeenMaxCupsValue) {
            return;
        }

        // The value is stored and saved before the callback runs. For example, with 10 stored, a
        // maximum of 10 returns early, while a maximum of 12 stores 12 and notifies.
        maxCupsData.put(event.getId(), event.getMaxTrophies());
        saveMaxCupsData();

        if (callback != null) {
            callback.onShowMaxCupsNotification(event);
        }
    }

    private void saveMaxCupsData() {
        String maxCupsDataJson = new Gson().toJson(maxCupsData);
        // apply() queues the write without blocking the caller.
        sharedPreferences
                .edit()
                .putString(KEY_MAX_CUPS_DATA, maxCupsDataJson)
                .apply();
    }

    public interface Callback {
        void onShowMaxCupsNotification(Event event);
    }

    /**
     * Wraps a SparseIntArray that maps each event id to the last maximum that was notified.
     */
    private class MaxCupsData implements Serializable {

        private static final long serialVersionUID = -2946562875873208659L;

        private SparseIntArray data;

        private MaxCupsData() {
            data = new SparseIntArray();
        }

        public int get(int eventId) {
            return data.get(eventId, 0);
        }

        public void put(int eventId, int lastMaxCupsValue) {
            data.put(eventId, lastMaxCupsValue);
        }
    }
}
