package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "desktop_videos" block of the ads config: whether the desktop version shows the free coins videos. */
public class DesktopVideos {
	@Expose
	@SerializedName("enable") private int enable;
}
