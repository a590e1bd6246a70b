package com.fennenex.ads.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.metrics.model.MetricAdInfo;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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
		String response;
		try { response = Connect.getInstance().execute(obtainUrl(), obtainPost()); }
		catch (IOException e) { notifyOnConnectionError(e.getMessage()); return; }

		try
		{
			updateData(response);
			JSONObject jsonResponse = new JSONObject(response);
			if (ErrorManager.getInstance().check(jsonResponse)) notifyStatusServerError(jsonResponse);
			else mainThread.post(() -> callback.onRegisteredOptinVideoReward());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
		}
	}

	protected abstract Map<String, String> obtainPost();

	protected abstract String obtainUrl();
}
