/*
 * Holds the four jobs opt-in values that Gson reads from the JSON keys named in @SerializedName,
 * and read-only getters expose them.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "jobs" opt-in section: what the job video saves or adds, as fractions (0.25 = 25%) or days. */
public class AdOptinSectionJobs implements AdOptinSection {
	/**
	 * A key missing from the JSON leaves the field at 0, so the getter reads as no saving.
	 */
	@Expose
	@SerializedName("save_time_percent") private float saveTimePercent;
	@Expose
	@SerializedName("extra_bonus_percent") private float extraBonusPercent;
	@Expose
	@SerializedName("extra_cash_percent") private float extraCashPercent;
	/**
	 * A whole number of days, unlike the three floats above, which are fractions.
	 */
	@Expose
	@SerializedName("extra_renewals_days") private int extraRenewalsDays;

	public float getSaveTimePercent() { return saveTimePercent; }

	public float getExtraBonusPercent() { return extraBonusPercent; }

	public float getExtraCashPercent() { return extraCashPercent; }

	public int getExtraRenewalsDays() { return extraRenewalsDays; }
}
