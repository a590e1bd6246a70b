package com.fennenex.core.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennenex.core.NotificationsController;

/**
 * Pushes received while the game runs: FCMMessageService broadcasts them with the package name as
 * action and the push's Bundle under NOTIFICATION_BUNDLE_INFO. MainActivity registers this
 * receiver while it is in the foreground; the push then opens what it names.
 */
public class NotificationManager extends BroadcastReceiver {
    public static final String NOTIFICATION_BUNDLE_INFO = "notification_bundle_info";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle info = intent.getBundleExtra(NOTIFICATION_BUNDLE_INFO);
        if (info != null)
            NotificationsController.getInstance().loadNotification(info);
    }
}
