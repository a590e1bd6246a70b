package com.fennenex.ads.model.entities.adsoptin;

import java.util.HashMap;

import org.json.JSONObject;

/** Builds the typed opt-in sections from the "video_rewards" JSON object. */
public interface AdOptinSectionFactory {
	HashMap<AdOptinType, AdOptinSection> getSections(JSONObject jsonData);
}
