package com.fennenex.ads.interactor;

import com.fennenex.executor.InteractorImpl;
import com.fennenex.metrics.model.MetricAdInfo;

import java.util.Map;


/**
 * Posts a watched opt-in video to the server on the interactors' executor: each subclass gives
 * the endpoint and the parameters (built from metricAdInfo and its own values). The reply's user
 * data is applied, then the callback hears of success or of the error, on the main thread.
 */
public abstract class RegisterOptinVideoRewardImpl extends InteractorImpl implements RegisterOptinVideoReward {

	protected MetricAdInfo metricAdInfo;
	private RegisterOptinVideoReward.Callback callback;

	@Override
	public void execute(MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback)
	{
		this.callback = callback;
		super.callback = callback;
		this.metricAdInfo = metricAdInfo;
		threadExecutor.run(this);
	}

	@Override
	public void run()
	{
		if (request(obtainUrl(), obtainPost()) != null) mainThread.post(() -> callback.onRegisteredOptinVideoReward());
	}

	protected abstract Map<String, String> obtainPost();

	protected abstract String obtainUrl();
}
