package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/** Registers the milestone video for the given milestone and its cash. */
public interface MilestonesRegisterOptinVideoReward extends RegisterOptinVideoReward {
	void execute(int milestoneId, int milestoneCash, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback);
}
