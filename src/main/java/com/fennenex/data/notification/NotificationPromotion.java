package com.fennenex.data.notification;

import org.json.JSONObject;

/**
 * A promotion shown in home's notification frame (tipo 11 of the usuario block's
 * "notificaciones"): {"tipo":11,"datos":{"titulo":..,"countdown":seconds until it opens,
 * "seccion":the home section it opens}}. The countdown runs from the moment the data is read.
 */
public class NotificationPromotion extends NotificationBase {
    public static final int TIPO = 11;

    private final String titulo;
    private final String seccion;
    private final long fin;

    public NotificationPromotion(JSONObject items) {
        super(items);
        JSONObject datos = items.optJSONObject("datos");
        if (datos == null) datos = new JSONObject();
        titulo = datos.optString("titulo");
        seccion = datos.optString("seccion");
        fin = System.currentTimeMillis() + datos.optLong("countdown") * 1000;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSeccion() {
        return seccion;
    }

    /** Seconds left; zero or less once the promotion is open. */
    public long getCountdown() {
        return (long) Math.ceil((fin - System.currentTimeMillis()) / 1000.0);
    }
}
