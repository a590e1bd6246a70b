package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "tapjoy" block of the ads config: whether the offer walls are on, and the SDK key. */
public class TapjoyEntity {
	@Expose
	@SerializedName("enable") private int enable;
	@Expose
	@SerializedName("key") private String key = "";

	/** Only 1 enables it. */
	public boolean isEnable() { return enable == 1; }

	public String getKey() { return key; }
}
