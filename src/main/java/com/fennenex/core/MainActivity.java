package com.fennenex.core;

import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amazon.device.iap.PurchasingService;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.ads.interstitials.InterstitialManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.MainAdsImpl;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.audio.AudioManager;
import com.fennenex.billing.BillingManagerCallback;
import com.fennenex.billing.PurchasesManager;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.busevents.ads.OnTapjoyConnected;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.initialload.InitialLoadFragment;
import com.fennenex.core.notifications.NotificationManager;
import com.fennenex.data.Lang;
import com.fennenex.inapppurchasingamazon.AmazonPurchasingListener;
import com.fennenex.interfaces.IDR;
import com.fennenex.interfaces.IReset;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

/**
 * The game's host activity: its screens are fragments in main_frame, with layers over them.
 * ireset is the screen that restarts the game (the Launcher sets itself); stateApp is 0 while the
 * game is in the foreground; frame_width is the width of the fragments' frame.
 * Login starts it with the extras "loadBienvenida" (a new game: the initial load first),
 * "reputacion" (a ReputacionRecompensa: its reward before home) and "notificacion" (the Bundle of
 * the push that opened the game: home opens what it names).
 */
public class MainActivity extends CommonActivity implements IDR {
    public static IReset ireset;
    private static int stateApp = 1;
    private static int frame_width;

    private MainAds mainAds;
    private InterstitialManager interstitialManager;
    /** Pushes broadcast while the game is in the foreground. */
    private final NotificationManager notificationReceiver = new NotificationManager();

    public static int getStateApp() {
        return stateApp;
    }

    public static int getFrame_width() {
        return frame_width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        frame_width = getResources().getDisplayMetrics().widthPixels;
        // The sound settings are per user, who is known by now.
        AudioManager.getInstance().loadSettings(this);
        mainAds = new MainAdsImpl(this);
        mainAds.updateAdNetworks(AdsManagerSingleton.getInstance());
        mainAds.cache(this);
        // Interstitials follow the user's actions (OnAdAction); Tapjoy's app launch promo follows its connection.
        interstitialManager = new InterstitialManager(AdsManagerSingleton.getInstance(), this);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        startPurchases();
        loadFirstScreen();
    }

    private void loadFirstScreen() {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Bundle arguments = new Bundle();
        if (extras.getSerializable("reputacion") != null)
            arguments.putSerializable("reputacion", extras.getSerializable("reputacion"));

        Fragment first;
        if (extras.getBoolean("loadBienvenida"))
            first = new InitialLoadFragment();
        else if (arguments.containsKey("reputacion"))
            first = new ReputacionRecoger();
        else
            first = new Welcome();
        first.setArguments(arguments);
        cambiarDeFragment(first, false);

        if (extras.getBundle("notificacion") != null)
            NotificationsController.getInstance().loadNotification(extras.getBundle("notificacion"));
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.main_frame;
    }

    /** The screen shown in main_frame (the topmost one when a popup is over another). */
    public Fragment getCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Override
    public void onBackPressed() {
        mainAds.onBackPressed(this);
        // A press that closes an interstitial goes no further.
        if (interstitialManager.onBackPressed()) return;
        // Home is the root: with no layer over it, back there leaves the game rather than going
        // back to the screens that led to it (the initial load, the reputation reward).
        if (isBackEnabled() && getLastLayer() == null && getCurrentFragment() instanceof Welcome)
            finish();
        else
            super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mainAds.onStart(this);
        interstitialManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateApp = 0;
        registerReceiver(notificationReceiver, new IntentFilter(getPackageName()));
        mainAds.onResume(this);
        interstitialManager.onResume(this);
    }

    @Override
    protected void onPause() {
        stateApp = 1;
        unregisterReceiver(notificationReceiver);
        mainAds.onPause(this);
        interstitialManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mainAds.onStop(this);
        interstitialManager.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mainAds.onDestroy(this);
        interstitialManager.onDestroy(this);
        EventBus.getDefault().unregister(this);
        getBillingManager().onDestroy();
        AudioManager.getInstance().releaseAll();
        super.onDestroy();
    }

    /** A user action that may be followed by an interstitial. */
    public void onEventMainThread(OnAdAction event) {
        interstitialManager.show(event.getAdAction());
    }

    /** Tapjoy has connected: its app launch promo shows if it has content for this user. */
    public void onEventMainThread(OnTapjoyConnected event) {
        mainAds.launchAppLaunchTapjoyOfferWall(this);
    }

    /**
     * Store purchases, on the billing manager created here. A product bought in the store is
     * recorded on the game server by PurchasesManager (insertTemp, consume, insertPago) and the
     * products left owned are rescued once the store is ready; subscriptions are the subscriptions
     * screen's. A purchase that fails or that the store refuses is reported in an alert. Amazon
     * Appstore purchases go through its listener; those not fulfilled yet come back with the
     * purchase updates.
     */
    private void startPurchases() {
        final PurchasesManager purchasesManager = new PurchasesManager(this, new PurchasesManager.Callback() {
            @Override
            public void purchaseCompleted(String jsonData, String productId) {
                setLayer(Dialogs.createViewAlert(MainActivity.this, Lang.get(R.string.billing_purchase_done_title),
                        Lang.get(R.string.billing_purchase_done_message), 0, Lang.get(R.string.common_btnAccept), null));
            }

            @Override
            public void purchaseFailed(int status) {
                setLayer(Dialogs.createViewAlert(MainActivity.this, Lang.get(R.string.billing_purchase_failed_title),
                        Lang.get(R.string.billing_purchase_failed_message, status), 0, Lang.get(R.string.common_btnAccept), null));
            }
        });
        getBillingManager().attachCallback(new BillingManagerCallback() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                if (getBillingManager().getSubscriptionTransactionDetails(productId) == null)
                    purchasesManager.dbTmpYconsumirItem(details);
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                setLayer(Dialogs.createViewAlert(MainActivity.this, Lang.get(R.string.billing_purchase_failed_title),
                        Lang.get(R.string.billing_purchase_failed_message, errorCode), 0, Lang.get(R.string.common_btnAccept), null));
            }

            @Override
            public void onBillingInitialized() {
                purchasesManager.rescatarPagos();
            }
        });
        PurchasingService.registerListener(getApplicationContext(), new AmazonPurchasingListener());
        PurchasingService.getPurchaseUpdates(false);
    }

    /** The store's purchase flow answers here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!getBillingManager().handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    public MainAds getMainAds() {
        return mainAds;
    }

    /**
     * A player's improvement changed the squad: the screen shown in main_frame redraws it when it
     * shows players (an improvement popup has left main_frame by the time its view goes).
     */
    @Override
    public void updateMejorarJugador() {
        Fragment current = getCurrentFragment();
        if (current instanceof IDR) ((IDR) current).updateMejorarJugador();
    }
}
