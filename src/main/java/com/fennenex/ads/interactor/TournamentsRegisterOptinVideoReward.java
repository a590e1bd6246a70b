package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/** Registers the tournament rewards video for the given tournament. */
public interface TournamentsRegisterOptinVideoReward extends RegisterOptinVideoReward {
	void execute(int tournamentId, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback);
}
