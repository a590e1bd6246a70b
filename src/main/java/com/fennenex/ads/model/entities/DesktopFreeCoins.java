package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "desktop_free_coins" block of the ads config: whether the desktop version shows the free coins button. */
public class DesktopFreeCoins {
	@Expose
	@SerializedName("enable") private int enable;
}
