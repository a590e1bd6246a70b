/*
 * Runs the app's entry screen. It animates the legal terms in while it requests configuration from
 * the server, and it moves on to an animated cover only after both the animation and the request
 * have finished. On a good response it asks for location permissions, parses the data into global
 * Config, user, ad and event state, and derives a LoginStatus. The cover's mid and finish
 * callbacks branch on that status: they show an update notice, the sign-in buttons or a team
 * picker, or they hand the data to the presenter; launchHome, the LoginView override, opens
 * MainActivity and finishes this screen. FTB, Facebook and anonymous sign-in all end in the team
 * picker or in that same home launch.
 */
package com.fennenex.core.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.animations.LoginAnimations;
import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerGson;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.login.customviews.CoverView;
import com.fennenex.core.login.presenter.LoginPresenter;
import com.fennenex.core.login.presenter.LoginPresenterImpl;
import com.fennenex.core.login.presenter.LoginView;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.Pais;
import com.fennenex.data.Reputacion.ReputacionRecompensa;
import com.fennenex.data.Usuario;
import com.fennenex.db.Database;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.CdnManager;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.services.UpdateCacheService;
import com.fennenex.lib.utils.ServiceHelper;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.huq.sourcekit.HISourceKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that the presenter drives through LoginView. It relies on inherited helpers for layers
 * (setLayer, getLayerById, removeLayerById, removeAllViews), for receivedData and
 * lastReceivedData, and for the billing manager.
 */
public class Login extends CommonActivity implements LoginView
{
    /**
     * Set once the cover has reached its end action. While it is true, portadaFinishCallback
     * returns early, so that action runs once unless the "later" button on the update notice
     * resets the flag.
     */
    boolean portadaEnded = false;
    private static final String LOG_TAG = Login.class.getSimpleName();
    /**
     * Users block kept by parseHomeData from the last response that had a non-empty one;
     * launchHome puts it back into the data sent to MainActivity.
     */
    JSONObject loginData = null;
    /**
     * Set when the user taps the container to skip the cover. Once it is true,
     * launchHomeUpdatingSubscriptions returns at once, so a later cover callback cannot request
     * the home launch a second time.
     */
    boolean skippingPortada = false;

    /**
     * Team confirmation dialog, created on first use and reused; each pick gives it a new confirm
     * callback.
     */
    private ConfirmTeam confirm;
    /**
     * Notification bundle from the launching intent, passed unchanged to MainActivity when it is
     * present.
     */
    private Bundle notificacion = null;
    /**
     * This flag and the next form a handshake. The legal-terms animation and the configuration
     * request each check the other when they finish, and whichever finishes second moves on to the
     * cover.
     */
    private boolean legalTermsAnimationFinished;
    private boolean loadApnsRequestFinished;
    /**
     * Sign-in layout, inflated on demand and cleared in onDestroy; every method that touches it
     * returns early while it is null.
     */
    private View vSignIn;
    private LoginPresenter presenter;
    /**
     * Stays PIDIENDO until updateStatus runs after the configuration response has been parsed.
     */
    private LoginStatus loginStatus = LoginStatus.PIDIENDO;
    /**
     * Set when the configuration response carries a server error. It stops the legal-terms
     * animation chain at its next check and keeps the cover from appearing.
     */
    private boolean error = false;

    /**
     * Fills global Config values from resources and the device locale before anything reads them.
     * It then either passes a previous error to ErrorHandler or starts the normal flow. A launch
     * that has the logout extra skips the error check and always goes to loadAfterErrors.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        loadLicensedImages();

        presenter = new LoginPresenterImpl();
        presenter.setView(this);
        presenter.initialize();

        // The debuggable bit comes from the application's flags; while it is set, the toast below
        // warns on every launch.
        Compatibility.debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        Bundle info = getIntent().getExtras();
        boolean logout = false;
        Config.config_country = getResources().getConfiguration().locale.getCountry();

        if(info != null)
        {
            // Bundle.getBoolean returns false when the key is absent, so only an explicit logout
            // flag changes the path.
            logout = info.getBoolean("logout");
            notificacion = info.getBundle("notificacion");
        }

        Database.initialize(this);
        Config.setCacheDir(getApplicationContext());
        Config.displayMetrics = getResources().getDisplayMetrics();
        Config.scale = getResources().getDisplayMetrics().density;
        Config.img_prefix = getResources().getString(R.string.image_header);
        Config.img_subprefix = getResources().getString(R.string.image_subheader);
        // tablet_design holds an integer as text: 0 selects the phone design and any other number
        // a tablet. A non-numeric value would make parseInt throw here.
        Config.is_mobile = Integer.parseInt(getResources().getString(R.string.tablet_design)) == 0;

        if(Compatibility.debuggable)
            Toast.makeText(getApplicationContext(), "WARNING: DEBUG ON", Toast.LENGTH_LONG).show();

        if(!logout && isPreviousError())
        {
            // On this path the legal terms stay hidden, and none of the animations, the
            // configuration request or the cover start.
            findViewById(R.id.inc_aviso_legal_rl_parent).setVisibility(View.GONE);
            ErrorHandler.handler(receivedData, this);

            return;
        }

        loadAfterErrors();
    }

    /**
     * The logo always comes from a packaged drawable. The background is fetched through
     * ImageLoader under the CDN name of the matching drawable, one for each value of
     * configLicensedImages.
     */
    private void loadLicensedImages(){
        // Configuramos la imagen de NBA o NFLPA según Config.configLicensedImages
        ImageView ivLogoNba = findViewById(R.id.inc_aviso_legal_iv_logo_nba);
        ImageView ivLegalTermsBackground = findViewById(R.id.inc_aviso_legal_iv_bg);
        if (Config.configLicensedImages) {
            ImageLoader.getInstance().displayImage(Config.cdn.getImageResName(R.drawable.legal_backgroun), ivLegalTermsBackground);
            ivLogoNba.setImageResource(R.drawable.legal_nba_logo);
        } else {
            ivLogoNba.setImageResource(R.drawable.legal_nflpa_logo);
            ImageLoader.getInstance().displayImage(Config.cdn.getImageResName(R.drawable.legal_background_nflpa), ivLegalTermsBackground);
        }
    }

