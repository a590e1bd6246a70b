/*
 * Builds the alert and confirm views from the inc_alerta layout; createViewConfirm starts from
 * createViewAlert and then shows the second button. Both return a detached view whose root id is
 * the layout's safe id. That id is how close finds the view and removes it.
 */
package com.fennenex.commons;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennenex.data.Lang;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

/**
 * Builds the alert (one button) and confirm (two buttons) layers on the inc_alerta layout. A null
 * listener closes the layer. The caller shows the view with setLayer.
 */
public class Dialogs {
    /**
     * type is not used here; the view must have been added with setLayer before the default close
     * can find it.
     */
    public static View createViewAlert(MiInterfaz miInterfaz, String title, String message, int type, String buttonText, View.OnClickListener onAccept) {
        View view = create(miInterfaz, title, message);
        Button accept = view.findViewById(R.id.inc_alerta_bt_aceptar);
        accept.setText(buttonText);
        accept.setOnClickListener(onAccept != null ? onAccept : v -> close(miInterfaz));
        return view;
    }

    public static View createViewConfirm(MiInterfaz miInterfaz, String title, String message, int type, int employeeType, int employeeLevel,
                                         View.OnClickListener onAccept, View.OnClickListener onCancel) {
        // The accept text is always the localized yes; type, employeeType and employeeLevel are
        // not used.
        View view = createViewAlert(miInterfaz, title, message, type, Lang.get("comun", "si"), onAccept);
        Button cancel = view.findViewById(R.id.inc_alerta_bt_cancelar);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(Lang.get("comun", "no"));
        cancel.setOnClickListener(onCancel != null ? onCancel : v -> close(miInterfaz));
        return view;
    }

    private static View create(MiInterfaz miInterfaz, String title, String message) {
        // The cast requires miInterfaz to be a Context, such as a CommonActivity; a null parent
        // leaves the view unattached.
        View view = Layer.inflar((Context) miInterfaz, R.layout.inc_alerta, null, false);
        ((TextView) view.findViewById(R.id.inc_alerta_tv_titulo)).setText(title);
        ((TextView) view.findViewById(R.id.inc_alerta_tv_mensaje)).setText(message);
        return view;
    }

    private static void close(MiInterfaz miInterfaz) {
        // getLayerById searches from the top, so with stacked alerts this removes only the newest
        // one per click.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
    }
}
