package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AdmobEntity;

/** AdMob settings of the ads config; a null entity leaves the app id empty. */
public class AdmobConfig {
	private String appId = "";

	private AdmobConfig() {}

	public static AdmobConfig newInstance(AdmobEntity entity) {
		AdmobConfig config = new AdmobConfig();
		if(entity != null && entity.getAppId() != null) config.appId = entity.getAppId();
		return config;
	}
}
