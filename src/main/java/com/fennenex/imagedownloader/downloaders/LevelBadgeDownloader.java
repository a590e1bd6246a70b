/*
 * Builds badge addresses from ImageDownloader's current base and prefix and loads them through its
 * cache.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.imagedownloader.ImageDownloader;

/**
 * Player level badges: base + prefix + ".icon_level_2016_<level>.png".
 */
public class LevelBadgeDownloader {

	public String getUrl(int level) {
		// The level is not padded: 4 gives ".icon_level_2016_4.png" and 12 gives
		// ".icon_level_2016_12.png".
		return ImageDownloader.getInstance().getUrl() + ".icon_level_2016_" + level + ".png";
	}

	public void setImage(ImageView iv, int level) {
		ImageDownloader.getInstance().setImageCache(getUrl(level), iv);
	}
}
