package com.fennenex.core.levelup.interactor;

import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.metrics.model.MetricAdInfo;

/** Registers the level-up video for the user's level. */
public interface LevelUpRegisterOptinVideoReward extends RegisterOptinVideoReward {
    void execute(int userLevel, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback);
}
