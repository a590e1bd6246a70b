package com.fennenex.ads.adscapping;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Decides whether an ad may be shown now. The rules come from the "capping" object of the ads
 * config, by ad type ("videos", "interstitial"...) and placement id (VideoLocation or AdAction
 * id): at most max_per_day shows a calendar day and at least interval seconds between two shows.
 * A placement without a rule is not capped. The shows are counted as the ad callbacks report
 * them through setPlacementShown, for as long as the app runs.
 */
public class AdsCappingManager {
	private static final String VIDEOS = "videos";
	private static final String INTERSTITIAL = "interstitial";

	private static AdsCappingManager instance;

	private Map<String, Map<String, Rule>> rules = new HashMap<>();
	/** Show times (ms) by "adType#placement": today's, plus the last one. */
	private final Map<String, List<Long>> shows = new HashMap<>();

	private static class Rule {
		@SerializedName("max_per_day") Integer maxPerDay;
		@SerializedName("interval") Integer interval;
	}

	private AdsCappingManager() {}

	public static synchronized AdsCappingManager getInstance() {
		if (instance == null) instance = new AdsCappingManager();
		return instance;
	}

	/** Replaces the rules; a null object leaves every placement uncapped. Shows already counted stay. */
	public synchronized void setRules(JSONObject capping) {
		Map<String, Map<String, Rule>> parsed = null;
		if (capping != null) {
			Type type = new TypeToken<Map<String, Map<String, Rule>>>(){}.getType();
			parsed = new Gson().fromJson(capping.toString(), type);
		}
		rules = parsed != null ? parsed : new HashMap<>();
	}

	/** Videos need the ads config loaded and the location's capping to allow one now. */
	public synchronized boolean hasToShowVideo(VideoLocation videoLocation) {
		if (!AdsManagerSingleton.getInstance().isSDKLoaded()) return false;
		return nextShowTime(VIDEOS, videoLocation.getId()) <= System.currentTimeMillis();
	}

	/**
	 * Interstitials need the ads config loaded, the action's capping to allow one now, and then
	 * pass the action's occurrence probability of the interstitials config.
	 */
	public synchronized boolean hasToShowInterstitial(AdAction adAction) {
		AdsManager adsManager = AdsManagerSingleton.getInstance();
		if (!adsManager.isSDKLoaded()) return false;
		if (nextShowTime(INTERSTITIAL, adAction.getId()) > System.currentTimeMillis()) return false;
		return adsManager.getInterstitialConfig().hasToShowAd(adAction);
	}

	/** Counts one show of the ad's type and placement. */
	public synchronized void setPlacementShown(MetricAdInfo adInfo) {
		String key = adInfo.getAdType() + "#" + adInfo.getPlacement();
		List<Long> times = shows.get(key);
		if (times == null) shows.put(key, times = new ArrayList<>());
		times.add(System.currentTimeMillis());
	}

	/**
	 * When (ms) the next show may happen: the last show plus the interval, or tomorrow's start
	 * once today's maximum is reached; 0 when nothing holds it back.
	 */
	private long nextShowTime(String adType, String placement) {
		Map<String, Rule> typeRules = rules.get(adType);
		Rule rule = typeRules == null ? null : typeRules.get(placement);
		if (rule == null) return 0;

		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long todayStart = day.getTimeInMillis();

		long last = 0;
		int today = 0;
		List<Long> times = shows.get(adType + "#" + placement);
		if (times != null && !times.isEmpty()) {
			last = times.get(times.size() - 1);
			for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
				long time = it.next();
				if (time < todayStart && time != last) it.remove();
			}
			today = last >= todayStart ? times.size() : 0;
		}

		long next = 0;
		if (last > 0 && rule.interval != null && rule.interval > 0) next = last + rule.interval * 1000L;
		if (rule.maxPerDay != null && today >= rule.maxPerDay) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			next = Math.max(next, day.getTimeInMillis());
		}
		return next;
	}
}
