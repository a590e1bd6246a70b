package com.fennenex.data.notification;

import android.os.SystemClock;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded video daily tasks: {"countdown":secs until the tasks start over,"prizes":[{
 * "gift_bonus":{GiftBonus: type 1 coins, 2 cash, 16 renewal days},"collected":bool}]}, the prizes
 * in the order they are won, one per video. The countdown runs from the moment it was read.
 */
public class RewardedVideoDailyTasksData implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("countdown")
    private int countdown;

    @SerializedName("prizes")
    private List<Prize> prizes = new ArrayList<>();

    // Gson builds the object through the default constructor, so this is the moment of reading.
    private final long readAt = SystemClock.elapsedRealtime();

    public List<Prize> getPrizes() {
        return prizes;
    }

    /** Seconds left until the tasks start over, never below zero. */
    public int getCountdown() {
        int elapsed = (int) ((SystemClock.elapsedRealtime() - readAt) / 1000);
        return Math.max(0, countdown - elapsed);
    }

    public boolean hasCollectedAtLeastOnePrize() {
        for (Prize prize : prizes)
            if (prize.collected) return true;
        return false;
    }

    public static class Prize implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("gift_bonus")
        private GiftBonus giftBonus;

        @SerializedName("collected")
        private boolean collected;

        public GiftBonus getGiftBonus() {
            return giftBonus;
        }

        public boolean isCollected() {
            return collected;
        }
    }
}
