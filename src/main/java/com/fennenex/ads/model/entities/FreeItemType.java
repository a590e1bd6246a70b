package com.fennenex.ads.model.entities;

import com.google.gson.annotations.SerializedName;

/**
 * What a free item of the shop does: watch a video, open an offer wall or the surveys, or link
 * an account. Gson reads it from the item's "type".
 */
public enum FreeItemType {
	UNKNOWN ("unknown"),
	@SerializedName("videos") VIDEOS ("videos"),
	@SerializedName("tapjoy") TAPJOY ("tapjoy"),
	@SerializedName("tapresearch") TAPRESEARCH ("tapresearch"),
	@SerializedName("ftb") FTB ("ftb"),
	@SerializedName("mail") MAIL ("mail"),
	@SerializedName("facebook") FACEBOOK ("facebook");

	private final String value;

	FreeItemType(String value) { this.value = value; }

	public String getId() { return value; }
}
