/*
 * Decides whether a rewarded video may play and, if so, plays it. Each request first passes the
 * capping check, then is reported through tracking and metrics, then is shown if the ad is loaded.
 * setCustomRewardedVideoAd must be called before any other method, because each of them uses that
 * ad.
 */
package com.fennenex.ads.mainads;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.core.MainActivity;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;

class VideoManager
{
	private AdsManager adsManager;
	/**
	 * Capping singleton fetched once, when the manager is built.
	 */
	private AdsCappingManager adsCappingManager = AdsCappingManager.getInstance();

	private CustomRewardedVideoAd customRewardedVideoAd;

	VideoManager(AdsManager adsManager)
	{
		this.adsManager = adsManager;
	}

	void setCustomRewardedVideoAd(CustomRewardedVideoAd customRewardedVideoAd)
	{
		this.customRewardedVideoAd = customRewardedVideoAd;
	}

	void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback, MainActivity mainActivity)
	{
		// A capped location reports an error right away, with no tracking event and no metric.
		if(!adsCappingManager.hasToShowVideo(videoLocation))
		{
			if(videoCallback != null)
				videoCallback.onError();

			return;
		}

		AppsFlyerManager.getInstance().trackEvent(mainActivity, "af_ad_view");

		MetricAdInfo metricAdInfo = new MetricAdInfo
				.MetricAdInfoBuilder()
				.setPlacement(videoLocation.getId())
				.setNetwork("appodeal")
				.setThirdPartyNetwork(customRewardedVideoAd.getMediationAdapterClassName())
				.setAdType("videos")
				.build();

		// The metric counts the request whether or not an ad is loaded.
		Metrics.getInstance().sendAdRequest(metricAdInfo);

		if(customRewardedVideoAd.isLoaded())
		{
			customRewardedVideoAd.show(videoLocation);
			if(videoCallback != null)
				videoCallback.onVideoLoaded();
		}
		else
		{
			// Only when a callback was given is caching restarted for the next request before the
			// error is reported.
			if(videoCallback != null)
			{
				customRewardedVideoAd.cache();
				videoCallback.onError();
			}
		}
	}

	void loadOptinVideo(VideoLocation videoLocation)
	{
		customRewardedVideoAd.showOptinVideo(videoLocation);
	}

	void attachOptinVideoCallback(OptinVideoCallback optinVideoCallback)
	{
		customRewardedVideoAd.attachOptinVideoCallback(optinVideoCallback);
	}

	void detachOptinVideoCallback(OptinVideoCallback optinVideoCallback)
	{
		customRewardedVideoAd.detachOptinVideoCallback(optinVideoCallback);
	}
}
