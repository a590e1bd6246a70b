package com.fennenex.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Helpers shared by the whole game: logging, number and time formats, team colours, requests. */
public class Functions {
    private static final String TAG = "fennenex";

    public static void myLog(String message) {
        myLog(TAG, message);
    }

    public static void myLog(String tag, String message) {
        if (Compatibility.debuggable) Log.d(tag, String.valueOf(message));
    }

    /***** NUMBERS AND TIME *****/
    public static String formatearNumero(double number) {
        return String.format(Locale.getDefault(), "%,d", Math.round(number));
    }

    /** 1,500 gives "1.5K" and 2,000,000 gives "2M"; below a thousand the number is kept. */
    public static String formatearNumeroCorto(double number) {
        if (Math.abs(number) >= 1000000) return shorten(number / 1000000) + "M";
        if (Math.abs(number) >= 1000) return shorten(number / 1000) + "K";
        return formatearNumero(number);
    }

    private static String shorten(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }

    /** "1d 02h", "02h 05m" or "05m 09s"; withSeconds keeps the seconds when under an hour. */
    public static String getFormattedTextFromSecs(long seconds, boolean withSeconds) {
        seconds = Math.max(0, seconds);
        long days = seconds / 86400, hours = seconds % 86400 / 3600, minutes = seconds % 3600 / 60, secs = seconds % 60;
        if (days > 0) return String.format(Locale.US, "%dd %02dh", days, hours);
        if (hours > 0) return String.format(Locale.US, "%02dh %02dm", hours, minutes);
        return withSeconds ? String.format(Locale.US, "%02dm %02ds", minutes, secs) : String.format(Locale.US, "%02dm", minutes);
    }

    public static String getFormattedTextFromSecs(long seconds) {
        return getFormattedTextFromSecs(seconds, true);
    }

    /** Whole years from the birth date to today. */
    public static int calcularEdad(Date nacimiento) {
        Calendar birth = Calendar.getInstance(), today = Calendar.getInstance();
        birth.setTime(nacimiento);
        int years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        return today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? years - 1 : years;
    }

