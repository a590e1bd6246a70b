/*
 * Splash activity that prepares the app and then hands control to Login. onCreate sets up crash
 * reporting, AppsFlyer, the image downloader and the default fonts. loadSplashAnimation either
 * plays a video whose end triggers jump, or calls jump directly. When the device is online, jump
 * runs loadDatabase, loadConfig and loadCore in that order. loadCore requests the game URLs; on
 * success it stores them in Config, registers the FCM token and starts Login with the received
 * data and any notification Bundle. The activity also registers itself as MainActivity.ireset, so
 * the game can restart through it.
 */
package com.fennenex.nfl;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.fennenex.ads.GetGAID;
import com.fennenex.commons.CommonActivity;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.NetUtils;
import com.fennenex.core.MainActivity;
import com.fennenex.core.login.Login;
import com.fennenex.data.Config;
import com.fennenex.data.OutdatedData;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.db.Database;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.CdnManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.IReset;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.tools.Functions;
import com.fennenex.view.FontEditText;
import com.fennenex.view.TextureVideoView;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Launcher extends CommonActivity implements IReset{

    private static final String GAME_URL = "https://api.example/NFL_2018/1.00/services/FTBConfig/getURL";

    private static String LOG_TAG = Launcher.class.getSimpleName();

    /**
     * Chooses the startup path. Pro, Dev and Staging all request GAME_URL, while DevHarcoded skips
     * the network entirely.
     */
    private ConnectionType connection = ConnectionType.Pro;

    private enum ConnectionType{
        Pro, Dev, DevHarcoded, Staging;
    }

    @Deprecated
    private static final int LIC = 0;

    /**
     * Holds the notification Bundle captured in jump and forwarded by loadGame. It stays null when
     * the app is launched normally.
     */
    private Bundle notificationBundle = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inicializamos Fabric.
        Fabric.with(this, new Crashlytics());

        // Recuperamos el deviceuid del usuario.
        final String deviceuid = Compatibility.getUniqueUserID(this);

        // Almacenamos el deviceuid en la key.
        Crashlytics.setString("deviceuuid", deviceuid);

        // AppsFlyer gets the launching activity so it can read the deep link data.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        // Must be set before loadSplashAnimation, which decides from it whether to play the video.
        Config.configLicensedImages = new CdnManager(getContext()).getLicensedImages();
        setContentView(R.layout.splash);

        ImageDownloader.getInstance().initialize(getApplicationContext());
        // Two font assets are shared by both view classes' static defaults. createFromAsset throws
        // if an asset name does not match a file in assets.
        FontTextView.DefaultFont = Typeface.createFromAsset(getAssets(), "helveticaneueconbold.ttf");
        FontTextView.DefaultBoldFont = Typeface.createFromAsset(getAssets(), "helveticaneueconblack.ttf");
        FontEditText.DefaultFont = Typeface.createFromAsset(getAssets(), "helveticaneueconbold.ttf");
        FontEditText.DefaultBoldFont = Typeface.createFromAsset(getAssets(), "helveticaneueconblack.ttf");

        loadSplashAnimation();
    }

    private void loadSplashAnimation(){
        // The video plays only when licensed images are enabled; otherwise loading starts at once.
        if(Config.configLicensedImages){
            try{
                Uri uri =  Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash1);
                final TextureVideoView videoView = findViewById(R.id.splash_video);
                videoView.setVisibility(View.VISIBLE);
                videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
                videoView.setDataSource(this, uri);
                videoView.play();
                // When the video ends, the view fades alpha from 1 to 0, and jump runs only after
                // the fade.
                videoView.setListener(new TextureVideoView.MediaPlayerListener() {
                    @Override
                    public void onVideoPrepared() {

                    }
                    @Override
                    public void onVideoEnd() {
                        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(videoView,"alpha",1,0);
                        anim.addListener(() -> jump(), false);
                        anim.start();
                    }
                });
            }catch (Exception e){
                // Any failure while setting up the video falls back to loading without the splash.
                jump();
            }
        }else{
            jump();
        }
    }

    /**
     * Synchronized on the activity so two callers cannot run the loading sequence at the same
     * time. A second call made later would still run it again.
     */
    private synchronized void jump() {
        if(Functions.isOnline(getApplicationContext())){
            if(getIntent() != null && getIntent().getExtras() != null){
                // Picks up the Bundle that FCMMessageService.showNotification put on the Launcher
                // intent.
                notificationBundle = getIntent().getExtras().getBundle("notificacion");
            }

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Opening the game clears every notification this app has posted, not only the one
            // that was tapped.
            manager.cancelAll();

            // The order matters: loadConfig sets the debug flag, the CDN and the reset hook, and
            // loadCore then sends the request.
            loadDatabase();
            loadConfig();
            loadCore();
        }else{
            // When offline, nothing is loaded and only the connection error screen is shown.
            ErrorHandler.loadErrorConnection(this);
        }
    }

    private void loadCore(){
        // The same device uid is sent both as deviceuid and as llaveroUUID.
        Config.deviceuid = Compatibility.getUniqueUserID(getApplicationContext());

        String version = Compatibility.getAppVersionName(this);

        String sParams = "deviceuid="+Config.deviceuid+
                "&llaveroUUID="+Config.deviceuid+
                "&version="+version+
                "&lic=NFL18"+
                "&no_alta=1";

        // Cuando termina esta función debemo cargar el juego.
        Runnable onSuccess = () -> {
            // onSuccess reads the receivedData field. If check passes and the status is -8, the
            // message is kept as OutdatedData, status is rewritten to 0 and loading continues. If
            // check passes with any other status, the lambda returns without starting the game. If
            // check fails, it goes straight on to read the URLs.
            if(ErrorManager.getInstance().check(receivedData)){
                switch (Data.getInstance(receivedData).getInt("status").toInt()) {
                    case -8:
                        Config.outdatedData = new OutdatedData(Data.getInstance(receivedData).getString("message").toString(), -8);
                        try {
                            receivedData.putOpt("status", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        return;
                }
            }

            String url = Data.getInstance(receivedData).getJSONObject("FTBConfig").getString("url").toString();
            // Ensures exactly one slash before "android/": "h/x" becomes "h/x/android/", and
            // "h/x/" becomes "h/x/android/" as well.
            url+=(url.endsWith("/")?"":"/")+"android/";
            String urlServices = Data.getInstance(receivedData).getJSONObject("FTBConfig").getString("url_services").toString();

            Config.gameURL = url;
            Config.url_services = urlServices;

            // Runs after url_services is stored, because the token registration posts to it.
            loadFirebaseCloudMessaging();
            loadGame();
        };

        // Si falla deberemos enviarle a la pantalla error
        Runnable onError = () -> {
            // A failed request sends the user to the closed-game error screen.
            ErrorHandler.loadErrorJuegoCerrado(null, this);
        };

        switch (connection){
            case Pro:
            case Dev:
            case Staging:
                // All three server modes send the same request to GAME_URL.
                new ConnectToServerAsyncTask(this).execute( new Connect_Holder(GAME_URL, sParams, 2, onError, onSuccess));
                break;
            case DevHarcoded:
                // Esta opción es para que no tengamos que conectarnos con el servidor en los cambios de devicess
                receivedData = new JSONObject();
                Config.gameURL = "http://dev.example/DEPLOY/NBA/2.50/android/";
                loadGame();
                break;
        }
    }

    /**
     * Resets the global Config state for this launch and records this activity as the entry point.
     */
    private void loadConfig(){
        //Usar funcionalidades de Debug sólo si el juego lo es
        setDebugMode();
        //Cargar el id de la liga Unico - si existe se tendrá que borrar dicha variable
        Config.id_franquicia = 0;
        //Obtener la actividad que ha lanzado el juego
        Config.launcherpackage = getClass().getName();
        //Cargar el Google advertising ID
        GetGAID.RequestGAID(this);
        //Activar la vuelta al primer juego cuando se quiere restar el programa
        MainActivity.ireset = this;
        // Generar CDN
        Config.cdn = new CdnManager(getContext()).loadCdn();

    }

    /**
     * Determina si la aplicación es depurable
     */
    private void setDebugMode() {
        // Debug or release
        try{
            PackageManager packageManager=getPackageManager();
            ApplicationInfo info=packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).applicationInfo;
            // Reads the manifest's debuggable flag. Any exception, such as the package not being
            // found, counts as a release build.
            Compatibility.debuggable=(info.flags & ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        }catch(Exception e){
            Compatibility.debuggable=false;
        }

        if(Compatibility.debuggable)
            Functions.myLog("Debug on");
        else
            Functions.myLog("Debug off");
    }

    private void loadDatabase(){
        Database.initialize(getApplicationContext());
        // Database.db is used right after initialize, so initialize must stay first.
        Database.db.session_GetAll();
        Database.db.session_ClearExceptUserID();
        //Cargara los ultimos pçuestos de la liga
        Liga.getInstance().updateLideres();
    }

    /**
     * Inicia el juego cargando el login.
     */
    private void loadGame(){
        Intent intent = new Intent(this, Login.class);
        if(notificationBundle != null)
            intent.putExtra("notificacion", notificationBundle);

        // receivedData must be non-null here. Both the request path and DevHarcoded set it before
        // calling loadGame.
        intent.putExtra("received_data", receivedData.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing the splash keeps Back on Login from returning to it.
        finish();
    }

    @Override
    public void reset() {
        // Restarts the app from the splash. CLEAR_TOP removes the activities above an existing
        // Launcher, and NO_HISTORY keeps the new one off the back stack.
        Intent myIntent = new Intent(this, Launcher.class);
        myIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        startActivity(myIntent);

    }

    @Override
    public void salirDelTodo() {
        // Quits by finishing this activity only.
        finish();
    }


    /**
     * Inicia el servicio de firebase cloud messaging.
     *
     */
    private void loadFirebaseCloudMessaging() {
        // When a token is generated, we register our device
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> new Thread(() -> {
            // The completion listener runs on the main thread, so the network call moves to a new
            // thread. The token is stored in Config.device_token and then posted with the same
            // parameters that FCMMessageService sends.
            if (task.isSuccessful() && task.getResult() != null) {
                // Save token
                String token = (Config.device_token = task.getResult().getToken());

                // Realizamos la petición común para el registro del dispositivo
                Functions.myLog("FCM", "Dispositivo registrado. Lanzamos update de apns.php");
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
                NetUtils.doConnect(Config.url_services+"FTBConfig/registerDeviceToken", sParams);

                return;
            }

            // A failed token fetch is only logged, and nothing is retried.
            Log.w(LOG_TAG, "getInstanceId failed", task.getException());


        }).start());
    }

    /**
     * Logs, for each signing certificate, the Base64 of its SHA-1 digest ("SHA" in MessageDigest).
     * Base64.DEFAULT adds a trailing newline to each key. Every failure is caught
     * and logged, never thrown.
     */
    public void logKeyHashes(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("hashmap", hashKey);
                Functions.myLog("hashmap", hashKey);

            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("hashmap", e.toString());
            Functions.myLog("hashmap", e.toString());

        } catch (NoSuchAlgorithmException e) {
            Log.e("hashmap", e.toString());
            Functions.myLog("hashmap", e.toString());

        } catch (Exception e) {
            Log.e("hashmap", e.toString());
            Functions.myLog("hashmap", e.toString());

        }
    }
}
