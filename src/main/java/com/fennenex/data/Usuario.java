/*
 * Holds the signed-in user as one process-wide instance and keeps it in step with the server. Each
 * reply's usuario block goes through updateUsuario, which overwrites only the fields whose keys
 * are present, rebuilds the squad and the notification list when their arrays arrive, and passes
 * "misiones" on to MissionController. The overload that takes a Context runs the same merge, then
 * opens Database and writes the resulting user id into its session table. That id may come from
 * this reply or from an earlier one. Accounts builds the account sign-in request for
 * Users/register and picks onSuccess or onCancel from the reply.
 */
package com.fennenex.data;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennenex.commons.CommonActivity;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.draft.model.DraftButtonData;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.notification.NotificationBase;
import com.fennenex.data.notification.NotificationRewardedVideoDailyTasksRaw;
import com.fennenex.db.Database;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user. Every server reply may carry a "usuario" block; updateUsuario copies the
 * keys it holds and leaves the others as they were, so a reply can carry only what changed.
 * Keys of the usuario block:
 * {"id_usuario":int,"pais":"us","nivel":int,"escudos":int,"presupuesto":int,"tickets":int,
 * "daily_event_tickets":int,"planet_id":int,"defensive_unlocked":bool,"draft_enabled":bool,
 * "franchise_battle_enabled":bool,"draft":{DraftButtonData},"franchise_battle":{FranchiseBattleButtonData},
 * "plantilla":[jugador...],"notificaciones":[{"tipo":int,...}]}; flags may be true/false or 1/0.
 */
public class Usuario {
    /** Notification type of the rewarded video daily tasks. */
    private static final int NOTIFICACION_RV_DAILY_TASKS = 10;

    /**
     * Created by the first getInstance call and returned to every later caller, so all screens
     * read and update the same fields for the life of the process.
     */
    private static Usuario instance;

    private int userId;
    /**
     * Starts as an empty string rather than null, so getPaisAbreviatura returns a non-null value
     * before any reply carries "pais".
     */
    private String paisAbreviatura = "";
    private int nivel;
    private int escudos;
    private int presupuesto;
    private int tickets;
    private int dailyEventTickets;
    private int planetId;
    private boolean defensiveUnlocked;
    private boolean draftEnabled;
    private boolean franchiseBattleEnabled;
    /**
     * Gson parses "{}" into an instance with default field values, so both button data getters
     * return an object even before any reply has carried "draft" or "franchise_battle".
     */
    private DraftButtonData draftButtonData = new Gson().fromJson("{}", DraftButtonData.class);
    private FranchiseBattleButtonData franchiseBattleButtonData = new Gson().fromJson("{}", FranchiseBattleButtonData.class);
    /**
     * Replaced as a whole object when a reply carries "plantilla"; it is never edited in place
     * here.
     */
    private Plantilla plantilla = new Plantilla(null);
    /**
     * Empty until a reply carries "notificaciones"; from then on it holds only the entries kept by
     * the filter in updateUsuario.
     */
    private List<NotificationBase> notificaciones = new ArrayList<>();
    private String datosHome;
    private boolean forzarHome;
    /**
     * Final, so getAccounts always returns the same Accounts for this Usuario.
     */
    private final Accounts accounts = new Accounts();

    public static Usuario getInstance() {
        if (instance == null) instance = new Usuario();
        return instance;
    }

