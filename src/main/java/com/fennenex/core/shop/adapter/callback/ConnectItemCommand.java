package com.fennenex.core.shop.adapter.callback;

import android.view.View;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;

/**
 * For the account items (FTB, mail, Facebook): the reward comes with linking that account, so a
 * tap explains how, in texts named after the item type.
 */
public class ConnectItemCommand implements ItemCallback {
    private final int adapterType;
    private final MainActivity mainActivity;

    public ConnectItemCommand(int adapterType, MainActivity mainActivity) {
        this.adapterType = adapterType;
        this.mainActivity = mainActivity;
    }

    @Override
    public int getAdapterType() {
        return adapterType;
    }

    @Override
    public void execute(FreeItemEntity item) {
        String type = item.getType().getId().toLowerCase();
        View alert = Dialogs.createViewAlert(mainActivity,
                Lang.get("free_items", String.format("item_%s", type)),
                Lang.get("free_items", String.format("connect_%s", type)),
                0, Lang.get("comun", "btn_aceptar"), null);
        mainActivity.setLayer(alert);
    }
}
