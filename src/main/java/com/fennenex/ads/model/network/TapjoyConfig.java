package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.TapjoyEntity;

/** Tapjoy settings of the ads config; a null entity leaves the offer walls disabled. */
public class TapjoyConfig {
	private boolean enable;
	private String key = "";

	private TapjoyConfig() {}

	public static TapjoyConfig newInstance(TapjoyEntity entity) {
		TapjoyConfig config = new TapjoyConfig();
		if(entity != null) {
			config.enable = entity.isEnable();
			if(entity.getKey() != null) config.key = entity.getKey();
		}
		return config;
	}

	public boolean isEnable() { return enable; }

	public String getKey() { return key; }
}