    /**
     * Starts the legal-terms animation and the configuration request side by side. Neither waits
     * for the other; the handshake flags decide which one continues to the cover.
     */
    public void loadAfterErrors()
    {
        findViewById(R.id.inc_aviso_legal_rl_parent).setVisibility(View.VISIBLE);
        animateInLegalTerms();
        loadApns();
        findViewById(R.id.login_container).setOnClickListener(view ->
        {
            // Tapping skips the cover only for a signed-in user who has a team. The flag is set
            // after the call, and launchHomeUpdatingSubscriptions refuses any further call once it
            // is true.
            if (loginStatus == LoginStatus.CON_CUENTA && !skippingPortada)
            {
                launchHomeUpdatingSubscriptions(receivedData, false);
                skippingPortada = true;
            }
        });
    }

    /**
     * Enabling reattaches the listeners of all three sign-in buttons. Disabling clears the
     * listener of every child in the button row, so taps during an animation do nothing.
     */
    private void setEnabledSignInButtons(boolean enable)
    {
        if (vSignIn == null)
        {
            return;
        }

        if (enable)
        {
            setMenuButtonsListeners();
        }
        else
        {
            LinearLayout ll = vSignIn.findViewById(R.id.login_ll_menu_botones);
            for (int i = 0; i < ll.getChildCount(); i++)
            {
                ll.getChildAt(i).setOnClickListener(null);
            }
        }
    }

