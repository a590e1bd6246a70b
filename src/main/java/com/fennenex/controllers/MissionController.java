package com.fennenex.controllers;

import android.view.View;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.notification.NotificationMision;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The user's running missions (the usuario block's "misiones", kept as replies bring them) and
 * the notification of missions completed (NotificationMision), whose rewards are collected on the
 * server (Misiones/recoger with the missions' ids).
 */
public class MissionController {
    private static MissionController instance;

    private ArrayList<Mision> listaMisiones = new ArrayList<>();

    public static MissionController getInstance() {
        if (instance == null) instance = new MissionController();
        return instance;
    }

    public void update(JSONArray misiones) {
        ArrayList<Mision> lista = new ArrayList<>();
        for (int i = 0; i < misiones.length(); i++)
            if (misiones.optJSONObject(i) != null) lista.add(new Mision(misiones.optJSONObject(i)));
        listaMisiones = lista;
    }

    public ArrayList<Mision> getListaMisiones() {
        return listaMisiones;
    }

    public boolean isMissionRunning(int tipo) {
        for (Mision mision : listaMisiones)
            if (mision.getTipo() == tipo) return true;
        return false;
    }

    /**
     * Tells the user the missions of the notification are completed (the tutorial's own text
     * while the tutorial goes on); accepting collects their rewards, then onDone runs. A refused
     * collection shows the server's message instead.
     */
    public void mostrarNotificacion(CommonFragment fragment, NotificationMision notification, Runnable onDone) {
        String key = notification.isTutorial() ? "completada_tutorial" : "completadas";
        String message = Lang.get("misiones", key).replace("$$$", String.valueOf(notification.getNumMisiones()));
        View alert = Dialogs.createViewAlert(fragment.miInterfaz, Lang.get("misiones", "titulo"), message, 0, Lang.get("misiones", "recoger"), v -> {
            fragment.miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
            recoger(fragment, notification, onDone);
        });
        fragment.miInterfaz.setLayer(alert);
    }

    private void recoger(CommonFragment fragment, NotificationMision notification, Runnable onDone) {
        StringBuilder ids = new StringBuilder();
        for (int id : notification.getIds_misiones()) ids.append(ids.length() > 0 ? "," : "").append(id);
        fragment.showLoading();
        CommonFragment.ConnectToServerAsyncTask task = fragment.new ConnectToServerAsyncTask();
        Runnable onReply = () -> {
            fragment.hideLoading();
            if (!ErrorManager.getInstance().check(fragment.receivedData)) onDone.run();
        };
        task.execute(new Connect_Holder("Misiones/recoger", "ids=" + ids, 2, () -> {
            fragment.hideLoading();
            fragment.showNoConnectionDialog("");
        }, onReply));
    }
}
