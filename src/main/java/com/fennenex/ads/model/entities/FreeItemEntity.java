package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * One row of the free coins, cash or energy lists of the ads config: its id (which names its
 * texts), type, amount, promotion flag and position in the list.
 */
public class FreeItemEntity {
	@Expose
	@SerializedName("id") private int id;
	@Expose
	@SerializedName("type") private FreeItemType type;
	@Expose
	@SerializedName("amount") private int amount;
	@Expose
	@SerializedName("promotion") private int promotion;
	@Expose
	@SerializedName("position") private int position;

	public int getId() { return id; }

	/** A missing or unknown "type" reads as UNKNOWN. */
	public FreeItemType getType() { return type == null ? FreeItemType.UNKNOWN : type; }

	public int getAmount() { return amount; }

	/** Only 1 marks a promotion. */
	public boolean isPromotion() { return promotion == 1; }

	/** Orders the items by ascending position. */
	public static class ItemPositionComparator implements Comparator<FreeItemEntity> {
		@Override
		public int compare(FreeItemEntity a, FreeItemEntity b) {
			return Integer.compare(a.position, b.position);
		}
	}
}
