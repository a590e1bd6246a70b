/*
 * Contract for granting a video reward. execute takes the placement, amount, token and metrics,
 * and the callback receives the reply typed as T along with the placement and amount.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;

public interface UserVideoReward <T> extends Interactor
{
	void execute(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo, Callback<T> callback);

	interface Callback<T> extends Interactor.Callback {
		void onUserVideoRewarded(VideoLocation videoLocation, T data, int amount);
	}
}
