package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.StartAppEntity;

/** StartApp settings of the ads config; a null entity leaves the app id empty. */
public class StartAppConfig {
	private String appId = "";

	private StartAppConfig() {}

	public static StartAppConfig newInstance(StartAppEntity entity) {
		StartAppConfig config = new StartAppConfig();
		if(entity != null && entity.getAppId() != null) config.appId = entity.getAppId();
		return config;
	}
}
