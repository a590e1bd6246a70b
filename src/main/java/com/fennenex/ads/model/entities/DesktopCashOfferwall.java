package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "desktop_tapjoy_cash" block of the ads config: whether the desktop version shows the cash offer wall. */
public class DesktopCashOfferwall {
	@Expose
	@SerializedName("enable") private int enable;
}
