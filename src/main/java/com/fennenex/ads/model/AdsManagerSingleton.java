package com.fennenex.ads.model;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.entities.AdEntity;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Holds the app's ads configuration. Until the login hands over its "publicidad" block, the
 * configuration is the empty one (no SDK loaded, no opt-in sections).
 */
public class AdsManagerSingleton {
	private static AdsManager instance;

	private AdsManagerSingleton() {}

	public static synchronized AdsManager getInstance() {
		if(instance == null) instance = AdsManager.newInstance(null);
		return instance;
	}

	/**
	 * Parses the "publicidad" block with Gson into AdEntity and replaces the configuration; its
	 * "capping" object gives AdsCappingManager its rules.
	 */
	public static synchronized void initializeAds(JSONObject publicidad) {
		AdEntity adEntity = new Gson().fromJson(publicidad.toString(), AdEntity.class);
		instance = AdsManager.newInstance(adEntity);
		AdsCappingManager.getInstance().setRules(publicidad.optJSONObject("capping"));
	}
}
