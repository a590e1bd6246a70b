/*
 * Keeps a per-user map of pending timed notifications, writes it to preferences after each change
 * and hands each entry to the AlarmManager as a broadcast to AlarmReceiver. loadSharedPref must
 * come first, then loadJson once the user is known, since the storage key comes from last_user_id.
 * An entry's id doubles as the intent action and, through its hashCode, as the request code; that
 * is how setAlarm replaces, cancelAlarm finds and the receiver identifies an alarm.
 */
package com.fennenex.data;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.fennenex.services.ScheduleWorkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Iterator;

/**
 * Local notifications at a given time ("alarms"), each under a caller's id such as "16#2#35". The
 * pending ones are kept per user in the preferences (key "alarms_" + last_user_id, a JSON object
 * id -> {"time":millis,"title":..,"content":..}) and handed to the AlarmManager; AlarmReceiver
 * shows them.
 */
public class AlarmController {
    private static final String CHANNEL_ID = "alarms";
    private static AlarmController instance;

    private SharedPreferences preferences;
    private JSONObject alarms = new JSONObject();

    public static AlarmController getInstance() {
        if (instance == null) instance = new AlarmController();
        return instance;
    }

    public void loadSharedPref(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Loads the current user's pending alarms and schedules them again; past ones are dropped. */
    public void loadJson() {
        // Cleared first so a user switch does not carry the previous user's alarms; without
        // preferences it stays empty.
        alarms = new JSONObject();
        if (preferences == null) return;
        try {
            // A stored string that fails to parse jumps to the catch with nothing collected, and
            // the save below then writes "{}" over it.
            JSONObject stored = new JSONObject(preferences.getString(key(), "{}"));
            long now = System.currentTimeMillis();
            for (Iterator<String> ids = stored.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject alarm = stored.optJSONObject(id);
                // Entries that are not objects, or whose time is at or before now, are dropped
                // and, through the save below, removed from storage.
                if (alarm == null || alarm.optLong("time") <= now) continue;
                alarms.put(id, alarm);
                schedule(id, alarm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    /**
     * Reusing an id replaces the stored entry, and the same action and request code let
     * FLAG_UPDATE_CURRENT refresh the scheduled intent's texts while set() takes the new time.
     */
    public void setAlarm(String id, Calendar calendar, String title, String content) {
        try {
            JSONObject alarm = new JSONObject()
                    .put("time", calendar.getTimeInMillis())
                    .put("title", title)
                    .put("content", content);
            alarms.put(id, alarm);
            // If no context is available yet, the alarm is only stored; the next loadJson
            // schedules it.
            schedule(id, alarm);
            save();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancelAlarm(String id) {
        alarms.remove(id);
        Context context = context();
        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The lookup intent carries no extras and still matches, as extras are not part of
            // PendingIntent identity; FLAG_NO_CREATE returns null when nothing is scheduled, so
            // nothing is created just to cancel.
            PendingIntent pending = PendingIntent.getBroadcast(context, id.hashCode(), intent(context, id, null), PendingIntent.FLAG_NO_CREATE);
            if (alarmManager != null && pending != null) {
                alarmManager.cancel(pending);
                pending.cancel();
            }
        }
        save();
    }

    private void schedule(String id, JSONObject alarm) {
        Context context = context();
        if (context == null) return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        PendingIntent pending = PendingIntent.getBroadcast(context, id.hashCode(), intent(context, id, alarm), PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock millis and can wake the device; from API 19 set() may deliver
        // later than the stored time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.optLong("time"), pending);
    }

    private static Intent intent(Context context, String id, JSONObject alarm) {
        // The id as action keeps intents of different ids distinct even when their hash codes
        // collide.
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(id);
        if (alarm != null) {
            intent.putExtra("title", alarm.optString("title"));
            intent.putExtra("content", alarm.optString("content"));
        }
        return intent;
    }

    private void save() {
        if (preferences != null) preferences.edit().putString(key(), alarms.toString()).apply();
    }

    private String key() {
        // Users are kept apart by key, e.g. last_user_id 42 gives "alarms_42", and no stored id
        // gives "alarms_0". Callers check preferences for null first.
        return "alarms_" + preferences.getInt("last_user_id", 0);
    }

    private static Context context() {
        return ScheduleWorkManager.getInstance().getApplication();
    }

    /** Shows an alarm's notification; a tap opens the game. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return;
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists keeps its user settings, so this runs on
                // each alarm.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null)
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setSmallIcon(android.R.drawable.stat_notify_more)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("content"))
                    .setAutoCancel(true);
            // The id's hashCode is the notification id, so an alarm firing again under the same id
            // replaces its earlier notification.
            manager.notify(intent.getAction() != null ? intent.getAction().hashCode() : 0, builder.build());
            // The alarm has fired: it is no longer pending.
            getInstance().alarms.remove(intent.getAction());
            // If loadSharedPref has not run in this process, save writes nothing and the stored
            // entry stays until loadJson drops it as past.
            getInstance().save();
        }
    }
}
