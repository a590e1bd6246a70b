package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/** Registers the video that gives the given event loans pack for free. */
public interface FreeEventPackPlayersRegisterOptinVideoReward extends RegisterOptinVideoReward {
	void execute(int loansPackId, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback);
}
