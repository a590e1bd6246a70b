package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "startapp" block of the ads config. */
public class StartAppEntity {
	@Expose
	@SerializedName("app_id") private String appId = "";

	public String getAppId() { return appId; }
}
