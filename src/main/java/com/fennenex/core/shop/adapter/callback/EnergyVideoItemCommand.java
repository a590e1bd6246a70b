/*
 * A tap shows loading, clears isVideoShown, registers this object for opt-in video events and asks
 * the ads for the video at its location. The events then drive the flow: a loaded video is asked
 * for again until it shows, and a failed load detaches and alerts. A finished video detaches and
 * passes its metric info to the energy reward registration, whose success hides loading and
 * congratulates.
 */
package com.fennenex.core.shop.adapter.callback;

import android.view.View;

import com.fennenex.ads.interactor.EnergyRegisterOptinVideoReward;
import com.fennenex.ads.interactor.EnergyRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;

/**
 * Free energy video: watched as an opt-in video and registered on the server, whose reply brings
 * the user's new energy. The main activity is the view (loading, errors, alerts).
 */
public class EnergyVideoItemCommand extends BasePresenterImpl
        implements ItemCallback, OptinVideoCallback, RegisterOptinVideoReward.Callback {
    private final int adapterType;
    private final MainActivity mainActivity;
    private final VideoLocation videoLocation;
    private final EnergyRegisterOptinVideoReward registerOptinVideoReward;
    /** Reset on each tap and set once the video shows, so later load events do not show it again. */
    private boolean isVideoShown;

    public EnergyVideoItemCommand(int adapterType, MainActivity mainActivity, VideoLocation videoLocation) {
        this.adapterType = adapterType;
        this.mainActivity = mainActivity;
        this.videoLocation = videoLocation;
        this.registerOptinVideoReward = new EnergyRegisterOptinVideoRewardImpl();
        // This object is also the registration's callback, so making the activity its view lets
        // the inherited presenter code report to the activity.
        setView(mainActivity);
    }

    private MainAds mainAds() {
        return mainActivity.getMainAds();
    }

    @Override
    public int getAdapterType() {
        return adapterType;
    }

    @Override
    public void execute(FreeItemEntity item) {
        mainActivity.showLoading();
        isVideoShown = false;
        // Attached before loading so that the load events of this request reach this command.
        mainAds().attachOptinVideoCallback(this);
        mainAds().loadOptinVideo(videoLocation);
    }

    @Override
    public void videoIsLoaded() {
    }

    @Override
    public void onRewardedVideoLoaded() {
        mainActivity.hideLoading();
        // With the video ready, asking for it again is what shows it; the flag stops repeated
        // loaded events from doing so once onRewardedVideoShown has run.
        if (!isVideoShown) mainAds().loadOptinVideo(videoLocation);
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        mainActivity.hideLoading();
        // Detached so that later video events do not reach this command until the next tap.
        mainAds().detachOptinVideoCallback(this);
        showAlert(Lang.get("alertas", "info"), Lang.get("shieldcash", "videos_no_disponibles"));
    }

    @Override
    public void onRewardedVideoShown() {
        mainActivity.hideLoading();
        isVideoShown = true;
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        // Detached first, so a further finished event does not reach this command and register the
        // reward again; loading stays until the registration answers.
        mainAds().detachOptinVideoCallback(this);
        mainActivity.showLoading();
        registerOptinVideoReward.execute(metricAdInfo, this);
    }

    @Override
    public void onRewardedVideoClosed() {
        mainActivity.hideLoading();
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        mainActivity.hideLoading();
        // Title only; the message is left empty.
        showAlert(Lang.get("comun", "enhorabuena"), "");
    }

    private void showAlert(String title, String message) {
        View alert = Dialogs.createViewAlert(mainActivity, title, message, 0, Lang.get("comun", "btn_aceptar"), null);
        mainActivity.setLayer(alert);
    }
}
