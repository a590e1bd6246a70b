package com.fennenex.core.shop.adapter.callback;

import android.view.View;

import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;

/**
 * Plays a rewarded video at the given location. The reward is claimed by the screen that hears
 * the finished video (OnUserVideoReward); when no video can be played an alert says so.
 */
public class VideoItemCommand implements ItemCallback, VideoCallback {
    private final int adapterType;
    private final MainActivity mainActivity;
    private final VideoLocation videoLocation;

    public VideoItemCommand(int adapterType, MainActivity mainActivity, VideoLocation videoLocation) {
        this.adapterType = adapterType;
        this.mainActivity = mainActivity;
        this.videoLocation = videoLocation;
    }

    @Override
    public int getAdapterType() {
        return adapterType;
    }

    @Override
    public void execute(FreeItemEntity item) {
        mainActivity.getMainAds().loadVideo(videoLocation, this);
    }

    @Override
    public void onVideoLoaded() {
    }

    @Override
    public void onError() {
        View alert = Dialogs.createViewAlert(mainActivity, Lang.get("alertas", "info"), Lang.get("shieldcash", "videos_no_disponibles"), 0, Lang.get("comun", "btn_aceptar"), null);
        mainActivity.setLayer(alert);
    }
}
