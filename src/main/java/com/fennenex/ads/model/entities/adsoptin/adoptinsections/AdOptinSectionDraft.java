package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "draft" opt-in section: the coins the video takes off a draft negotiation. */
public class AdOptinSectionDraft implements AdOptinSection {
	@Expose
	@SerializedName("coins_discount") private int coinsDiscount;

	public int getCoinsDiscount() { return coinsDiscount; }
}
