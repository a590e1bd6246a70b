/*
 * Wires the main activity to Tapjoy offerwalls and a rewarded video ad, and hands video requests
 * to a VideoManager. updateAdNetworks must run before cache or any video call, because it creates
 * the VideoManager that they use and that loadAppodeal gives the rewarded ad to. cache connects to
 * Tapjoy in the background. Only after that connection succeeds does it build the shared placement
 * listener and the three offerwall placements, so the launch methods do nothing while those
 * placements are still null. Each launch sends a request metric, and only when content is ready
 * does it show the offerwall and record the show for capping.
 */
package com.fennenex.ads.mainads;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.busevents.ads.OnTapjoyConnected;
import com.fennenex.compat.Compatibility;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

public class MainAdsImpl implements MainAds
{
	/**
	 * Null until the Tapjoy connection succeeds; launchTapjoyOfferWall passes it on and
	 * launchCustomTapjoyOfferwall skips null placements.
	 */
	private TJPlacement tjCoinsOfferwallPlacement;
	private TJPlacement tjCashOfferwallPlacement;
	private TJPlacement tjAppLaunchOfferwallPlacement;

	private VideoManager videoManager;

	/**
	 * Assigned only in onConnectSuccess and shared by the three offerwall placements and by
	 * placements built in sendTapjoyEvent.
	 */
	private TJPlacementListener placementListener;
	private MainActivity mainActivity;
	private Lifecycle lifecycle;

	private AdsManager adsManager;

	public MainAdsImpl(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
		// Kept so that loadAppodeal can register the rewarded video ad as an observer of the main
		// activity's lifecycle.
		lifecycle = mainActivity.getLifecycle();
	}

	@Override
	public void onPause(Activity activity) {}

	@Override
	public void onResume(Activity activity) {}

	@Override
	public void onDestroy(Activity activity) {}

	@Override
	public void onBackPressed(Activity activity) {}

	@Override
	public void onStop(Activity activity)
	{
		// Of the activity lifecycle hooks, only stop and start are passed on to Tapjoy; the others
		// are empty.
		Tapjoy.onActivityStop(activity);
	}

	@Override
	public void onStart(Activity activity)
	{
		Tapjoy.onActivityStart(activity);
	}

	@Override
	public void updateAdNetworks(AdsManager adsManager)
	{
		// Each call builds a fresh VideoManager that holds no rewarded ad until cache runs
		// loadAppodeal again.
		this.adsManager = adsManager;
		videoManager = new VideoManager(adsManager);
	}

