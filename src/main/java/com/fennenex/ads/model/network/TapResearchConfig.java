package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.TapResearchEntity;

/** TapResearch settings of the ads config; a null entity leaves the surveys disabled. */
public class TapResearchConfig {
	private boolean enable;
	private String apiToken = "";

	private TapResearchConfig() {}

	public static TapResearchConfig newInstance(TapResearchEntity entity) {
		TapResearchConfig config = new TapResearchConfig();
		if(entity != null) {
			config.enable = entity.isEnable();
			if(entity.getApiToken() != null) config.apiToken = entity.getApiToken();
		}
		return config;
	}

	public boolean isEnable() { return enable; }
}
