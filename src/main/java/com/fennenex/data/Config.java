/*
 * Holds the game's global settings as public static fields. add fills them by reflection: a field
 * is written when the server block has a key spelled exactly like its name and its type is int,
 * double, boolean or String; other types, including float scale, are left alone. Countries,
 * franchises, subscriptions and the efficiency config are rebuilt only when their own key is
 * present, so a partial block keeps earlier values.
 */
package com.fennenex.data;

import android.content.Context;
import android.util.DisplayMetrics;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.playermatchesupdatepoints.EfficiencyConfig;
import com.fennenex.imagedownloader.CdnManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Global settings of the game. The device and the start fill the first block; Config.add copies
 * the server's FTBConfig "datos" block into every field whose name is a key there (numbers,
 * texts and flags), plus the countries, the franchises and the subscriptions.
 */
public class Config {
    // Start and device
    public static String deviceuid = "";
    public static String device_token = "";
    public static String launcherpackage = "";
    public static String gameURL = "";
    public static String url_services = "";
    public static String ticket = "";
    public static int id_franquicia = 0;
    public static String facebook_accesstoken = "";
    public static OutdatedData outdatedData;
    public static CdnManager cdn;
    public static boolean configLicensedImages = false;
    public static String config_country = "";
    public static DisplayMetrics displayMetrics;
    public static float scale = 1;
    public static String img_prefix = "";
    public static String img_subprefix = "";
    public static boolean is_mobile = true;
    public static String ruta_images_cache = "";
    public static int config_version_obsoleta = 0;

    // From the server's FTBConfig datos block
    public static String config_private_key_chorizo = "";
    public static String config_cdn_base_url = "";
    public static String config_google_public_publisher_key = "";
    public static String configHuqApiKey = "";
    public static int config_id_servidor = 0;
    public static int config_max_tickets = 0;
    public static int config_tickets_coins_price = 0;
    public static int config_tickets_recarga = 0;
    public static int config_coste_puja_subastas = 0;
    public static int config_coste_mejora_jugador = 0;
    public static int config_improve_tutorial_cost = 0;
    public static int config_moneda_mejora_jugador = 0;
    public static int config_captain_levelup_price = 0;
    /**
     * Defaults of 1 here and below hold until add sees the key.
     */
    public static int config_captain_levelup_divisor = 1;
    public static int config_max_levels_per_category = 1;
    public static int config_summer_duracion_jornada = 0;
    public static int config_summer_duracion_jornada_playoff = 0;
    public static int configMacroEventsMinLevel = 0;
    public static int configPlayerRecoveryTime = 1;
    public static int configPlayerRecoveryAmount = 1;
    public static double configPlayerRecoveryCost = 0;

    public static EfficiencyConfig config_efficiency = new EfficiencyConfig(null);

    public static Map<String, Pais> paises = new LinkedHashMap<>();
    public static Map<Integer, Equipo> equipos = new LinkedHashMap<>();
    public static List<SubscriptionEntity> subscriptionEntities = new ArrayList<>();

    /**
     * The resulting path ends in "/images/", so a file name can be appended directly.
     */
    public static void setCacheDir(Context context) {
        ruta_images_cache = context.getCacheDir().getAbsolutePath() + "/images/";
    }

    /** Copies the server's settings block into the matching fields. */
    public static void add(JSONObject datos) {
        if (datos == null) return;
        // getFields lists public fields only; fields in the first block are written too if the
        // server sends a matching name, e.g. "ticket".
        for (Field f : Config.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !datos.has(f.getName())) continue;
            try {
                Class<?> t = f.getType();
                // Values are coerced: an int field gets 5 from "5" and 0 from a non-number, a
                // double field gets NaN from a non-number. A boolean field takes 1, 2 or "1" as
                // true and 0 as false, and falls back to the JSON boolean, so true also works.
                if (t == int.class) f.setInt(null, datos.optInt(f.getName()));
                else if (t == double.class) f.setDouble(null, datos.optDouble(f.getName()));
                else if (t == boolean.class) f.setBoolean(null, datos.optInt(f.getName(), datos.optBoolean(f.getName()) ? 1 : 0) != 0);
                else if (t == String.class) f.set(null, datos.optString(f.getName()));
            } catch (IllegalAccessException e) {
                // A field that cannot be written is logged and skipped; the loop goes on.
                e.printStackTrace();
            }
        }
        // Replaced only when an object is sent; otherwise the previous config stays.
        if (datos.optJSONObject("config_efficiency") != null)
            config_efficiency = new EfficiencyConfig(datos.optJSONObject("config_efficiency"));
        JSONArray jPaises = datos.optJSONArray("paises");
        if (jPaises != null) {
            // Cleared before refilling so countries dropped by the server disappear; keys are
            // abbreviations in server order, and a repeated abbreviation keeps the later entry.
            paises.clear();
            for (int i = 0; i < jPaises.length(); i++) {
                Pais pais = new Pais(jPaises.optJSONObject(i));
                paises.put(pais.getAbreviatura(), pais);
            }
        }
        JSONArray jEquipos = datos.optJSONArray("equipos");
        if (jEquipos != null) {
            // Same as countries, keyed by franchise id.
            equipos.clear();
            for (int i = 0; i < jEquipos.length(); i++) {
                Equipo equipo = new Equipo(jEquipos.optJSONObject(i));
                equipos.put(equipo.getId(), equipo);
            }
        }
        JSONArray jSubscriptions = datos.optJSONArray("subscriptions");
        if (jSubscriptions != null) {
            // Gson builds a new list that replaces the reference, so code holding the old list
            // keeps the old entries.
            subscriptionEntities = new Gson().fromJson(jSubscriptions.toString(), new TypeToken<List<SubscriptionEntity>>(){}.getType());
        }
    }
}
