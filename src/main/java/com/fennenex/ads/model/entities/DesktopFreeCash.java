package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "desktop_free_cash" block of the ads config: whether the desktop version shows the free cash button. */
public class DesktopFreeCash {
	@Expose
	@SerializedName("enable") private int enable;
}
