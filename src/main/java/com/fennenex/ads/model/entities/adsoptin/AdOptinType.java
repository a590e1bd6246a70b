/*
 * Names the ad opt-in sections, each with the string id that getSections matches against JSON
 * keys. getType scans values() for an exact, case-sensitive match and falls back to UNKNOWN, so
 * "playerLevelUp" gives PLAYER_LEVEL_UP while "player_level_up" or null gives UNKNOWN.
 */
package com.fennenex.ads.model.entities.adsoptin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum AdOptinType {
	UNKNOWN ( "unknown" ),

	@Expose
	@SerializedName("daily_bonus") DAILY_BONUS ( "daily_bonus" ),
	@Expose
	@SerializedName("jobs") JOBS ( "jobs" ),

	ENERGY("energy"),
	TOURNAMENTS("tournaments"),
	MILESTONES("milestones"),
	LEVEL_UP("level_up"),
	PLAYER_LEVEL_UP("playerLevelUp"),
	DRAFT("draft"),
	DAILY_EVENTS_TICKETS("free_daily_events_tickets"),
	FREE_EVENT_PACK_PLAYERS("free_event_pack_players");

	private final String value;

	private AdOptinType(String value){
		this.value = value;
	}

	public static AdOptinType getType(String id) {

		for (AdOptinType type : AdOptinType.values()) {
			if (type.getId().equals(id)) {
				return type;
			}
		}

		return UNKNOWN;
	}

	public String getId(){
		return value;
	}
}
