package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AdsOptinEntity;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSectionFactoryImpl;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The opt-in video sections of the ads config ("video_rewards"), typed by AdOptinType. A section
 * that is not configured is absent from the map, so getSections().get(type) returns null.
 */
public class AdsOptinConfig {
	private HashMap<AdOptinType, AdOptinSection> sections = new HashMap<>();

	private AdsOptinConfig() {}

	public static AdsOptinConfig newInstance(AdsOptinEntity entity) {
		AdsOptinConfig config = new AdsOptinConfig();
		if(entity == null) return config;
		try {
			config.sections = new AdOptinSectionFactoryImpl().getSections(new JSONObject(new Gson().toJson(entity)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return config;
	}

	public HashMap<AdOptinType, AdOptinSection> getSections() { return sections; }
}
