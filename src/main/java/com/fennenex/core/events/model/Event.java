/*
 * Holds one event as read from JSON through Gson @SerializedName keys, plus values derived from
 * the clock. Dates are in Unix seconds: getStatus and getSecsToEnd compare them with the current
 * milliseconds divided by 1000. Player usages can be read as a list or as an id-to-usage
 * SparseIntArray, and they can be updated by id. Restrictions are stored as strings and parsed
 * again on each read. Most list and object fields start as empty instances, so a missing key
 * leaves them non-null, but playerUsages has no default and stays null when absent.
 */
package com.fennenex.core.events.model;

import android.util.SparseIntArray;

import com.fennenex.core.events.cupsrewards.model.CupsRewardProbability;
import com.fennenex.data.Jugador;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
public class Event implements Serializable {
	private static final long serialVersionUID = 4534833606911364754L;

	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("macro_id")
	private int macroId;

	@Expose
	@SerializedName("date_start")
	private int startDate;

	@Expose
	@SerializedName("date_end")
	private int endDate;

	@Expose
	@SerializedName("image")
	private String image;

	@Expose
	@SerializedName("image_new")
	private String imageNew;

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("cost")
	private int cost;

	// Only the value 1 counts as enabled in isEnabled.
	@Expose
	@SerializedName("enabled")
	private int enabled;

	@Expose
	@SerializedName("game_modes")
	private List<EventGame> eventGames = new ArrayList<>();

	@Expose
	@SerializedName("booster")
	private EventBooster booster = new EventBooster();

	@Expose
	@SerializedName("lineup_players")
	private List<Integer> lineUpPlayers = new ArrayList<>();

	@Expose
	@SerializedName("rules_trad")
	private String rulesText;

	@Expose
	@SerializedName("stars_dificulty")
	private int starsDifficulty;

	@Expose
	@SerializedName("event_players")
	private List<Jugador> eventPlayers = new ArrayList<>();

	@Expose
	@SerializedName("usage_players")
	private List<PlayerUsage> playerUsages;

	@Expose
	@SerializedName("players_cup_categories")
	private List<CupsRewardProbability> playersCupCategories = new ArrayList<>();

	@Expose
	@SerializedName("restrictions")
	private List<String> restrictions = new ArrayList<>();

	@Expose
	@SerializedName("restrictions_trad")
	private String restrictionsText;

	@Expose
	@SerializedName("trophies")
	private int trophies;

	@Expose
	@SerializedName("max_trophies")
	private int maxTrophies;

	@Expose
	@SerializedName("packs_cesiones")
	private LoansPack loansPack = new LoansPack();

	// Seconds timestamp of the stored usages; recovery in UpdateEventNotificationsImpl is counted
	// from it.
	@Expose
	@SerializedName("last_usage")
	private int lastUsageUpdate;

	// CALCULATED
	private boolean isNewEvent;

	@Expose
	@SerializedName("progress")
	private float progress;

	@Expose
	@SerializedName("event_type_text")
	private String typeName = "";


	public int getId() {
		return id;
	}

	public int getMacroId() {
		return macroId;
	}

	public int getStartDate() {
		return startDate;
	}

	public int getEndDate() {
		return endDate;
	}

	public String getImage() {
		return image;
	}

	public String getImageNew() {
		return imageNew;
	}

	public String getName() {
		return name;
	}

	// Returns 0 before startDate, 2 after endDate, and 1 otherwise, boundaries included: with
	// startDate 1000 and the current time 1000 the result is 1.
	public int getStatus() {
		long currentTime = System.currentTimeMillis() / 1000;
		if(currentTime < startDate)	{
			return 0;
		} else if(currentTime > endDate)	{
			return 2;
		} else	{
			return 1;
		}
	}

	public boolean isNewEvent() {
		return isNewEvent;
	}

	public void setNewEvent(boolean isNewEvent) {
		this.isNewEvent = isNewEvent;
	}

	// Clamped so that an event already over reports 0 rather than a negative count.
	public long getSecsToEnd() {
		long currentTime = System.currentTimeMillis() / 1000;
		long secondsToEnd = getEndDate() - currentTime;
		return secondsToEnd < 0? 0 : secondsToEnd;
	}

	public int getCost() {
		return cost;
	}

	public boolean isEnabled() {
		return enabled == 1;
	}

	public List<EventGame> getEventGames() {
		return eventGames;
	}

	public List<Jugador> getEventPlayers() {
		return eventPlayers;
	}

	// A new array is built on each call, and if an id appears twice, SparseIntArray.put keeps the
	// later usage.
	public SparseIntArray getPlayerUsagesAsSparseIntArray() {
		SparseIntArray playerUsagesArray = new SparseIntArray();
		for (PlayerUsage playerUsage : playerUsages)
			playerUsagesArray.put(playerUsage.getId(), playerUsage.getUsage());

		return playerUsagesArray;
	}

	public List<PlayerUsage> getPlayerUsages() {
		return playerUsages;
	}

	// Updates only the first entry with a matching id, or appends a new PlayerUsage. playerUsages
	// must be non-null here.
	public void setPlayerUsage(int playerId, int usage) {
		boolean playerNotFound = true;
		for (PlayerUsage playerUsage : playerUsages) {
			if (playerUsage.getId() == playerId) {
				playerUsage.setUsage(usage);
				playerNotFound = false;
				break;
			}
		}

		if (playerNotFound)
			playerUsages.add(new PlayerUsage(playerId, usage));
	}

	public List<Integer> getLineUpPlayers() {
		return lineUpPlayers;
	}

	public void setLineUpPlayers(List<Integer> lineUpPlayers) {
		this.lineUpPlayers = lineUpPlayers;
	}

	public List<CupsRewardProbability> getPlayersCupCategories() {
		return playersCupCategories;
	}

	public LoansPack getLoansPack() {
		return loansPack;
	}

	public EventBooster getBooster() {
		return booster;
	}

	public void setBooster(EventBooster booster) {
		this.booster = booster;
	}

	public String getRulesText() {
		return rulesText;
	}

	public int getStarsDifficulty() {
		return starsDifficulty;
	}

	// Each entry is split on ':' into an integer key and value, so "3:2" maps 3 to 2. A repeated
	// key keeps the last value, and an entry with no colon or a non-numeric part throws.
	public SparseIntArray getRestrictions() {
		SparseIntArray restrictionsArray = new SparseIntArray();
		for (String restriction : restrictions) {
			String[] split = restriction.split(":");
			restrictionsArray.put(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
		}

		return restrictionsArray;
	}

	public String getRestrictionsText() {
		return restrictionsText;
	}

	public int getTrophies() {
		return trophies;
	}

	public int getMaxTrophies() {
		return maxTrophies;
	}

	public int getLastUsageUpdate() {
		return lastUsageUpdate;
	}

	public float getProgress() {
		return progress;
	}

	public String getTypeName() {
		return typeName;
	}
}
