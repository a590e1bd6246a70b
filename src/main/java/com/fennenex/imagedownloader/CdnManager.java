package com.fennenex.imagedownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

import com.fennenex.data.Config;

/**
 * Locates images on the CDN and keeps the CDN settings between launches, so the splash and the
 * first screens can use them before the server's configuration arrives. Addresses are built
 * from Config.config_cdn_base_url and the image prefixes at call time, as
 * base + prefix (+ subprefix) + "." + name, e.g. base + "nfl" + ".r_42.png".
 */
public class CdnManager {

	private static final String PREFS = "cdn_manager";
	private static final String KEY_BASE_URL = "cdn_base_url";
	private static final String KEY_LICENSED_IMAGES = "licensed_images";

	private final Context context;

	public CdnManager(Context context) {
		this.context = context.getApplicationContext();
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The licensed-images flag saved by the last configuration; false before any was saved.
	 */
	public boolean getLicensedImages() {
		return getPreferences().getBoolean(KEY_LICENSED_IMAGES, false);
	}

	public void saveLicensedImages(boolean licensedImages) {
		getPreferences().edit().putBoolean(KEY_LICENSED_IMAGES, licensedImages).apply();
	}

	/**
	 * Restores the saved CDN base url into Config when Config has none yet, and returns this
	 * manager as the locator to use.
	 */
	public CdnManager loadCdn() {
		String saved = getPreferences().getString(KEY_BASE_URL, "");
		if ((Config.config_cdn_base_url == null || Config.config_cdn_base_url.isEmpty()) && !saved.isEmpty())
			Config.config_cdn_base_url = saved;
		return this;
	}

	/**
	 * Saves the CDN the given locator points at (the current Config values) for the next launch.
	 */
	public void saveCdn(CdnManager cdn) {
		if (Config.config_cdn_base_url != null && !Config.config_cdn_base_url.isEmpty())
			getPreferences().edit().putString(KEY_BASE_URL, Config.config_cdn_base_url).apply();
	}

	public String getFullName(String name) {
		return getFullName(name, false);
	}

	/**
	 * @param withSubprefix If true, the image subprefix goes after the prefix
	 */
	public String getFullName(String name, boolean withSubprefix) {
		return ImageDownloader.getInstance().getUrl(withSubprefix) + "." + name;
	}

	/**
	 * CDN address of the image that has the same file name as the given drawable, e.g.
	 * R.drawable.legal_background_nflpa gives base + prefix + ".legal_background_nflpa.png".
	 */
	public String getImageResName(int resId) {
		TypedValue value = new TypedValue();
		context.getResources().getValue(resId, value, true);
		String file = value.string != null ? value.string.toString() : "";
		file = file.substring(file.lastIndexOf('/') + 1);
		if (file.isEmpty() || !file.contains("."))
			file = context.getResources().getResourceEntryName(resId) + ".png";
		return getFullName(file);
	}
}
