/*
 * Registers a watched opt-in video on the server for the given tournament id.
 */
package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

public interface TournamentsRegisterOptinVideoReward extends RegisterOptinVideoReward {
	void execute(int tournamentId, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback);
}
