package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "playerLevelUp" opt-in section: the fraction of a player improvement time the video takes off (0.25 = 25%). */
public class AdOptinSectionImprovePlayer implements AdOptinSection {
	@Expose
	@SerializedName("save_time_percent") private float saveTimePercent;

	public float getSaveTimePercent() { return saveTimePercent; }
}
