/*
 * Builds employee image addresses at call time from ImageDownloader's base and prefix; setImage
 * loads the variant-less address through the cache.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.imagedownloader.ImageDownloader;

/**
 * Employee pictures: ".employee_<id>.png" for Normal, ".employee_popup_<id>.png" for Popup and
 * ".employee_mini_<id>[_<variant>].png" for Mini, after base + prefix.
 */
public class EmployeeDownloader {

	public enum ImageType {
		Normal, Popup, Mini
	}

	public static String getUrl(int id, ImageType type) {
		return getName(id, type) + ".png";
	}

	public static String getUrl(int id, ImageType type, int variant) {
		// Mini with id 5 and variant 2 gives ".employee_mini_5_2.png".
		return getName(id, type) + "_" + variant + ".png";
	}

	private static String getName(int id, ImageType type) {
		// Normal adds nothing and the other types add their lowercased name, so Popup with id 3
		// gives ".employee_popup_3".
		String kind = type == ImageType.Normal ? "" : "_" + type.name().toLowerCase();
		return ImageDownloader.getInstance().getUrl() + ".employee" + kind + "_" + id;
	}

	public void setImage(ImageView iv, int id, ImageType type) {
		ImageDownloader.getInstance().setImageCache(getUrl(id, type), iv);
	}
}
