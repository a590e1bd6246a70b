package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AppodealEntity;

/** Appodeal settings of the ads config; a null entity leaves the security token empty. */
public class AppodealConfig {
	private String securityToken = "";

	private AppodealConfig() {}

	public static AppodealConfig newInstance(AppodealEntity entity) {
		AppodealConfig config = new AppodealConfig();
		if(entity != null && entity.getSecurityToken() != null) config.securityToken = entity.getSecurityToken();
		return config;
	}

	public String getSecurityToken() { return securityToken; }
}
