package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "charboost" block of the ads config: the Chartboost app credentials. */
public class ChartboostEntity {
	@Expose
	@SerializedName("app_id") private String appId = "";
	@Expose
	@SerializedName("app_signature") private String appSignature = "";

	public String getAppId() { return appId; }

	public String getAppSignature() { return appSignature; }
}
