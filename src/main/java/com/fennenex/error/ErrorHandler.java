package com.fennenex.error;

import android.content.Intent;
import android.text.TextUtils;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.Data;
import com.fennenex.nfl.R;

import org.json.JSONObject;

/**
 * The error screens: each is an alert layer over the current activity. The connection error
 * retries by starting the activity again; the closed-game error and a server error found at start
 * close the activity.
 */
public class ErrorHandler {
    public static void loadErrorConnection(CommonActivity activity) {
        activity.setLayer(Dialogs.createViewAlert(activity, activity.getString(R.string.error_connection_title), activity.getString(R.string.error_connection_message), 0,
                activity.getString(R.string.common_btnRetry), v -> {
                    Intent intent = activity.getIntent();
                    activity.finish();
                    activity.startActivity(intent);
                }));
    }

    public static void loadErrorJuegoCerrado(String message, CommonActivity activity) {
        activity.setLayer(Dialogs.createViewAlert(activity, activity.getString(R.string.error_closed_title),
                TextUtils.isEmpty(message) ? activity.getString(R.string.error_closed_message) : message, 0,
                activity.getString(R.string.common_btnAccept), v -> activity.finish()));
    }

    /** A server error received before the screen could start: its message, then the game closes. */
    public static void handler(JSONObject receivedData, CommonActivity activity) {
        loadErrorJuegoCerrado(Data.getInstance(receivedData).getString("message").toString(), activity);
    }

    public static void loadErrorNoCoins(MiInterfaz miInterfaz) {
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get(R.string.error_no_coins_title), Lang.get(R.string.error_no_coins_message), 0,
                Lang.get(R.string.common_btnAccept), null));
    }

    public static void loadOkConMensaje(String title, String message, CommonActivity activity, int employeeType, int employeeLevel) {
        activity.setLayer(Dialogs.createViewAlert(activity, title, message, 0, Lang.get(R.string.common_btnAccept), null));
    }
}
