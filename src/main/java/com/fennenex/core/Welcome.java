/*
 * Builds the home screen from the login's home data: a header colored by the user's franchise, the
 * manager's name, level, coins and cash, an optional promotion frame, and one button per SECCIONES
 * entry that swaps in that section's first screen. onActivityCreated fills the view in that order
 * and only then registers with NotificationsController, so a push held while home was absent, and
 * the deep link AppsFlyerManager holds, open once home is built. onDestroyView unregisters so
 * nothing opens on a destroyed home. Buttons, pushes, promotions and deep links all reach a screen
 * through abrirSeccion.
 */
package com.fennenex.core;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.notification.NotificationPromotion;
import com.fennenex.lib.data.Data;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.MainButton;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the team and the manager from the login's home data (Usuario.getDatosHome), the
 * notification frame (a promotion's countdown when the data holds one), and one MainButton per
 * section that opens the section's first screen. Arguments as MainActivity hands them
 * ("reputacion" when a reputation reward came before).
 */
public class Welcome extends CommonFragment {
    /** Home's sections, also the names a push gives under "seccion". */
    public static final String EVENTOS = "eventos";
    public static final String TORNEOS = "torneos";
    public static final String BATALLA_FRANQUICIAS = "batalla_franquicias";
    public static final String MERCADO = "mercado";
    public static final String PROGRESION = "progresion";
    public static final String EQUIPO = "equipo";
    public static final String TIENDA = "tienda";
    public static final String SUSCRIPCIONES = "suscripciones";

    /** Builds the first screen of a section. */
    public interface Pantalla {
        Fragment crear();
    }

    /**
     * Insertion order of the LinkedHashMap is the order loadBotones walks, so each button's
     * animation index follows the put order below: events gets 0, subscriptions 7. Names missing
     * from this map open nothing in abrirSeccion.
     */
    static final Map<String, Pantalla> SECCIONES = new LinkedHashMap<>();

    static {
        // Method references are stored, not called, so each open creates a fresh fragment through
        // Pantalla.crear. Some sections use a static factory and others a no-argument constructor;
        // both fit Pantalla.
        SECCIONES.put(EVENTOS, com.fennenex.core.events.eventsdashboard.EventsDashboardFragment::newInstance);
        SECCIONES.put(TORNEOS, com.fennenex.core.tournaments.tournamentmap.TournamentMapFragment::newInstance);
        SECCIONES.put(BATALLA_FRANQUICIAS, com.fennenex.core.franchisebattle.home.SummerLeagueHomeFragment::new);
        SECCIONES.put(MERCADO, com.fennenex.core.market.MarketFragment::new);
        SECCIONES.put(PROGRESION, com.fennenex.core.progression.ProgressionFragment::new);
        SECCIONES.put(EQUIPO, com.fennenex.core.teamfile.TeamFileFragment::new);
        SECCIONES.put(TIENDA, com.fennenex.core.shop.ShopFragment::new);
        SECCIONES.put(SUSCRIPCIONES, com.fennenex.core.subscriptions.SubscriptionsFragment::newInstance);
    }

    /**
     * The inflated root, set in onCreateView and read by every load step, which all run later from
     * onActivityCreated.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.welcome, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Parsed once and shared by the load steps below, which all read from this one object.
        JSONObject datos = getDatosHome();
        loadEquipo(datos);
        loadUsuario(datos);
        loadNotificacion(datos);
        // Every view is filled before the registration that follows, because setWelcome can call
        // abrirSeccion at once and hand a section's screen to miInterfaz.
        loadBotones();
        // A push waiting for home opens now.
        NotificationsController.getInstance().setWelcome(this);
        // So does the section a deep link names, once.
        abrirSeccion(AppsFlyerManager.getInstance().getDeepLink());
        // Cleared after the attempt whether or not it named a known section, so the same link is
        // not opened again the next time home is built.
        AppsFlyerManager.getInstance().clearDeepLink();
        // The progression notifications (daily bonus, level up...) open in turn.
        com.fennenex.core.progression.HomeNotifications.show(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes: afterwards a push is held in the controller until
        // home registers again, and a promotion opens nothing.
        NotificationsController.getInstance().setWelcome(null);
        super.onDestroyView();
    }

    /** Opens a section's first screen; an unknown section opens nothing. */
    public void abrirSeccion(String seccion) {
        // A null name and any name not in SECCIONES both leave pantalla null, so nothing opens and
        // no fragment is created.
        Pantalla pantalla = seccion != null ? SECCIONES.get(seccion) : null;
        if (pantalla != null)
            miInterfaz.cambiarDeFragment(pantalla.crear());
    }

    private static JSONObject getDatosHome() {
        try {
            // Either failure, a JSONException from bad text or a NullPointerException along the
            // way, falls back to an empty object.
            return new JSONObject(Usuario.getInstance().getDatosHome());
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    private void loadEquipo(JSONObject datos) {
        // The franchise id drives the team looked up in Config.equipos, the header's main color
        // and the contrast color for its texts. When the lookup returns null the team name is left
        // blank, while both colors are still computed from the id.
        int idFranquicia = Data.getInstance(datos).getJSONObject("Users").getInt("id_franquicia").toInt();
        Equipo equipo = Config.equipos.get(idFranquicia);
        View header = view.findViewById(R.id.welcome_ll_header);
        header.setBackgroundColor(Functions.getColorPrincipalTeam(idFranquicia));
        ((TextView) view.findViewById(R.id.welcome_tv_equipo)).setText(equipo != null ? equipo.getNombre() + " " + equipo.getApodo() : "");
        // All five header texts (team, manager, level, coins, cash) get the same franchise's
        // contrast color, matching the header background set just above.
        for (int id : new int[]{R.id.welcome_tv_equipo, R.id.welcome_tv_manager, R.id.welcome_tv_nivel, R.id.welcome_tv_escudos, R.id.welcome_tv_cash})
            ((TextView) view.findViewById(id)).setTextColor(Functions.getColorContrastePrincipalTeam(idFranquicia));
    }

    private void loadUsuario(JSONObject datos) {
        // Each field is read through Data and converted with toString or toInt. The level fills
        // the welcome_nivel string, coins use the full number format and cash the short one, each
        // followed by its localized unit word.
        Data usuario = Data.getInstance(datos).getJSONObject("usuario");
        ((TextView) view.findViewById(R.id.welcome_tv_manager)).setText(usuario.getString("nombre").toString());
        ((TextView) view.findViewById(R.id.welcome_tv_nivel)).setText(Lang.get(R.string.welcome_nivel, usuario.getInt("nivel").toInt()));
        ((TextView) view.findViewById(R.id.welcome_tv_escudos)).setText(Functions.formatearNumero(usuario.getInt("escudos").toInt()) + " " + Lang.get("comun", "escudos"));
        ((TextView) view.findViewById(R.id.welcome_tv_cash)).setText(Functions.formatearNumeroCorto(usuario.getInt("presupuesto").toInt()) + " " + Lang.get("comun", "cash"));
    }

    /** The frame shows only when the data holds a promotion. */
    private void loadNotificacion(JSONObject datos) {
        // Only the first entry whose "tipo" equals NotificationPromotion.TIPO is shown; the loop
        // returns there, so later promotions are ignored. Entries that are not objects are skipped
        // through optJSONObject.
        JSONArray notificaciones = Data.getInstance(datos).getJSONObject("usuario").getJSONArray("notificaciones").toJSONArray();
        View frame = view.findViewById(R.id.home_frame_item_notif);
        // Hidden first, so the frame stays gone when the array is empty or holds no promotion.
        frame.setVisibility(View.GONE);
        for (int i = 0; i < notificaciones.length(); i++) {
            JSONObject item = notificaciones.optJSONObject(i);
            if (item != null && item.optInt("tipo") == NotificationPromotion.TIPO) {
                frame.setVisibility(View.VISIBLE);
                PromoPlayerCountdown promo = new PromoPlayerCountdown(view, new NotificationPromotion(item));
                // Attached already when home is not the first screen: no attach left to load it.
                if (view.isAttachedToWindow()) promo.load();
                return;
            }
        }
    }

    private void loadBotones() {
        // Counts buttons in map order and passes each its position to startAnimation: 0 for
        // events, 1 for tournaments, and so on.
        int orden = 0;
        for (Map.Entry<String, Pantalla> seccion : SECCIONES.entrySet()) {
            MainButton boton = view.findViewById(getBotonId(seccion.getKey()));
            boton.setActived(true);
            boton.setTitle(Lang.get(getTituloId(seccion.getKey())));
            // The click lambda captures this entry's key, so each button opens its own section.
            String key = seccion.getKey();
            boton.setOnClickListener(v -> abrirSeccion(key));
            boton.startAnimation(orden++);
        }
    }

    /**
     * Maps a section name to its button in the welcome layout. Any name not matched above,
     * SUSCRIPCIONES included, falls to the subscriptions button, so a section added to SECCIONES
     * needs its own case here and in getTituloId.
     */
    private static int getBotonId(String seccion) {
        switch (seccion) {
            case EVENTOS:
                return R.id.welcome_mb_eventos;
            case TORNEOS:
                return R.id.welcome_mb_torneos;
            case BATALLA_FRANQUICIAS:
                return R.id.welcome_mb_batalla_franquicias;
            case MERCADO:
                return R.id.welcome_mb_mercado;
            case PROGRESION:
                return R.id.welcome_mb_progresion;
            case EQUIPO:
                return R.id.welcome_mb_equipo;
            case TIENDA:
                return R.id.welcome_mb_tienda;
            default:
                return R.id.welcome_mb_suscripciones;
        }
    }

    /**
     * Same mapping for the button's title resource passed to Lang.get, with the same default to
     * subscriptions.
     */
    private static int getTituloId(String seccion) {
        switch (seccion) {
            case EVENTOS:
                return R.string.welcome_eventos;
            case TORNEOS:
                return R.string.welcome_torneos;
            case BATALLA_FRANQUICIAS:
                return R.string.welcome_batalla_franquicias;
            case MERCADO:
                return R.string.welcome_mercado;
            case PROGRESION:
                return R.string.welcome_progresion;
            case EQUIPO:
                return R.string.welcome_equipo;
            case TIENDA:
                return R.string.welcome_tienda;
            default:
                return R.string.welcome_suscripciones;
        }
    }
}
