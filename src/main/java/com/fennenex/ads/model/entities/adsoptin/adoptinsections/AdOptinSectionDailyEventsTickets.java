package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The "free_daily_events_tickets" opt-in section: the daily events tickets a video gives. */
public class AdOptinSectionDailyEventsTickets implements AdOptinSection {
	@Expose
	@SerializedName("daily_tickets") private int dailyTickets;

	public int getDailyTickets() { return dailyTickets; }
}
