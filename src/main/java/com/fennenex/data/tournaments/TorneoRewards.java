package com.fennenex.data.tournaments;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The prizes of a tournament by finishing place: {"oro": [item], "plata": [item], "bronce": [item]},
 * each item {"type": int, "amount": int, "data": {...}}. A place missing from the JSON (or a null
 * JSON) has no prize, and its getter returns null.
 */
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

	/**
	 * The items given for one place.
	 */
	public static class TorneoPrize {
		private List<TorneoPrizeItem> prizes = new ArrayList<TorneoPrizeItem>();

		/**
		 * Null when there is no list.
		 */
		public static TorneoPrize from(JSONArray items) {
			if(items == null) return null;

			TorneoPrize prize = new TorneoPrize();
			for(int i = 0; i < items.length(); i++) {
				prize.prizes.add(new TorneoPrizeItem(items.optJSONObject(i)));
			}
			return prize;
		}

		public List<TorneoPrizeItem> getPrizes() {
			return prizes;
		}
	}

	/**
	 * One item: its type (1 coins, 2 cash, 4 equipment, 5 experience, 16 renewal days, 904 event
	 * cups), its amount and, for equipment, the item's data.
	 */
	public static class TorneoPrizeItem {
		private int type;
		private int amount;
		private JSONObject data;

		public TorneoPrizeItem(JSONObject item) {
			if(item == null) item = new JSONObject();

			this.type = item.optInt("type");
			this.amount = item.optInt("amount");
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