	@Override
	public void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback)
	{
		videoManager.loadVideo(videoLocation, videoCallback, mainActivity);
	}

	@Override
	public void loadOptinVideo(VideoLocation videoLocation)
	{
		videoManager.loadOptinVideo(videoLocation);
	}

	@Override
	public void cache(final Activity activity)
	{
		// When Tapjoy is disabled, the connect step is skipped but the rewarded video is still
		// loaded below.
		if(adsManager.getTapjoyConfig().isEnable())
		{
			String tapjoyKey = adsManager.getTapjoyConfig().getKey();

			Hashtable<String, Object> connectFlags = new Hashtable<>();
			// SDK logging follows the debuggable flag, as setDebugEnabled does after connect.
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", Compatibility.debuggable);

			// The connect call returns before the result arrives, so all placement setup happens
			// in the listener.
			Tapjoy.connect(activity.getApplicationContext(), tapjoyKey, connectFlags, new TJConnectListener()
			{
				@Override
				public void onConnectSuccess()
				{
					Functions.myLog("MainAdsImpl", "onConnectSuccess");

					placementListener = new TJPlacementListener()
					{
						@Override
						public void onRequestSuccess(TJPlacement placement)
						{
							Functions.myLog("MainAdsImpl", "onRequestSuccess (" + placement.getName() + ")");
						}

						@Override
						public void onRequestFailure(TJPlacement placement, TJError error)
						{
							Functions.myLog("MainAdsImpl", "onRequestFailure (" + placement.getName() + ")");
						}

						@Override
						public void onContentReady(TJPlacement placement)
						{
							Functions.myLog("MainAdsImpl", "onContentReady (" + placement.getName() + ")");
						}

						@Override
						public void onContentShow(TJPlacement placement)
						{
							Functions.myLog("MainAdsImpl", "onContentShow (" + placement.getName() + ")");
						}

						@Override
						public void onContentDismiss(TJPlacement placement)
						{
							Functions.myLog("MainAdsImpl", "onContentDismiss (" + placement.getName() + ")");
							// Content is requested again after each dismiss so the same placement
							// can be shown once more later.
							placement.requestContent();
						}

						@Override
						public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId)
						{
							Functions.myLog("MainAdsImpl", "onPurchaseRequest (" + placement.getName() + ")");
						}

						@Override
						public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity)
						{
							Functions.myLog("MainAdsImpl", "onRewardRequest (" + placement.getName() + ")");
						}

						@Override
						public void onClick(TJPlacement placement) {}
					};

					Usuario usuario = Usuario.getInstance();
					// The Tapjoy user id joins the server id and the user id with a colon, so
					// server "3" and user "123" give "3:123".
					Tapjoy.setUserID(Config.config_id_servidor + ":" + usuario.getUserId());

					tjCoinsOfferwallPlacement = new TJPlacement(activity, "offerwall_nfl", placementListener);
					tjCoinsOfferwallPlacement.requestContent();

					tjCashOfferwallPlacement = new TJPlacement(activity, "offerwall_cash_nfl", placementListener);
					tjCashOfferwallPlacement.requestContent();

					tjAppLaunchOfferwallPlacement = new TJPlacement(activity, "app_launch", placementListener);
					tjAppLaunchOfferwallPlacement.requestContent();

					// Posted only after all three placements have requested content, never on
					// connect failure.
					EventBus.getDefault().post(new OnTapjoyConnected());
				}

				@Override
				public void onConnectFailure()
				{
					Functions.myLog("MainAdsImpl", "onConnectFailure");
				}
			});

			Tapjoy.setDebugEnabled(Compatibility.debuggable);
		}
		loadAppodeal(activity);
	}

	private void loadAppodeal(Activity activity)
	{
		// The ad is built with the security token from the ad network config and starts caching at
		// once.
		CustomRewardedVideoAd customRewardedVideoAd = new CustomRewardedVideoAd(activity, adsManager.getAppodealConfig().getSecurityToken());
		customRewardedVideoAd.cache();

		videoManager.setCustomRewardedVideoAd(customRewardedVideoAd);
		// Registering it on the lifecycle lets the ad follow the main activity's state changes.
		lifecycle.addObserver(customRewardedVideoAd);
	}

	/**
	 * Type 1 opens the coins offerwall and type 2 the cash offerwall; any other value does
	 * nothing.
	 */
	@Override
	public void launchTapjoyOfferWall(final int type, boolean isCustomFreeCoins)
	{
		// 1: coins offerwall, 2: cash offerwall
		if(1 == type)
			launchCustomTapjoyOfferwall(tjCoinsOfferwallPlacement, VideoLocation.FREE_COINS_HOME_BUTTON, isCustomFreeCoins);
		else if(2 == type)
			launchCustomTapjoyOfferwall(tjCashOfferwallPlacement, VideoLocation.FREE_CASH_HOME_BUTTON, isCustomFreeCoins);
	}

	private void launchCustomTapjoyOfferwall(TJPlacement tjPlacement, VideoLocation videoLocation, boolean useCustomTapjoy)
	{
		if(tjPlacement != null)
		{
			AppsFlyerManager.getInstance().trackEvent(mainActivity, "af_ad_view");

			// With the custom flag the metric is keyed by the video location id, otherwise by the
			// Tapjoy placement name.
			String proxyId = useCustomTapjoy ? videoLocation.getId() : tjPlacement.getName();
			MetricAdInfo metricAdInfo = new MetricAdInfo
					.MetricAdInfoBuilder()
					.setPlacement(proxyId)
					.setNetwork("tapjoy")
					.setAdType("offerwall")
					.build();

			// The request metric is sent even when content is not ready, but capping records a
			// show only when content is actually shown.
			Metrics.getInstance().sendAdRequest(metricAdInfo);

			if(tjPlacement.isContentReady())
			{
				tjPlacement.showContent();
				AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
			}
		}
	}

	@Override
	public void launchAppLaunchTapjoyOfferWall(Context context)
	{
		if(tjAppLaunchOfferwallPlacement != null)
		{
			// Unlike the other offerwalls, this one is reported as "marketing_promo" and sends no
			// "af_ad_view" tracking event.
			MetricAdInfo metricAdInfo = new MetricAdInfo
					.MetricAdInfoBuilder()
					.setPlacement(tjAppLaunchOfferwallPlacement.getName())
					.setNetwork("tapjoy")
					.setAdType("marketing_promo")
					.build();

			Metrics.getInstance().sendAdRequest(metricAdInfo);

			if(tjAppLaunchOfferwallPlacement.isContentReady())
			{
				tjAppLaunchOfferwallPlacement.showContent();
				AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
			}
		}
	}

	@Override
	public void sendTapjoyEvent(Context context, String placementString)
	{
		// A new placement is built on every call; if Tapjoy is not connected, it is dropped
		// without requesting content.
		TJPlacement customPlacement = new TJPlacement(context, placementString, placementListener);
		if(Tapjoy.isConnected())
		{
			customPlacement.requestContent();
		}
	}

	@Override
	public void attachOptinVideoCallback(OptinVideoCallback optinVideoCallback)
	{
		videoManager.attachOptinVideoCallback(optinVideoCallback);
	}

	@Override
	public void detachOptinVideoCallback(OptinVideoCallback optinVideoCallback)
	{
		videoManager.detachOptinVideoCallback(optinVideoCallback);
	}
}
