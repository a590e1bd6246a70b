package com.fennenex.data.notification;

import org.json.JSONObject;

/**
 * A home notification of the usuario block's "notificaciones" list: {"tipo":int,"datos":{...}};
 * each kind reads its own "datos".
 */
public abstract class NotificationBase {

    private final int tipo;

    public NotificationBase(JSONObject items) {
        tipo = items.optInt("tipo");
    }

    public int getTipo() {
        return tipo;
    }
}
