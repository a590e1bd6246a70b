/*
 * Reads the gold, silver and bronze tiers from the "oro", "plata" and "bronce" arrays. A missing
 * array leaves that tier null, and a null argument leaves all three null, so callers must check
 * each getter for null.
 */
package com.fennenex.data.tournaments;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TorneoRewards {
	private TorneoPrize gold;
	private TorneoPrize silver;
	private TorneoPrize bronze;

	public TorneoRewards(JSONObject data) {
		if(data == null) return;

		this.gold = TorneoPrize.from(data.optJSONArray("oro"));
		this.silver = TorneoPrize.from(data.optJSONArray("plata"));
		this.bronze = TorneoPrize.from(data.optJSONArray("bronce"));
	}

	public TorneoPrize getGold() {
		return gold;
	}

	public TorneoPrize getSilver() {
		return silver;
	}

	public TorneoPrize getBronze() {
		return bronze;
	}

	public static class TorneoPrize {
		private List<TorneoPrizeItem> prizes = new ArrayList<TorneoPrizeItem>();

		public static TorneoPrize from(JSONArray items) {
			// Returns null rather than an empty prize when the array is missing.
			if(items == null) return null;

			TorneoPrize prize = new TorneoPrize();
			for(int i = 0; i < items.length(); i++) {
				// Every entry becomes an item, including ones that are not objects; those are read
				// as empty objects with type 0 and amount 0.
				prize.prizes.add(new TorneoPrizeItem(items.optJSONObject(i)));
			}
			return prize;
		}

		public List<TorneoPrizeItem> getPrizes() {
			return prizes;
		}
	}

	public static class TorneoPrizeItem {
		private int type;
		private int amount;
		private JSONObject data;

		public TorneoPrizeItem(JSONObject item) {
			if(item == null) item = new JSONObject();

			this.type = item.optInt("type");
			this.amount = item.optInt("amount");
			// Null when the item has no "data" object.
			this.data = item.optJSONObject("data");
		}

		public int getType() {
			return type;
		}

		public int getAmount() {
			return amount;
		}

		public JSONObject getData() {
			return data;
		}
	}
}
