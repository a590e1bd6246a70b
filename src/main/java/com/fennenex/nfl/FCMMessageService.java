/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, and hands each one to the game or
 * to the system. An incoming message's data map goes first to Tapjoy and is then copied into a
 * Bundle. If the app is running, the Bundle is broadcast under the package name as action.
 * Otherwise a notification is posted that opens Launcher with the Bundle as the "notificacion"
 * extra. A new token goes to Tapjoy and is posted on a background thread to Config.url_services,
 * which Launcher fills in from its config request.
 */
package com.fennenex.nfl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.fennenex.compat.Compatibility;
import com.fennenex.connect.NetUtils;
import com.fennenex.core.notifications.NotificationManager;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tapjoy.Tapjoy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FCMMessageService extends FirebaseMessagingService {

    private static String LOG_TAG= FCMMessageService.class.getSimpleName();
    /**
     * Source of notification ids, so each posted notification gets a new id and none replaces
     * another. It is static, so it is shared by every instance of the service in the process, and
     * it restarts at 0 when the process restarts.
     */
    private final static AtomicInteger notificationIds = new AtomicInteger(0);


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Tapjoy sees the raw data map before the game handles it.
        Tapjoy.setReceiveRemoteNotification(this,remoteMessage.getData());

        Functions.myLog(LOG_TAG,"Push received");

        Bundle notificationExtras = new Bundle();
        Map<String,String> extras= remoteMessage.getData();

        // Copies every string pair. An empty data map still yields an empty Bundle, which is
        // broadcast or shown with the app name as title and no text.
        for(Map.Entry<String,String> extra:extras.entrySet()){
            notificationExtras.putString(extra.getKey(),extra.getValue());
        }

        loadNotification(this,notificationExtras);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Tapjoy.setDeviceToken(token);
        sendRegistrationToServer(token);

    }


    /**
     * Metodo para enviar la notificacion al juego activo
     * @param context
     * @param extras
     */
    private void loadNotification(Context context, Bundle extras) {
        // The broadcast receiver must filter on the package name as action and read the Bundle
        // under NOTIFICATION_BUNDLE_INFO.
        if(Functions.isAppRunning(context)){
            //Si la aplicación se está ejecutando, le pasamos como extra el propio bundle
            //tal cual.
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(context.getPackageName());
            broadcastIntent.putExtra(NotificationManager.NOTIFICATION_BUNDLE_INFO, extras);

            context.sendBroadcast(broadcastIntent);
        }else{
            showNotification(context, extras);
        }
    }


    /**
     * Notificacion para abrir al juego cuando se pulsa.
     *
     * @param context
     * @param info
     */
    private void showNotification(Context context, Bundle info){

        // A message from onMessageReceived always has a Bundle, so this guard only matters for
        // other callers.
        if(info == null){return;}

        Intent intent;
        int id = notificationIds.getAndIncrement();
        String title = "", descripcion = "";
        Resources res = context.getResources();
        Notification.Builder builder;

        //Titulo de la notificación
        if(info.getString("ticker") != null && !info.getString("ticker").isEmpty()){
            title = info.getString("ticker");
        }
        else{
            title = res.getString(R.string.app_name);
        }

        //Descripcion de la notificación
        if(info.getString("message") != null && !info.getString("message").isEmpty()){
            descripcion = info.getString("message");
        }

        // ic_notif must resolve to a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap largeIcon = ((BitmapDrawable)ContextCompat.getDrawable(context, R.drawable.ic_notif)).getBitmap();

        // Preparamos el intent para lanzar el juego.
        intent = new Intent(context, Launcher.class);
        // Launcher.jump reads this Bundle back with getBundle("notificacion") and passes it on to
        // Login.
        intent.putExtra("notificacion", info);

        //Generamos un stack del juego para que el botón de atrás funcione correctamente después de
        //Lanzar la notificación
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Builds the back stack from the parent that the manifest declares for Launcher.
        stackBuilder.addParentStack(Launcher.class);
        stackBuilder.addNextIntent(intent);

        // The notification's id is the request code, so each notification keeps its own
        // PendingIntent and opens with its own data.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 and later require a channel, so only this branch creates one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            builder = new Notification.Builder(context, context.getPackageName())
                    .setSmallIcon(R.drawable.ic_notif)
                    .setAutoCancel(false)
                    .setLargeIcon(largeIcon)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentTitle(title)
                    .setContentText(descripcion)
                    .setContentIntent(pendingIntent)
                    .setStyle(new Notification.BigTextStyle().bigText(descripcion));

            // The package name serves as both channel id and channel name. Creating an existing
            // channel again is allowed and keeps the user's settings for it, so repeating this on
            // every push is allowed.
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), context.getPackageName(),
                    android.app.NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);

            builder.setChannelId(context.getPackageName());

            notificationManager.notify(id, builder.build());

        }else {
            // Pre-O path: it has no BigTextStyle, so long text is shown collapsed.
            NotificationCompat.Builder compatBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notif)
                            .setAutoCancel(false)
                            .setLargeIcon(largeIcon)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setContentTitle(title)
                            .setContentText(descripcion)
                            .setContentIntent(pendingIntent);

            notificationManager.notify(id, compatBuilder.build());
        }

    }


    /**
     * Envía el token del dispositivo al servidor del juego.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        // The network call runs off the main thread. The thread is started and never joined, and
        // the response is ignored.
        Thread registerDevice = new Thread(() -> {
            // Realizamos la petición común para el registro del dispositivo
            Functions.myLog("FCM", "Device registered. Run apns.php update");
            // Values are joined as they are into a form-style parameter string. The same parameter
            // set is built in Launcher.loadFirebaseCloudMessaging.
            String sParams = "deviceuid=" +
                    Compatibility.getUniqueUserID(getApplicationContext()) +
                    "&appversion=" +
                    Compatibility.getAppVersionName(getApplicationContext()) +
                    "&devicemaker=" +
                    Compatibility.getDeviceManufacturer() +
                    "&devicemodel=" +
                    Compatibility.getDeviceModel() +
                    "&deviceversion=" +
                    Compatibility.versionName() +
                    "&num_version=" +
                    Compatibility.getAppVersionName(getApplicationContext()) +
                    "&devicetoken=" +
                    token;

            // Requires Config.url_services to be set already. It is null or stale if a token
            // arrives before Launcher's config request succeeds.
            NetUtils.doConnect(Config.url_services+"FTBConfig/registerDeviceToken", sParams);

        });

        registerDevice.start();

    }

}
