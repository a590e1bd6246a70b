/*
 * Turns a JSON object whose keys name ad opt-in sections into a map from AdOptinType to a typed
 * section object. getSections walks every key and resolves it to an enum constant through
 * AdOptinType.getType. A switch then sends the key's nested object to the matching private helper,
 * which converts the org.json object to text and parses it with Gson into that section's class.
 * Keys that resolve to UNKNOWN match no case and are dropped, so the result holds at most one
 * entry per recognized type and is empty for an empty input.
 */
package com.fennenex.ads.model.entities.adsoptin;

import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyBonus;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyEventsTickets;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDraft;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionEnergy;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionFreeEventPackPlayers;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionImprovePlayer;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionJobs;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionLevelUp;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionMilestones;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionTournaments;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AdOptinSectionFactoryImpl implements AdOptinSectionFactory {

	/**
	 * One Gson instance is reused by every helper for all sections.
	 */
	private Gson gson = new Gson();

	@Override
	public HashMap<AdOptinType, AdOptinSection> getSections(JSONObject jsonData) {
		HashMap<AdOptinType, AdOptinSection> sectionsHash = new HashMap<>();

		for (Iterator<String> keys = jsonData.keys(); keys.hasNext();) {
			String key = keys.next();
			// A recognized key must hold a nested JSON object, because optJSONObject yields null
			// for any other value and each helper calls toString on what it receives.
			JSONObject jsonObject = jsonData.optJSONObject(key);

			// Unrecognized keys come back as UNKNOWN, which has no case below and so adds nothing
			// to the map.
			AdOptinType type = AdOptinType.getType(key);

			switch (type) {
				case DAILY_BONUS:
					sectionsHash.put(AdOptinType.DAILY_BONUS, obtainDailyBonus(jsonObject));
					break;
				case JOBS:
					sectionsHash.put(AdOptinType.JOBS, obtainJobs(jsonObject));
					break;
				case ENERGY:
					sectionsHash.put(AdOptinType.ENERGY, obtainEnergy(jsonObject));
					break;
				case TOURNAMENTS:
					sectionsHash.put(AdOptinType.TOURNAMENTS, obtainTournaments(jsonObject));
					break;
				case MILESTONES:
					sectionsHash.put(AdOptinType.MILESTONES, obtainMilestones(jsonObject));
					break;
				case LEVEL_UP:
					sectionsHash.put(AdOptinType.LEVEL_UP, obtainLevelUp(jsonObject));
					break;
				case DRAFT:
					sectionsHash.put(AdOptinType.DRAFT, obtainDraft(jsonObject));
					break;
				// The key "playerLevelUp" resolves here and is parsed into
				// AdOptinSectionImprovePlayer.
				case PLAYER_LEVEL_UP:
					sectionsHash.put(AdOptinType.PLAYER_LEVEL_UP, obtainPlayerLevelUp(jsonObject));
					break;
				case DAILY_EVENTS_TICKETS:
					sectionsHash.put(AdOptinType.DAILY_EVENTS_TICKETS, obtainDailyEventsTickets(jsonObject));
					break;
				case FREE_EVENT_PACK_PLAYERS:
					sectionsHash.put(
					    AdOptinType.FREE_EVENT_PACK_PLAYERS,
					    obtainFreeEventPackPlayers(jsonObject)
					);
					break;
			}
		}

		return sectionsHash;
	}

	/**
	 * Each helper does the same round trip: it converts the org.json object to a JSON string and
	 * binds it to one concrete section class with Gson. Some helpers declare the concrete type and
	 * some declare AdOptinSection, but all results are stored in the map as AdOptinSection.
	 */
	private AdOptinSection obtainFreeEventPackPlayers(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionFreeEventPackPlayers.class);
	}

	private AdOptinSection obtainDailyEventsTickets(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionDailyEventsTickets.class);
	}

	private AdOptinSection obtainDraft(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionDraft.class);
	}

	private AdOptinSection obtainLevelUp(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionLevelUp.class);
	}

	private AdOptinSectionTournaments obtainTournaments(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionTournaments.class);
	}

	private AdOptinSectionEnergy obtainEnergy(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionEnergy.class);
	}

	private AdOptinSectionJobs obtainJobs(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionJobs.class);
	}

	private AdOptinSectionDailyBonus obtainDailyBonus(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionDailyBonus.class);
	}

	private AdOptinSectionMilestones obtainMilestones(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionMilestones.class);
	}

	private AdOptinSection obtainPlayerLevelUp(JSONObject jsonObject) {
		return gson.fromJson(jsonObject.toString(), AdOptinSectionImprovePlayer.class);
	}

}