    /**
     * Back closes overlays in a fixed order: alert, web view (which also slides the sign-in
     * buttons back in), help, selected-team layer, anonymous form, then the default back
     * behaviour. A status of -7 in the last server data closes the screen before any overlay is
     * checked.
     */
    @Override
    public void onBackPressed()
    {
        if (receivedData != null && Data.getInstance(receivedData).getInt("status").toInt() == -7)
        {
            finish();
        }
        else if (getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)) != null)
        {
            removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
        }
        else if (getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview)) != null)
        {
            removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview));
            showAnimationEnterSignInButtons();
        }
        else if (getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda)) != null)
        {
            removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda));
        }
        else if (getLayerById(R.layout.inc_login_selected_team) != null)
        {
            removeLayerById(R.layout.inc_login_selected_team);
        }
        else if (findViewById(R.id.sign_in_ll_anonima) != null && findViewById(R.id.sign_in_ll_anonima).getVisibility() == View.VISIBLE)
        {
            quitarMenuAnonimo();
        }
        else if (getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team)) != null)
        {
            removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team));
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Runs after a successful FTB or Facebook login. Parsing first updates Config.id_franquicia
     * from the account. With no team it slides the buttons out and opens the team picker in
     * non-anonymous mode, unless receivedData is null; otherwise it requests the home launch.
     */
    protected void onSignUp()
    {
        parseData(receivedData);

        if (Config.id_franquicia == 0)
        {
            if (receivedData != null)
            {
                showAnimationExitSignInButtons(() -> loadSelectorFranquicia(false));
            }
        }
        else
        {
            launchHomeUpdatingSubscriptions(receivedData, false);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clearing this first makes pending animation callbacks and listeners that check vSignIn
        // return early.
        vSignIn = null;

        LiberarMemoria.unbindDrawablesSingle(findViewById(R.id.login_container));

        super.onDestroy();
    }

    /**
     * Parses the received_data extra into both receivedData and lastReceivedData and asks
     * ErrorManager whether it describes an error. Any exception during this, such as from
     * unparsable text, counts as an error, so onCreate takes the error path.
     */
    private boolean isPreviousError()
    {
        try
        {
            String jsonData = getIntent().getStringExtra("received_data");
            lastReceivedData = receivedData = new JSONObject(jsonData);

            return ErrorManager.getInstance().check(receivedData);
        }
        catch(Exception e)
        {
            return true;
        }
    }

    /**
     * Chains the legal-terms entry and the logo animation, checking error before each step because
     * the configuration request may fail while the first animation runs. When the logos finish it
     * sets its side of the handshake and moves to the cover only if the request is already done.
     */
    private void animateInLegalTerms()
    {
        if (error)
        {
            return;
        }

        LoginAnimations.animateInLegalTerms(this, () ->
        {
            if (error)
            {
                return;
            }

            LoginAnimations.animateLogos(this, () ->
            {

                legalTermsAnimationFinished = true;
                if (loadApnsRequestFinished)
                {
                    jumpFromLicenseTermsToCover();
                }
            });

        });
    }

    /**
     * Needs both FTBConfig and its datos object; without either, nothing changes. Config.add
     * merges datos into global settings, and CdnManager stores the CDN and the licensed-images
     * choice. The image list then goes to loadDownloadManager, and textos, when present, builds
     * the Lang strings.
     */
    private void parseConfig(JSONObject data)
    {
        if (!data.has("FTBConfig"))
            return;
        JSONObject FTBConfig = data.optJSONObject("FTBConfig");
        if (!FTBConfig.has("datos"))
            return;
        JSONObject datos = FTBConfig.optJSONObject("datos");
        Config.add(datos);

        // Localizador del CDN
        CdnManager cm = new CdnManager(this.getContext());
        cm.saveCdn(Config.cdn);
        cm.saveLicensedImages(Config.configLicensedImages);

        // El Download Manager es inicializado desde el resultado de la configuración
        // ¡IMPORTANTE! Antes de lanzar el Download Manager se debe cargar el localizador de CDN
        loadDownloadManager(Data.getInstance(FTBConfig).getJSONObject("datos").getJSONObject("listado_imagenes").toJSONObject());

        if (datos.has("textos"))
            new Lang(datos.optJSONObject("textos"), getResources());
    }

    /**
     * An empty image list means there is nothing to fetch. Otherwise the list, priority and
     * timestamp, together with the cache path, CDN base URL, services URL and image header, are
     * queued for UpdateCacheService. This is skipped while a service with that class name is
     * running, so it is not queued twice.
     */
    private void loadDownloadManager(JSONObject listadoImagenes)
    {
        // Comprobamos si aún no hay imágenes para descargar
        if (Data.getInstance(listadoImagenes).toJSONObject().length() == 0)
            return;

        // Datos del listado de imágenes requerido por el Download Manager
        String listado = Data.getInstance(listadoImagenes).getString("listado").toString();
        String prioridad = Data.getInstance(listadoImagenes).getString("prioridad").toString();
        String fecha = Data.getInstance(listadoImagenes).getString("fecha").toString();

        if (!ServiceHelper.isServiceRunning(getApplicationContext(), "com.fennenex.lib.services.UpdateCacheService"))
        {
            Intent updateServiceIntent = new Intent(this, UpdateCacheService.class);

            updateServiceIntent.putExtra("cachePathExtra", Config.ruta_images_cache);
            updateServiceIntent.putExtra("cdnUrlExtra", Config.config_cdn_base_url);
            updateServiceIntent.putExtra("gameUrlExtra", Config.url_services);
            updateServiceIntent.putExtra("imagePreExtra", getString(R.string.img_cab));
            updateServiceIntent.putExtra("nameGeneratorExtra", 1);

            updateServiceIntent.putExtra("initialList", listado);
            updateServiceIntent.putExtra("initialTimestamp", fecha);
            updateServiceIntent.putExtra("initialPriority", prioridad);

            UpdateCacheService.enqueueWork(this, updateServiceIntent);
        }
        else
            Functions.myLog("UpdateCacheService", "The service already exists. We are not launching it again.");
    }

    /**
     * Ads are initialised from Users.publicidad only when that object has keys; an empty one
     * leaves the ad setup untouched.
     */
    private void parseConfigPostUser(JSONObject data)
    {
        JSONObject publicidad = Data.getInstance(data).getJSONObject("Users").getJSONObject("publicidad").toJSONObject();

        if (publicidad.length() == 0)
            return;

        AdsManagerSingleton.initializeAds(publicidad);
    }

    /**
     * Reads the Users block: a non-zero franchise id is saved, the ticket and employees are
     * loaded, and the block is kept in loginData. This runs before parseUserData, so a franchise
     * from Users takes precedence over one inside usuario.
     */
    private void parseHomeData(JSONObject data) {
        if (!data.has("Users"))
            return;
        JSONObject Users = data.optJSONObject("Users");
        if (Users != null && Users.length() > 0) {
            int id_franquicia = Users.optInt("id_franquicia", 0);
            if (id_franquicia != 0)
                setIdFranquicia(id_franquicia);

            // optString yields an empty string when the key is absent, so a response without a
            // ticket replaces any earlier ticket with "".
            Config.ticket = Users.optString("ticket");

            if (Users.has("empleados"))
                Empleados.loadEmpleados(Users.optJSONObject("empleados"));

            if (Users.length() > 0) {
                loginData = Users; // Guardamos el trozo de datos de login
            }
        }
    }

    /**
     * Updates the shared Usuario from a non-empty usuario object. Its franchise id is used only
     * when none is set yet. For example, Config 0 with usuario 12 stores 12, while Config 7 stays
     * 7.
     */
    private void parseUserData(JSONObject data)
    {
        if (!data.has("usuario"))
            return;

        JSONObject usuario = data.optJSONObject("usuario");
        if (usuario.length() > 0)
            Usuario.getInstance().updateUsuario(usuario, getApplicationContext());

        int id_franquicia = usuario.optInt("id_franquicia", 0);

        if (Config.id_franquicia == 0 && id_franquicia != 0)
            setIdFranquicia(id_franquicia);
    }

    /**
     * Order matters. Configuration comes first so the CDN, texts and country list are in place.
     * Users is read before usuario, which gives the franchise precedence noted above. Ads and
     * events then read Users, and Huq starts last. Callers run it after permissions, after social
     * login and after team confirmation, each time on the current receivedData.
     */
    private void parseData(JSONObject data)
    {
        parseConfig(data);
        parseHomeData(data);
        parseUserData(data);
        parseConfigPostUser(data);
        parseEvents(data);
        loadHuq();
    }

    /**
     * Huq recording starts only when the configuration supplied a non-empty API key.
     */
    private void loadHuq(){
        if(TextUtils.isEmpty(Config.configHuqApiKey)){
            return;
        }
        HISourceKit.getInstance().recordWithAPIKey(Config.configHuqApiKey, getApplicationContext());
    }

    /**
     * Deserialises the whole Users object into an EventManager, using the Gson built by
     * EventManagerGson, and loads the result into the shared EventManagerSingleton.
     */
    private void parseEvents(JSONObject data) {
        JSONObject users = Data.getInstance(data).getJSONObject("Users").toJSONObject();
        Gson gson = new EventManagerGson(new Gson()).getGson();
        EventManager eventManager = gson.fromJson(users.toString(), EventManager.class);
        EventManagerSingleton.load(eventManager);
    }

    /**
     * Keeps the team id in Config for this session and in default shared preferences under
     * id_franquicia; apply writes the preference asynchronously.
     */
    private void setIdFranquicia(int id_franquicia)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("id_franquicia", id_franquicia);
        Config.id_franquicia = id_franquicia;
        spe.apply();
    }

    /**
     * POSTs to FTBConfig/getData with the stored updatesImagenes value ("-1" when none is stored)
     * and the device locale. The error callback shows the closed-game error. On success, a
     * response flagged by ErrorManager hides the legal terms and sets error; otherwise location
     * permissions are requested next.
     */
    private void loadApns()
    {
        ConnectToServerAsyncTask connection = new ConnectToServerAsyncTask(this, true);
        Runnable onSuccess = () ->
        {
            if (ErrorManager.getInstance().check(receivedData))
            {
                // Hiding the terms and setting error before returning stops a running animation
                // chain at its next check and keeps the cover from appearing.
                hideLegalTerms();
                this.error = true;
                return;
            }

            checkPermissions();
        },
        onError = () -> ErrorHandler.loadErrorJuegoCerrado(null, this);
        String post = Functions.getPost(
                this,
                "updatesTextos=\"\"&updatesImagenes=" +
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("updatesImagenes", "-1")
                        + "&devicelang=" + Locale.getDefault());
        connection.execute(new Connect_Holder("FTBConfig/getData", post, 2, onError, onSuccess));
    }

    /**
     * Requests coarse and fine location through Dexter. The listener continues to
     * onPermissionsChecked whatever the report contains, so a denial does not block login.
     */
    private void checkPermissions()
    {
        Dexter.withActivity(this)
                .withPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new BaseMultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        super.onPermissionsChecked(report);
                        Login.this.onPermissionsChecked();
                    }
                }).check();
    }

    /**
     * Loads alarm settings, parses the configuration response and sets loginStatus, then completes
     * the request side of the handshake. updateStatus must follow parseData because it reads the
     * user id and franchise id that parsing sets.
     */
    private void onPermissionsChecked()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        AlarmController.getInstance().loadSharedPref(sp);
        parseData(receivedData);
        updateStatus();
        jumpFromLicenseTermsToCover();
    }

    private void hideLegalTerms()
    {
        findViewById(R.id.inc_aviso_legal_ll_aviso).setVisibility(View.INVISIBLE);
    }

    /**
     * Records that the request has finished, then continues only if the animation has finished too
     * and there is no error. The animation callback also calls it, so the cover animation starts
     * from whichever side completes last.
     */
    private void jumpFromLicenseTermsToCover()
    {
        loadApnsRequestFinished = true;

        if (!legalTermsAnimationFinished)
        {
            return;
        }

        if (error)
        {
            return;
        }

        LoginAnimations.animateCoverIn(this, () -> loadPortada());
    }

    /**
     * Adds the cover as a layer; its two callbacks drive the status branches in portadaMidCallback
     * and portadaFinishCallback.
     */
    private void loadPortada()
    {
        CoverView view = new CoverView(getContext());
        view.setCallbacks(() -> portadaMidCallback(), () -> portadaFinishCallback());
        setLayer(view);
    }

    private void stopPortadaAnimations()
    {
        LoginAnimations.stopPortadaAnimations();
    }

    /**
     * Inflates the sign-in layout and gives it the safe layout id so it can be found again. It
     * then sets the localised button texts, adds the layout as a layer and slides the buttons in;
     * their listeners are attached only when that animation ends.
     */
    private void loadMenuBotones()
    {
        vSignIn = Layer.inflar(getApplicationContext(), R.layout.sign_in, null, false);

        if (vSignIn == null)
        {
            return;
        }

        vSignIn.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.sign_in));
        ((TextView) vSignIn.findViewById(R.id.login_tv_ftb)).setText(Lang.get("comun", "btn_login_ftb"));
        ((TextView) vSignIn.findViewById(R.id.login_tv_facebook)).setText(Lang.get("comun", "btn_login_facebook"));
        ((TextView) vSignIn.findViewById(R.id.login_tv_anonima)).setText(Lang.get("comun", "btn_login_anonimo"));

        setLayer(vSignIn);

        showAnimationEnterSignInButtons();
    }

    /**
     * Each button first slides the row out and then acts. Anonymous opens the form. FTB and
     * Facebook start the account connection with AppsFlyer conversion data, a callback that slides
     * the buttons back in, and the matching success callback.
     */
    private void setMenuButtonsListeners()
    {
        if (vSignIn == null)
        {
            return;
        }

        vSignIn.findViewById(R.id.login_tv_anonima).setOnClickListener(view ->
                showAnimationExitSignInButtons(() -> loadMenuAltaAnonimo()));

        vSignIn.findViewById(R.id.login_tv_ftb).setOnClickListener(view ->
                showAnimationExitSignInButtons(() -> Usuario.getInstance().getAccounts().connectWithFTB(this, () -> showAnimationEnterSignInButtons(), callbackLoginSuccessFTB, AppsFlyerManager.getInstance().getConversionDataAsString())));

        vSignIn.findViewById(R.id.login_tv_facebook).setOnClickListener(view ->
                showAnimationExitSignInButtons(() -> Usuario.getInstance().getAccounts().connectWithFacebook(this, () -> showAnimationEnterSignInButtons(), callbackLoginSuccessFacebook, AppsFlyerManager.getInstance().getConversionDataAsString())));
    }

    /**
     * Also serves as the failure callback of the anonymous registration, which shows the form
     * again. The panel is measured first because it may not have been laid out, and its measured
     * height is the starting offset of the slide up to 0.
     */
    private void loadMenuAltaAnonimo()
    {
        if (vSignIn == null)
        {
            return;
        }

        (vSignIn.findViewById(R.id.sign_in_ll_anonima)).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        new SimpleAnimation().newAnimation(findViewById(R.id.sign_in_ll_anonima), "translationY", vSignIn.findViewById(R.id.sign_in_ll_anonima).getMeasuredHeight(), 0).start();

        ((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_login)).setText(Lang.get(R.string.common_btnAccept));
        ((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_cancelar)).setText(Lang.get("comun", "btn_cancelar"));
        ((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_titulo_bases)).setText(Lang.get("comun", "acepto_terms_cond").toUpperCase(Locale.getDefault()));
        ((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_aviso)).setText("1. " + Lang.get("comun", "aviso_legal").toUpperCase(Locale.getDefault()));
        ((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_politica)).setText("2. " + Lang.get("comun", "politica_privacidad").toUpperCase(Locale.getDefault()));
        ((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_et_nombre)).setHint("*" + Lang.get("login", "entrenador"));

        // Cancel slides the panel away; Accept opens the team picker in anonymous mode only when
        // checkForErrors finds nothing wrong.
        vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_cancelar).setOnClickListener(view -> quitarMenuAnonimo());

        vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_login).setOnClickListener(view ->
        {
            if (!checkForErrors())
            {
                loadSelectorFranquicia(true);
            }
        });

        vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_aviso).setOnClickListener(view -> cargarAyuda(3));

        vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_politica).setOnClickListener(view -> cargarAyuda(2));

        // Countries appear in the iteration order of Config.paises. confirmTeamAnonimo rebuilds
        // the list the same way and uses the spinner position as an index, so both rely on the map
        // iterating in the same order.
        List<Pais> lista_paises = new ArrayList<Pais>();

        for(Map.Entry<String, Pais> entry : Config.paises.entrySet())
        {
            lista_paises.add(entry.getValue());
        }

        ArrayAdapter<Pais> spinnerArrayAdapter = new ArrayAdapter<Pais>(getApplicationContext(), R.layout.item_textview_spinner, lista_paises);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) vSignIn.findViewById(R.id.login_ll_login_anonimo_sp_pais)).setAdapter(spinnerArrayAdapter);
        final int locale_seleccionado = getLocaleSelection(lista_paises);
        ((Spinner) vSignIn.findViewById(R.id.login_ll_login_anonimo_sp_pais)).setSelection(locale_seleccionado);
    }

    /**
     * The section picks the title: 0 help, 1 prize rules, 2 privacy policy, 3 legal notice; any
     * other value leaves the layout's own title. The same page URL is loaded for every section,
     * and the plain WebViewClient keeps link navigation inside the web view.
     */
    private void cargarAyuda(int seccion)
    {
        View ayuda = Layer.inflar(getApplicationContext(), R.layout.ayuda, null, false);

        if (ayuda == null)
            return;

        ayuda.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda));
        ayuda.findViewById(R.id.ayuda_iv_cerrar).setOnClickListener(view -> removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda)));

        WebView wv = ayuda.findViewById(R.id.ayuda_wv);
        wv.setWebViewClient(new WebViewClient());

        if (seccion == 0)
            ((TextView) ayuda.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("seccion", "ayuda"));
        else if (seccion == 1)
            ((TextView) ayuda.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun", "bases_premios"));
        else if (seccion == 2)
            ((TextView) ayuda.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun", "politica_privacidad"));
        else if (seccion == 3)
            ((TextView) ayuda.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun", "aviso_legal"));

        wv.loadUrl(Config.gameURL + "ayuda.php?lic=NFL18");
        wv.setBackgroundColor(Color.TRANSPARENT);

        setLayer(ayuda);
    }

    /**
     * Checks, in order, that the terms box is ticked, that the name has at least three characters
     * and that a country is selected; only the first failure's message appears in an alert layer.
     * For example, a ticked box with the name "Al" gives manager_vacio. It returns true when
     * something is wrong, and false when there is no sign-in view.
     */
    private boolean checkForErrors()
    {
        if (vSignIn == null)
        {
            return false;
        }

        boolean error = false;
        String mensaje = "";

        if(!((CheckBox)vSignIn.findViewById(R.id.login_ll_login_anonimo_cb)).isChecked())
        {
            error = true;
            mensaje = Lang.get("error", "politica_ko");
        }
        else if (((EditText) findViewById(R.id.login_ll_login_anonimo_et_nombre)).getEditableText().toString().length() < 3)
        {
            error = true;
            mensaje = Lang.get("alertas", "manager_vacio");
        }
        else if (((Spinner) findViewById(R.id.login_ll_login_anonimo_sp_pais)).getSelectedItemPosition() < 0)
        {
            error = true;
            mensaje = Lang.get("error", "pais_incorrecto");
        }

        if(error)
            setLayer(Dialogs.createViewAlert(this, "", mensaje, 0, Lang.get(R.string.common_btnAccept), view -> removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta))));

        return error;
    }

    /**
     * Example: a country of "US" survives the split as "US" and becomes "us", which is compared
     * with each abbreviation. The index of the first match is returned; with no match it falls
     * back to 0, the first country.
     */
    private int getLocaleSelection(List<Pais> lista_paises)
    {
        int posicion_spinner = 0;
        String locale = Locale.getDefault().getCountry();
        locale = locale.split("-")[0].toLowerCase(Locale.getDefault());

        for(int i = 0; lista_paises.size() > i; i++)
            if(lista_paises.get(i).getAbreviatura().equals(locale))
            {
                posicion_spinner = i;
                break;
            }

        return posicion_spinner;
    }

    /**
     * Registers an anonymous account with the chosen team in one Users/register POST. The POST
     * carries login type 1, store 0, the device uid, the Facebook token from Config, the language,
     * the name, the country abbreviation at the spinner position and the team id; AppsFlyer data
     * is added only when non-empty. On success without a server error it parses, requests home
     * with finalized true and tracks the registration.
     */
    private void confirmTeamAnonimo(final Equipo equipo)
    {
        Runnable callbackSuccess = () ->
        {
            if (ErrorManager.getInstance().check(receivedData))
            {
                return;
            }
            parseData(receivedData);
            launchHomeUpdatingSubscriptions(receivedData, true);
            AppsFlyerManager.getInstance().trackEvent(getApplicationContext(), "registration", "Anonymous");
        };
        ConnectToServerAsyncTask connection = new ConnectToServerAsyncTask(this);
        String post = "deviceuid=" + Compatibility.getUniqueUserID(getApplicationContext()) +
                "&tipo_login=" + 1 +
                "&access_token=" + Config.facebook_accesstoken +
                "&idioma=" + Functions.getDefaultLanguage() +
                "&store=" + 0;
        List<Pais> lista_paises = new ArrayList<Pais>();
        for(Map.Entry<String, Pais> entry : Config.paises.entrySet())
            lista_paises.add(entry.getValue());

        String nombre = ((EditText)findViewById(R.id.login_ll_login_anonimo_et_nombre)).getEditableText().toString();
        // Removing every "&" keeps the name from splitting into extra form fields; for example,
        // "Tom&Jerry" is sent as "TomJerry".
        if(nombre.contains("&")) nombre = nombre.replaceAll("&", "");

        post += "&nombre=" + nombre +
                "&pais=" + lista_paises.get(((Spinner) findViewById(R.id.login_ll_login_anonimo_sp_pais)).getSelectedItemPosition()).getAbreviatura();

        post += "&alta_usuario=1";
        post += "&id_franchise=" + equipo.getId();

        if(AppsFlyerManager.getInstance().getConversionDataAsString() != null && AppsFlyerManager.getInstance().getConversionDataAsString().length() > 0){
            post += "&appsflyer_data=" + AppsFlyerManager.getInstance().getConversionDataAsString();
        }

        connection.execute(new Connect_Holder("Users/register", post, 2, () -> loadMenuAltaAnonimo(), callbackSuccess));
    }

    /**
     * Clears all layers, puts the sign-in layout back with its anonymous panel hidden, and adds
     * the team grid on top. pulsado_anonimo travels through the adapter back to showConfirmTeam
     * and decides whether confirming registers a new anonymous account or only selects a team for
     * the signed-in one.
     */
    private void loadSelectorFranquicia(final boolean pulsado_anonimo)
    {
        if (vSignIn == null)
            vSignIn = Layer.inflar(getApplicationContext(), R.layout.sign_in, null, false);

        if (vSignIn == null)
        {
            return;
        }

        vSignIn.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.sign_in));
        removeAllViews();
        setLayer(vSignIn);
        vSignIn.findViewById(R.id.sign_in_ll_anonima).setVisibility(View.GONE);

        View contenedor = Layer.inflar(getApplicationContext(), R.layout.inc_login_sel_franquicia, null, false);

        if(contenedor == null)
            return;

        contenedor.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_sel_franquicia));
        GridView gv_equipos = contenedor.findViewById(R.id.inc_login_sel_franquicia_gv_equipos);
        ((TextView)contenedor.findViewById(R.id.inc_login_sel_franquicia_tv_titulo)).setText(Lang.get("login", "sel_equipo"));
        ((TextView)contenedor.findViewById(R.id.inc_login_sel_franquicia_tv_sub_titulo)).setText(Lang.get("login", "sel_franquicia"));
        gv_equipos.setAdapter(new TeamPickerAdapter(pulsado_anonimo, this, (equipo, o) -> showConfirmTeam(equipo, (Boolean)o)));

        setLayer(contenedor);
    }

    private void showConfirmTeam(Equipo equipo, boolean pulsado_anonimo)
    {
        if (confirm == null)
        {
            confirm = new ConfirmTeam(this, getApplicationContext());
        }

        // The callback is replaced on every pick, so confirming uses the team and mode of the
        // latest choice.
        confirm.setOnConfirmTeam(() ->
        {
            if ( pulsado_anonimo )
            {
                confirmTeamAnonimo(equipo);

            }
            else
            {
                confirmTeam(equipo);
            }
        });
        confirm.show(this, equipo);
    }

    /**
     * Does nothing with null data or once the cover has been skipped. Otherwise it passes the data
     * and the finalized flag to the presenter's subscription update instead of opening the home
     * screen directly.
     */
    private void launchHomeUpdatingSubscriptions(JSONObject receivedData, boolean finalized)
    {
        if (receivedData == null || skippingPortada)
        {
            return;
        }
        presenter.updateSubscriptions(receivedData, finalized);
    }

    /**
     * Saves the current user id as last_user_id before alarms reload from preferences and JSON. It
     * puts loginData back as Users in the passed object, changing that object in place, and stores
     * the whole response on Usuario as home data. It adds the welcome flag when finalized, the
     * reputation reward and the notification when present, then starts MainActivity and finishes
     * this screen with a fade.
     */
    @Override
    public void launchHome(JSONObject receivedData, boolean finalized)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferences.edit().putInt("last_user_id", Usuario.getInstance().getUserId()).apply();
        AlarmController.getInstance().loadSharedPref(sharedPreferences);
        AlarmController.getInstance().loadJson();

        if (loginData != null)
        {
            try
            {
                receivedData.remove("Users");
                receivedData.put("Users", loginData);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }

        }

        Intent intent = new Intent(this, MainActivity.class);

        if (finalized)
        {
            intent.putExtra("loadBienvenida", true);
        }

        Usuario.getInstance().setDatosHome(Data.getInstance(receivedData).toJSONObject().toString());

        if (Data.getInstance(receivedData).getJSONObject("reputacion").toJSONObject().length() > 0)
        {
            intent.putExtra("reputacion", new ReputacionRecompensa(Data.getInstance(receivedData).getJSONObject("reputacion").toJSONObject()));
        }
        if (notificacion != null)
            intent.putExtra("notificacion", notificacion);

        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    /**
     * Stores the level in Config and shows one of two panels. Level 1 is a mandatory update
     * showing the server message and a store button only; level 2 is an optional update that adds
     * a "later" button. With any other level the layer appears with both panels as inflated.
     */
    private void loadErrorJuegoObsoleto(final int config_version_obsoleta)
    {
        Config.config_version_obsoleta = config_version_obsoleta;
    	View obsoleto = Layer.inflar(getApplicationContext(), R.layout.inc_juego_obsoleto, null, false);

        if(obsoleto == null)
        	return;

        obsoleto.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_juego_obsoleto));
    	
    	if(config_version_obsoleta == 1)
    	{
    	    obsoleto.findViewById(R.id.inc_juego_obsoleto_ll_obligatorio).setVisibility(View.VISIBLE);
    	    obsoleto.findViewById(R.id.inc_juego_obsoleto_ll_actualizable).setVisibility(View.GONE);
    	    ((TextView)obsoleto.findViewById(R.id.inc_juego_obsoleto_tv_obsoleto)).setText(receivedData.optString("mensaje"));
    	    ((ImageView)obsoleto.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_obsoleto)).setImageResource(R.drawable.btn_googleplay);
    	    obsoleto.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_obsoleto).setOnClickListener(view ->
    		{
    			try
    			{
    			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
    			}
    			catch (ActivityNotFoundException anfe)
    			{
    			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
    			}
    		});
    	}
    	else if(config_version_obsoleta == 2)
    	{
    		obsoleto.findViewById(R.id.inc_juego_obsoleto_ll_obligatorio).setVisibility(View.GONE);
    		obsoleto.findViewById(R.id.inc_juego_obsoleto_ll_actualizable).setVisibility(View.VISIBLE);
    		((TextView)obsoleto.findViewById(R.id.inc_juego_obsoleto_tv_actualizable)).setText(Lang.get(R.string.error_outdatedVersion));
    	    ((TextView)obsoleto.findViewById(R.id.inc_juego_obsoleto_tv_mastarde)).setText(Lang.get("alertas", "actualizar_mas_tarde"));
    		((ImageView)obsoleto.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_update)).setImageResource(R.drawable.btn_googleplay);
    	    obsoleto.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_update).setOnClickListener(view ->
    		{
    			try
    			{
    			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
    			}
    			catch (ActivityNotFoundException anfe)
    			{
    			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
    			}
    		});
    	    obsoleto.findViewById(R.id.inc_juego_obsoleto_tv_mastarde).setOnClickListener(view ->
    		{
    			// "Later" removes the notice, clears the update level so updateStatus no longer
    			// yields OBSOLETA, and resets portadaEnded. The finish callback can then continue
    			// to sign-in, the team picker or home.
    			removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_juego_obsoleto));
    			Config.config_version_obsoleta = 0;
    			updateStatus();
    			portadaEnded = false;
    			portadaFinishCallback();
    		});
    	}
    	
    	setLayer(obsoleto);
    }

    /**
     * Slides the anonymous panel down by its current height, then hides it and slides the sign-in
     * buttons back in. The layout is captured in v, so the end listener works on the same view the
     * animation started with.
     */
    private void quitarMenuAnonimo()
    {
        if (vSignIn == null)
            return;

        final View v = vSignIn;

        new SimpleAnimation().newAnimation(findViewById(R.id.sign_in_ll_anonima), "translationY", 0, v.findViewById(R.id.sign_in_ll_anonima).getHeight()).addListener(() ->
        {
            v.findViewById(R.id.sign_in_ll_anonima).setVisibility(View.GONE);
            showAnimationEnterSignInButtons();
        }, false).start();
    }

    /**
     * The buttons start invisible, offset downward by the _250dp dimension, and rise one after
     * another (Facebook, anonymous, FTB) for 300 ms each, so about 900 ms in all. Clicks are
     * enabled only after the last one lands.
     */
    private void showAnimationEnterSignInButtons()
    {
        if (vSignIn == null)
        {
            return;
        }

        int distance = (int) getResources().getDimension(R.dimen._250dp);
        Interpolator interpolator = SimpleAnimation.INTERPOLATOR_ACCELERATE;

        new SimpleAnimation()
                .newAnimation(vSignIn.findViewById(R.id.login_tv_facebook), "translationY", distance, 0).setVisibilityInitial(View.INVISIBLE).setInterpolator(interpolator).setDuration(300)
                .newAnimation(vSignIn.findViewById(R.id.login_tv_anonima), "translationY", distance, 0).setVisibilityInitial(View.INVISIBLE).setInterpolator(interpolator).setDuration(300).playAfterLast()
                .newAnimation(vSignIn.findViewById(R.id.login_tv_ftb), "translationY", distance, 0).setVisibilityInitial(View.INVISIBLE).setInterpolator(interpolator).setDuration(300).playAfterLast()
                .addListenerGeneral(() -> setEnabledSignInButtons(true), false)
                .start();
    }

    /**
     * Slides the buttons down in the reverse order, 200 ms each, with the listener that disables
     * clicks attached to the FTB animation. The callback runs after all three. When vSignIn is
     * null it returns before scheduling anything, so the callback is not run.
     */
    private void showAnimationExitSignInButtons(Runnable callback)
    {
        if (vSignIn == null)
        {
            return;
        }

        int distance = (int) getResources().getDimension(R.dimen._250dp);
        Interpolator interpolator = SimpleAnimation.INTERPOLATOR_ACCELERATE;

        new SimpleAnimation()
                .newAnimation(vSignIn.findViewById(R.id.login_tv_ftb), "translationY", 0, distance).setInterpolator(interpolator).setDuration(200).addListener(() -> setEnabledSignInButtons(false), true)
                .newAnimation(vSignIn.findViewById(R.id.login_tv_anonima), "translationY", 0, distance).setInterpolator(interpolator).setDuration(200).playAfterLast()
                .newAnimation(vSignIn.findViewById(R.id.login_tv_facebook), "translationY", 0, distance).setInterpolator(interpolator).setDuration(200).playAfterLast()
                .addListenerGeneral(callback, false)
                .start();
    }

    /**
     * For an existing account this only sends Users/SelectFranchise with the team id, and passes
     * no error callback. On success without a server error it parses and requests home with
     * finalized true.
     */
    private void confirmTeam(final Equipo equipo)
    {
        Runnable callbackSuccess = () -> {
            if (ErrorManager.getInstance().check(receivedData))
            {
                return;
            }
            parseData(receivedData);
            launchHomeUpdatingSubscriptions(receivedData, true);
        };
        ConnectToServerAsyncTask connection = new ConnectToServerAsyncTask(this, true);
        String post = "id_franchise=" + equipo.getId();
        connection.execute(new Connect_Holder("Users/SelectFranchise", post, 2, null, callbackSuccess));
    }

    /**
     * Runs midway through the cover. OBSOLETA shows the optional update notice and marks the cover
     * ended, so the finish callback does nothing until "later" resets it. No account waits for the
     * finish callback. No team opens the picker now. Any other status, PIDIENDO included, requests
     * home and stops the cover animations.
     */
    private void portadaMidCallback()
    {
        switch (loginStatus)
        {
            case OBSOLETA:
                loadErrorJuegoObsoleto(2);
                portadaEnded = true;
                break;
            case SIN_CUENTA:
                break; // Se queda esperando y pone el menú vía animación
            case CON_CUENTA_SIN_EQUIPO:
                portadaEnded = true;
                loadSelectorFranquicia(false);
                break;
            default:
                portadaEnded = true;
                launchHomeUpdatingSubscriptions(receivedData, false);
                stopPortadaAnimations();
                break;
        }
    }

    /**
     * Runs the end action only if the mid callback has not already done so: no account shows the
     * sign-in buttons, no team opens the picker, and anything else requests home. The update
     * notice's "later" button also calls it after resetting portadaEnded.
     */
    public void portadaFinishCallback()
    {
        if (portadaEnded)
            return;
        portadaEnded = true;

        if(loginStatus == LoginStatus.SIN_CUENTA)
        {
            loadMenuBotones();
        }
        else if(loginStatus == LoginStatus.CON_CUENTA_SIN_EQUIPO)
        {
            loadSelectorFranquicia(false);
        }
        else
        {
            launchHomeUpdatingSubscriptions(receivedData, false);
        }
    }

    /**
     * Actualiza el estado actual de la cuenta del usuario
     */
    private void updateStatus()
    {
        // Checks are ordered: update level 2 outranks everything, then a missing user (id 0), then
        // a missing team. For example, user 42 with franchise 0 gives CON_CUENTA_SIN_EQUIPO. Level
        // 1 does not lead to OBSOLETA here.
        if (Config.config_version_obsoleta == 2)
        {
            loginStatus = LoginStatus.OBSOLETA;
        }
        else if (Usuario.getInstance().getUserId() == 0)
        {
            loginStatus = LoginStatus.SIN_CUENTA;
        }
        else if (Config.id_franquicia == 0)
        {
            loginStatus = LoginStatus.CON_CUENTA_SIN_EQUIPO;
        }
        else
        {
            loginStatus = LoginStatus.CON_CUENTA;
        }
    }

    /**
     * This and the next two overrides pass straight to the inherited billing manager: they reload
     * owned purchases, or return details for a subscription sku.
     */
    @Override
    public void refreshBillingManager()
    {
        getBillingManager().loadOwnedPurchasesFromGoogle();
    }

    @Override
    public SkuDetails fetchSubscriptionDetails(String sku)
    {
        return getBillingManager().getSubscriptionDetails(sku);
    }

    @Override
    public TransactionDetails getTransactionDetails(String sku)
    {
        return getBillingManager().getSubscriptionTransactionDetails(sku);
    }

    /**
     * Success callbacks for Facebook and FTB login. Each continues through onSignUp, then logs a
     * registration event labelled with its sign-in source.
     */
    Runnable callbackLoginSuccessFacebook = () -> {
        onSignUp();
        AppsFlyerManager.getInstance().trackEvent(getApplicationContext(), "registration", "Facebook");
    };

    Runnable callbackLoginSuccessFTB = () -> {
        onSignUp();
        AppsFlyerManager.getInstance().trackEvent(getApplicationContext(), "registration", "FTBAccount");
    };

    /**
     * Account state that decides what the cover callbacks do; PIDIENDO is the initial value, held
     * until updateStatus assigns one of the others.
     */
    private enum LoginStatus
    {
        PIDIENDO,
        OBSOLETA,
        CON_CUENTA,
        SIN_CUENTA,
        CON_CUENTA_SIN_EQUIPO
    }
}
