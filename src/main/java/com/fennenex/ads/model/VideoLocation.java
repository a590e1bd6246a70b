/*
 * Each constant pairs its id with a VideoRewardData made once, when the enum loads. Several places
 * share a currency and endpoint: both free coins places use the coins endpoint, and both free cash
 * places use the cash one. They differ only by id, so each has its own capping rule and its own
 * metric placement.
 */
package com.fennenex.ads.model;

import com.fennenex.data.VideoRewardData;

/**
 * The places where a rewarded video can be watched. The id is the placement sent with the ad
 * metrics and the key of the video capping rules; the reward data names the Appodeal placement
 * (reward currency) and the server endpoint that registers the watched video.
 */
public enum VideoLocation
{
	/**
	 * UNKNOWN uses the "default" currency and the general registerVideoWatched endpoint.
	 */
	UNKNOWN ("unknown", "default", "Advertisements/registerVideoWatched"),
	/**
	 * The home button variant below uses the same currency and endpoint; only its id, and so its
	 * capping count, is separate.
	 */
	FREE_COINS ("free_coins", "coins", "Advertisements/registerCoinsVideoWatched"),
	FREE_COINS_HOME_BUTTON ("free_coins_home_button", "coins", "Advertisements/registerCoinsVideoWatched"),
	FREE_CASH ("free_cash", "cash", "Advertisements/registerCashVideoWatched"),
	FREE_CASH_HOME_BUTTON ("free_cash_home_button", "cash", "Advertisements/registerCashVideoWatched"),
	FREE_ENERGY ("free_energy", "energy", "Advertisements/registerEnergyRewardVideoWatched"),
	DAILY_BONUS ("daily_bonus", "daily_bonus", "Advertisements/registerDailyRewardVideoWatched"),
	JOBS ("jobs", "jobs", "Advertisements/registerJobRewardVideoWatched"),
	LEVEL_UP ("level_up", "level_up", "Advertisements/registerLevelUpRewardVideoWatched"),
	IMPROVE_PLAYER ("improve_player", "improve_player", "Advertisements/registerLevelUpPlayerRewardVideoWatched"),
	DRAFT ("draft", "draft", "Advertisements/registerDraftRewardVideoWatched"),
	MILESTONES ("milestones", "milestones", "Advertisements/registerMilestoneRewardVideoWatched"),
	TOURNAMENTS ("tournaments", "tournaments", "Advertisements/registerTournamentRewardVideoWatched"),
	FREE_EVENT_PACK_PLAYERS ("free_event_pack_players", "free_event_pack_players", "Advertisements/registerEventPackPlayersVideoWatched"),
	DAILY_EVENTS_TICKETS ("daily_events_tickets", "daily_events_tickets", "Advertisements/registerDailyEventsTicketsVideoWatched"),
	DAILY_EVENT_REPEAT ("daily_event_repeat", "daily_event_repeat", "Advertisements/registerDailyEventRepeatVideoWatched"),
	DAILY_EVENT_DOUBLE ("daily_event_double", "daily_event_double", "Advertisements/registerDailyEventDoubleVideoWatched"),
	EVENT_PLAYER_CHANGE ("event_player_change", "event_player_change", "Advertisements/registerEventPlayerChangeVideoWatched"),
	EVENT_PLAYER_RECOVERY ("event_player_recovery", "event_player_recovery", "Advertisements/registerEventPlayerRecoveryVideoWatched"),
	/**
	 * The currency name need not match the id: "tickets" here, against the id "free_tickets".
	 */
	FREE_TICKETS ("free_tickets", "tickets", "Advertisements/registerTicketsVideoWatched"),
	REWARDED_VIDEO_DAILY_TASKS ("rewarded_video_daily_tasks", "daily_tasks", "Advertisements/registerDailyTasksVideoWatched"),
	SUMMER_BOOSTER ("summer_booster", "summer_booster", "Advertisements/registerSummerBoosterVideoWatched");

	private final String value;
	private final VideoRewardData videoRewardData;

	/**
	 * Each constant keeps the one VideoRewardData built here, so getVideoRewardData returns the
	 * same object on every call.
	 */
	VideoLocation(String value, String currencyName, String endpoint)
	{
		this.value = value;
		this.videoRewardData = new VideoRewardData(currencyName, endpoint);
	}

	/**
	 * Keep the ids distinct. Capping counts shows by type and id, so two constants with one id
	 * would share a single count.
	 */
	public String getId() { return value; }

	public VideoRewardData getVideoRewardData() { return videoRewardData; }
}
