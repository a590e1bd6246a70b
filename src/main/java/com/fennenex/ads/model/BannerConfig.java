package com.fennenex.ads.model;

import java.util.HashMap;
import java.util.Map;

/**
 * How often a banner shows on each screen: the "banners" map of the ads config, keyed by the
 * AdLocation ids, with the probability of showing it (0 to 1).
 */
public class BannerConfig
{
	private Map<AdLocation, Float> ocurrency = new HashMap<>();

	private BannerConfig() {}

	/**
	 * A null map leaves the table empty; keys that match no AdLocation id go to UNKNOWN.
	 */
	public static BannerConfig newInstance(Map<String, Float> bannersConfig)
	{
		BannerConfig banner = new BannerConfig();
		if(bannersConfig != null)
			for(String adLocation : bannersConfig.keySet())
				banner.ocurrency.put(AdLocation.getAdLocation(adLocation), bannersConfig.get(adLocation));

		return banner;
	}
}
