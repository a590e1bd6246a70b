package com.fennenex.core.improveplayer.improveplayerpreview.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;

/** Registers the improve-player video for the player and the level he improves from. */
public interface ImprovePlayerRegisterOptinVideoReward extends Interactor {
    void execute(MetricAdInfo metricData, Callback callback, int idPlayer, int level);

    interface Callback extends Interactor.Callback {
        void onImprovePlayerRegisterOptinVideoReward();
    }
}
