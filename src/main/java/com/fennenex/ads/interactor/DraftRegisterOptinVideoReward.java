package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/** Registers the draft video, which discounts the negotiation with the given player. */
public interface DraftRegisterOptinVideoReward extends RegisterOptinVideoReward {
	void execute(int playerId, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback);
}
