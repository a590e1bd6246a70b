package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "daily_bonus" opt-in section: what the daily bonus video adds to the day's reward, by reward type. */
public class AdOptinSectionDailyBonus implements AdOptinSection {
	@Expose
	@SerializedName("extra_coins") private int extraCoins;
	@Expose
	@SerializedName("extra_cash") private int extraCash;
	/** Fraction of the equipment matches added, e.g. 0.5 adds half. */
	@Expose
	@SerializedName("extra_bonus_percent") private float extraBonusPercent;
	@Expose
	@SerializedName("extra_renewals_days") private int extraRenewalsDays;

	public int getExtraCoins() { return extraCoins; }

	public int getExtraCash() { return extraCash; }

	public float getExtraBonusPercent() { return extraBonusPercent; }

	public int getExtraRenewalsDays() { return extraRenewalsDays; }
}