    /** A chronometer: "hh:mm:ss". */
    public static String getFormattedTextFromSecsChrono(long seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String getFormatedTime(long millis) {
        return getFormattedTextFromSecs(millis / 1000, true);
    }

    /** Metres of a height in feet and inches, with two decimals: 6' 7'' gives "2.01". */
    public static String parseAltura(int feet, int inches) {
        return String.format(Locale.US, "%.2f", (feet * 12 + inches) * 0.0254);
    }

    /** A delegate that widens the view's hit area by the given pixels on each side. */
    public static TouchDelegate getTouchDelegate(View view, int left, int top, int right, int bottom) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        rect.set(rect.left - left, rect.top - top, rect.right + right, rect.bottom + bottom);
        return new TouchDelegate(rect, view);
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Puts each value in place of the next "$$$" of the text. */
    public static String replaceText(String text, String... values) {
        for (String value : values) {
            int i = text.indexOf("$$$");
            if (i < 0) break;
            text = text.substring(0, i) + value + text.substring(i + 3);
        }
        return text;
    }

    /**
     * The state of a league game on the server's clock: 2 before it starts, 0 while it is played
     * (a league or a playoff day long), 1 once it has been played.
     */
    public static int getEstadoPartidoLiga(long gameMktime, boolean playoff) {
        long now = Liga.getInstance().getServer_time();
        if (now < gameMktime) return 2;
        return now < gameMktime + (playoff ? Config.config_summer_duracion_jornada_playoff : Config.config_summer_duracion_jornada) ? 0 : 1;
    }

    /***** TEAMS *****/
    private static Equipo team(int id) {
        return Config.equipos.get(id);
    }

    private static int color(int teamId, int which) {
        Equipo equipo = team(teamId);
        if (equipo == null) return which % 2 == 0 ? Color.DKGRAY : Color.WHITE;
        String hex;
        switch (which) {
            case 0: hex = equipo.getColorPrincipal(); break;
            case 1: hex = equipo.getColorContrastePrincipal(); break;
            case 2: hex = equipo.getColorSecundario(); break;
            default: hex = equipo.getColorContrasteSecundario(); break;
        }
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (RuntimeException e) {
            return which % 2 == 0 ? Color.DKGRAY : Color.WHITE;
        }
    }

    public static int getColorPrincipalTeam() {
        return color(Config.id_franquicia, 0);
    }

    public static int getColorPrincipalTeam(int teamId) {
        return color(teamId, 0);
    }

    /** A team's own main colour ("#rrggbb"), or the franchise's when it has none. */
    public static int getColorPrincipalTeam(int teamId, String customColor) {
        try {
            return Color.parseColor(customColor.startsWith("#") ? customColor : "#" + customColor);
        } catch (RuntimeException e) {
            return color(teamId, 0);
        }
    }

    public static int getColorContrastePrincipalTeam() {
        return color(Config.id_franquicia, 1);
    }

    public static int getColorContrastePrincipalTeam(int teamId) {
        return color(teamId, 1);
    }

    public static int getColorSecundarioTeam() {
        return color(Config.id_franquicia, 2);
    }

    public static int getColorSecundarioTeam(int teamId) {
        return color(teamId, 2);
    }

    public static int getColorContrasteSecundarioTeam() {
        return color(Config.id_franquicia, 3);
    }

    /** Black or white, whichever reads best on the team's main colour. */
    public static int getColorBlancoNegroTeam(int teamId) {
        int mainColor = color(teamId, 0);
        return (Color.red(mainColor) * 299 + Color.green(mainColor) * 587 + Color.blue(mainColor) * 114) / 1000 > 128 ? Color.BLACK : Color.WHITE;
    }

    /** Shows the franchise's helmet (helmet_franchise_<id>.png on the CDN, "_big" for the large one). */
    public static void setHelmet(int teamId, boolean big, ImageView imageView) {
        ImageLoader.getInstance().displayImage(
                Config.cdn.getFullName(String.format(Locale.US, "helmet_franchise_%d%s.png", teamId, big ? "_big" : "")), imageView);
    }

    /** Colour of a player position (1..8, see Jugador); grey for any other value. */
    public static int getPosColor(int posicion) {
        int[] colors = {0xFF1565C0, 0xFF2E7D32, 0xFFC62828, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F, 0xFFAD1457, 0xFF4E342E};
        return posicion >= 1 && posicion <= colors.length ? colors[posicion - 1] : Color.GRAY;
    }

    public static String getTeamAcronymById(int teamId) {
        Equipo equipo = team(teamId);
        return equipo == null ? "" : equipo.getAcronimo();
    }

    /** A tournament's conference colour: 1 east, 2 west, anything else the special one. */
    public static int getColorConferenciaById(int conference) {
        if (conference == 1) return Color.parseColor("#1F4E9C");
        if (conference == 2) return Color.parseColor("#B22234");
        return Color.parseColor("#C9A227");
    }

    /** The cup of a tournament's prize level: 1 gold, 2 silver, higher levels bronze. */
    public static int getIdImgCupTorneoInside(int prize) {
        if (prize == 1) return R.drawable.tournaments_inside_cup_gold;
        if (prize == 2) return R.drawable.tournaments_inside_cup_silver;
        return R.drawable.tournaments_inside_cup_bronze;
    }

    /**
     * The shop's badge of an equipment item's position (1..8); position 0 fits any position of
     * its side, attack or defence.
     */
    public static int getIdImgPosTienda(int posicion, boolean defensive) {
        switch (posicion) {
            case 1: return R.drawable.tienda_pos_1;
            case 2: return R.drawable.tienda_pos_2;
            case 3: return R.drawable.tienda_pos_3;
            case 4: return R.drawable.tienda_pos_4;
            case 5: return R.drawable.tienda_pos_5;
            case 6: return R.drawable.tienda_pos_6;
            case 7: return R.drawable.tienda_pos_7;
            case 8: return R.drawable.tienda_pos_8;
            default: return defensive ? R.drawable.tienda_pos_defensa : R.drawable.tienda_pos_ataque;
        }
    }

    /***** DEVICE AND REQUESTS *****/
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether one of the app's processes is in the foreground. */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes)
            if (process.processName.startsWith(context.getPackageName()) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        return false;
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The parameters every request to the game carries, followed by the caller's own. */
    public static String getPost(Context context, String params) {
        return "deviceuid=" + Config.deviceuid +
                "&ticket=" + Config.ticket +
                "&id_franquicia=" + Config.id_franquicia +
                "&version=" + Compatibility.getAppVersionName(context) +
                "&idioma=" + getDefaultLanguage() +
                (params == null || params.isEmpty() ? "" : "&" + params);
    }

    /***** PROTOCOL *****/
    /** The protocol's reversible encoding: the text's bytes XOR the key's, in Base64. */
    public static String encriptar_chorizo(String data, String key) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length && k.length > 0; i++) bytes[i] ^= k[i % k.length];
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String sha1Hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
