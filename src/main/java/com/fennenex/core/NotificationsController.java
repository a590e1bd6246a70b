package com.fennenex.core;

import android.os.Bundle;

import com.fennenex.data.notification.NotificationPromotion;

/**
 * Opens what a notification names: a push (the "notificacion" extra that reaches MainActivity,
 * or a broadcast while the game runs) names a home section under "seccion"; an expired
 * promotion names one in its data. Sections open from home (Welcome), so a push that arrives
 * while home is not shown waits until it is.
 */
public class NotificationsController {
    public static final String SECCION = "seccion";

    private static NotificationsController instance;

    /** Home while its view exists. */
    private Welcome welcome;
    /** A push waiting for home. */
    private Bundle notificacion;

    public static NotificationsController getInstance() {
        if (instance == null) instance = new NotificationsController();
        return instance;
    }

    /** Home registers itself while shown (null when it goes); a waiting push opens then. */
    void setWelcome(Welcome welcome) {
        this.welcome = welcome;
        if (welcome != null && notificacion != null) {
            Bundle info = notificacion;
            notificacion = null;
            welcome.abrirSeccion(info.getString(SECCION));
        }
    }

    public void loadNotification(Bundle notificacion) {
        this.notificacion = notificacion;
        setWelcome(welcome);
    }

    public void loadPromotion(NotificationPromotion notificationPromotion) {
        if (welcome != null) welcome.abrirSeccion(notificationPromotion.getSeccion());
    }
}
