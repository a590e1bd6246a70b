package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "desktop_videos_cash" block of the ads config: whether the desktop version shows the free cash videos. */
public class DesktopVideosCash {
	@Expose
	@SerializedName("enable") private int enable;
}