    /**
     * Merges by using each field's current value as the fallback of optInt, optString or flag. An
     * absent key therefore keeps the old value: a reply of {"tickets":5} changes tickets to 5 and
     * leaves the other fields as they were. A non-numeric value for an int key also keeps the old
     * value. A null or empty object returns before any field is touched.
     */
    public void updateUsuario(JSONObject json) {
        if (json == null || json.length() == 0) return;
        userId = json.optInt("id_usuario", userId);
        paisAbreviatura = json.optString("pais", paisAbreviatura);
        nivel = json.optInt("nivel", nivel);
        escudos = json.optInt("escudos", escudos);
        presupuesto = json.optInt("presupuesto", presupuesto);
        tickets = json.optInt("tickets", tickets);
        dailyEventTickets = json.optInt("daily_event_tickets", dailyEventTickets);
        planetId = json.optInt("planet_id", planetId);
        defensiveUnlocked = flag(json, "defensive_unlocked", defensiveUnlocked);
        draftEnabled = flag(json, "draft_enabled", draftEnabled);
        franchiseBattleEnabled = flag(json, "franchise_battle_enabled", franchiseBattleEnabled);
        Gson gson = new Gson();
        // A nested block replaces the stored object entirely rather than merging into it. Fields
        // missing from a new "draft" block take Gson defaults and do not keep their earlier
        // values.
        if (json.optJSONObject("draft") != null)
            draftButtonData = gson.fromJson(json.optJSONObject("draft").toString(), DraftButtonData.class);
        if (json.optJSONObject("franchise_battle") != null)
            franchiseBattleButtonData = gson.fromJson(json.optJSONObject("franchise_battle").toString(), FranchiseBattleButtonData.class);
        if (json.optJSONArray("plantilla") != null)
            plantilla = new Plantilla(json.optJSONArray("plantilla"));
        // Missions are not stored on Usuario; the array goes straight to the MissionController
        // singleton on each reply that carries it.
        if (json.optJSONArray("misiones") != null)
            MissionController.getInstance().update(json.optJSONArray("misiones"));
        // A present array always rebuilds the list from scratch, so an empty array clears all
        // notifications. An absent key keeps the previous list.
        JSONArray jNotificaciones = json.optJSONArray("notificaciones");
        if (jNotificaciones != null) {
            notificaciones = new ArrayList<>();
            for (int i = 0; i < jNotificaciones.length(); i++) {
                JSONObject item = jNotificaciones.optJSONObject(i);
                // Entries that are not objects are skipped. optInt gives 0 for a missing "tipo",
                // so only entries of type 10 are kept and every other type is dropped here.
                if (item != null && item.optInt("tipo") == NOTIFICACION_RV_DAILY_TASKS)
                    notificaciones.add(new NotificationRewardedVideoDailyTasksRaw(item));
            }
        }
    }

    /** The sign-in update: also keeps the user's id as the session's. */
    public void updateUsuario(JSONObject json, Context context) {
        // The merge runs first so that the id this reply carries is the one written to the
        // session.
        updateUsuario(json);
        // Database.db is null until initialize has run, so this call must come before the session
        // write.
        Database.initialize(context);
        // An id of 0, the default before any reply sets id_usuario, is not written to the session.
        if (userId != 0) Database.db.session_Set("user_id", String.valueOf(userId));
    }

    /**
     * Accepts both JSON booleans and numbers. For example, true or 1 gives true and 0 gives false.
     * Any other value, such as the string "true" or an absent key, returns current, so the flag
     * keeps its previous value.
     */
    private static boolean flag(JSONObject json, String key, boolean current) {
        Object value = json.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        return current;
    }

    public int getUserId() { return userId; }
    public String getPaisAbreviatura() { return paisAbreviatura; }
    public int getNivel() { return nivel; }
    public int getEscudos() { return escudos; }
    public int getPresupuesto() { return presupuesto; }
    public int getTickets() { return tickets; }
    public int getDailyEventTickets() { return dailyEventTickets; }
    public int getPlanetId() { return planetId; }
    public boolean isDefensiveUnlocked() { return defensiveUnlocked; }
    public boolean isDraftEnabled() { return draftEnabled; }
    public boolean isFranchiseBattleEnabled() { return franchiseBattleEnabled; }
    public DraftButtonData getDraftButtonData() { return draftButtonData; }
    public FranchiseBattleButtonData getFranchiseBattleButtonData() { return franchiseBattleButtonData; }
    /**
     * Returns the current list object itself. After a later reply replaces plantilla, a reference
     * taken earlier still points to the old squad.
     */
    public ArrayList<Jugador> getPlantilla() { return plantilla; }
    /**
     * Like getPlantilla, this returns the live list, and a later reply with "notificaciones" swaps
     * in a new one.
     */
    public List<NotificationBase> getNotificaciones() { return notificaciones; }
    public Accounts getAccounts() { return accounts; }

    /**
     * Linear scan of the squad that returns the first player with a matching id, or null when none
     * matches.
     */
    public Jugador getJugadorPlantilla(int id) {
        for (Jugador jugador : plantilla)
            if (jugador.getId() == id) return jugador;
        return null;
    }

