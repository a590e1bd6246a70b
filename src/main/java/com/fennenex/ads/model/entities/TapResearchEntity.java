package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "tapresearch" block of the ads config: whether surveys are on, and the API token. */
public class TapResearchEntity {
	@Expose
	@SerializedName("enable") private int enable;
	@Expose
	@SerializedName("api_token") private String apiToken = "";

	/** Only 1 enables it. */
	public boolean isEnable() { return enable == 1; }

	public String getApiToken() { return apiToken; }
}
