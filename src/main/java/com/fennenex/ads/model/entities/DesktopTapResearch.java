package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "desktop_tapresearch" block of the ads config: whether the desktop version shows the TapResearch surveys. */
public class DesktopTapResearch {
	@Expose
	@SerializedName("enable") private int enable;
}
