package com.fennenex.ads.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;

/** Registers on the server that an opt-in video was watched, so its extra reward is granted. */
public interface RegisterOptinVideoReward extends Interactor {
	void execute(MetricAdInfo metricAdInfo, Callback callback);

	interface Callback extends Interactor.Callback {
		void onRegisteredOptinVideoReward();
	}
}
