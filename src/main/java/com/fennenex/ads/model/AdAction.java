package com.fennenex.ads.model;

/**
 * The user actions that may be followed by an interstitial. The ids are the keys of the
 * "interstitials" map of the ads config and the placements sent with the ad metrics.
 */
public enum AdAction
{
	UNKNOWN ("unknown"),
	IMPROVE_PLAYER ("improve_player");

	private final String value;

	AdAction(String value) { this.value = value; }

	/**
	 * An unknown or null id returns UNKNOWN.
	 */
	public static AdAction getAdAction(String id)
	{
		for(AdAction adAction : AdAction.values())
			if(adAction.getId().equals(id))
				return adAction;

		return UNKNOWN;
	}

	public String getId() { return value; }
}
