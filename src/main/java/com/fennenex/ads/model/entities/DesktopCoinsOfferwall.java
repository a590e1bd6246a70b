package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "desktop_tapjoy" block of the ads config: whether the desktop version shows the coins offer wall. */
public class DesktopCoinsOfferwall {
	@Expose
	@SerializedName("enable") private int enable;
}
