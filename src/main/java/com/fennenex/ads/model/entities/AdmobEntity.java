package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "admob" block of the ads config. */
public class AdmobEntity {
	@Expose
	@SerializedName("app_id") private String appId = "";

	public String getAppId() { return appId; }
}