    /** The last full reply of the login, which the home screen is built from. */
    public void setDatosHome(String datosHome) { this.datosHome = datosHome; }
    /**
     * Null until setDatosHome has been called.
     */
    public String getDatosHome() { return datosHome; }

    /** Set when the home data is stale and home must be asked for again. */
    public void setForzarHome(boolean forzarHome) { this.forzarHome = forzarHome; }
    public boolean isForzarHome() { return forzarHome; }

    /**
     * Signing in with an account instead of anonymously: Users/register with tipo_login 2 (the
     * game's own account: email and the SHA-1 of the password) or 3 (Facebook: the access token
     * in Config). The reply becomes the activity's receivedData; onSuccess runs when it is not an
     * error, onCancel otherwise or when the user gives up.
     */
    public static class Accounts {

        /**
         * Shows a dialog with an email field and a password field. Every way out except a sent
         * request ends in onCancel: the Cancel button, dismissing the dialog through its cancel
         * listener, or accepting with either field empty. When the request is sent, the reply
         * decides the outcome in register.
         */
        public void connectWithFTB(CommonActivity activity, Runnable onCancel, Runnable onSuccess, String conversionData) {
            LinearLayout form = new LinearLayout(activity);
            form.setOrientation(LinearLayout.VERTICAL);
            EditText email = new EditText(activity);
            email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            email.setHint(Lang.get("login", "email"));
            EditText password = new EditText(activity);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            password.setHint(Lang.get("login", "password"));
            form.addView(email);
            form.addView(password);
            new AlertDialog.Builder(activity)
                    .setTitle(Lang.get("comun", "btn_login_ftb"))
                    .setView(form)
                    .setPositiveButton(Lang.get(R.string.common_btnAccept), (dialog, which) -> {
                        // The email is trimmed, but the password is taken as typed, so leading or
                        // trailing spaces count toward its hash.
                        String mail = email.getText().toString().trim();
                        String pass = password.getText().toString();
                        if (mail.isEmpty() || pass.isEmpty()) {
                            onCancel.run();
                            return;
                        }
                        // Only the SHA-1 hash of the password goes into the request body, never
                        // the typed text.
                        register(activity, "tipo_login=2&email=" + mail + "&password=" + Functions.sha1Hash(pass), conversionData, onCancel, onSuccess);
                    })
                    .setNegativeButton(Lang.get("comun", "btn_cancelar"), (dialog, which) -> onCancel.run())
                    .setOnCancelListener(dialog -> onCancel.run())
                    .show();
        }

        /** There is no Facebook sign-in in this build to get a token from; without one, nothing is sent. */
        public void connectWithFacebook(CommonActivity activity, Runnable onCancel, Runnable onSuccess, String conversionData) {
            // A null or empty token ends the attempt in onCancel without contacting the server.
            if (Config.facebook_accesstoken == null || Config.facebook_accesstoken.isEmpty()) {
                onCancel.run();
                return;
            }
            register(activity, "tipo_login=3&access_token=" + Config.facebook_accesstoken, conversionData, onCancel, onSuccess);
        }

        /**
         * Builds a form-encoded body around the login fragment. For example, the fragment
         * "tipo_login=3&access_token=T" becomes
         * "deviceuid=D&tipo_login=3&access_token=T&idioma=L&store=0". conversionData is appended
         * only when it is non-empty. onCancel is also handed to the Connect_Holder next to
         * onReply.
         */
        private void register(CommonActivity activity, String login, String conversionData, Runnable onCancel, Runnable onSuccess) {
            String post = "deviceuid=" + Config.deviceuid + "&" + login + "&idioma=" + Functions.getDefaultLanguage() + "&store=0";
            if (conversionData != null && !conversionData.isEmpty()) post += "&appsflyer_data=" + conversionData;
            Runnable onReply = () -> {
                // The reply is read from activity.receivedData, so it is checked only after the
                // task has stored the reply there. When ErrorManager flags it, onCancel runs
                // instead of onSuccess.
                if (ErrorManager.getInstance().check(activity.receivedData)) onCancel.run();
                else onSuccess.run();
            };
            new CommonActivity.ConnectToServerAsyncTask(activity, true).execute(new Connect_Holder("Users/register", post, 2, onCancel, onReply));
        }
    }
}
