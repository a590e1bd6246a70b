/*
 * Turns a ChartboostEntity into the two Chartboost credentials. Each null becomes an empty string,
 * so neither getter ever returns null.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.ChartboostEntity;

/** Chartboost credentials of the ads config; a null entity leaves both empty. */
public class ChartboostConfig {
	private String appId = "";
	private String appSignature = "";

	private ChartboostConfig() {}

	public static ChartboostConfig newInstance(ChartboostEntity entity) {
		ChartboostConfig config = new ChartboostConfig();
		// Each value is checked on its own, so a null id still keeps a present signature.
		if(entity != null) {
			if(entity.getAppId() != null) config.appId = entity.getAppId();
			if(entity.getAppSignature() != null) config.appSignature = entity.getAppSignature();
		}
		return config;
	}

	public String getAppId() { return appId; }

	public String getAppSignature() { return appSignature; }
}
