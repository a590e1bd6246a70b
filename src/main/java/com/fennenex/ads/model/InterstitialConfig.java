/*
 * Holds, for each ad action, the probability of showing an interstitial, and draws at random to
 * decide each time.
 */
package com.fennenex.ads.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class InterstitialConfig
{
	private Map<AdAction, Float> ocurrency = new HashMap<>();
	private Random random = new Random();

	private InterstitialConfig() {}

	/**
	 * Keys are converted with AdAction.getAdAction; if two keys convert to the same action, the
	 * one processed later wins. A null map leaves the map empty, so hasToShowAd always returns
	 * false.
	 */
	public static InterstitialConfig newInstance(Map<String, Float> interstitialConfig)
	{
		InterstitialConfig interstitial = new InterstitialConfig();
		
		Map<AdAction, Float> interstitialsConfig = new HashMap<>();
		if(interstitialConfig != null)
		{
			for(String adAction : interstitialConfig.keySet())
				interstitialsConfig.put(AdAction.getAdAction(adAction), interstitialConfig.get(adAction));

            interstitial.ocurrency = interstitialsConfig;
        }
		return interstitial;
	}
	
	public boolean hasToShowAd(AdAction adAction)
	{
		if(!ocurrency.containsKey(adAction))
			return false;

		float occurrenceProbability = ocurrency.get(adAction);
		// Zero is rejected explicitly because nextFloat can return 0.0, and 0.0 <= 0 would pass.
		if(occurrenceProbability == 0)
			return false;

		// nextFloat is uniform in [0, 1), so 0.25 shows about one time in four and 1.0 or more
		// always shows.
		return random.nextFloat() <= occurrenceProbability;
	}
}
