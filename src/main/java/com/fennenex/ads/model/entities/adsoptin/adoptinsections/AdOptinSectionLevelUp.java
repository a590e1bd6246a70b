package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "level_up" opt-in section: the fraction of the level-up coins the video adds (0.25 = 25%). */
public class AdOptinSectionLevelUp implements AdOptinSection {
	@Expose
	@SerializedName("extra_coins_percent") private float extraCoinsPercent;

	public float getExtraCoinsPercent() { return extraCoinsPercent; }
}
