package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/** Registers the job video for the given job type. */
public interface JobsRegisterOptinVideoReward extends RegisterOptinVideoReward {
	void execute(int jobType, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback);
}
