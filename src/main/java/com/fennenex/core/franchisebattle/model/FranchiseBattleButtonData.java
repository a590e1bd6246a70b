package com.fennenex.core.franchisebattle.model;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

/**
 * The franchise battle state of the user, read with Gson from the "franchise_battle" key of the
 * usuario block: {"status":int (0 before the battle starts; 1 and 2 while the collaborative
 * booster is open),"countdown":secs to the battle's start}. The countdown runs from the moment the
 * block was read.
 */
public class FranchiseBattleButtonData {

    @SerializedName("status")
    private int status;

    @SerializedName("countdown")
    private int countdown;

    // Gson builds the object through the default constructor, so this is the moment of reading.
    private transient long readAt = SystemClock.elapsedRealtime();

    public int getStatus() {
        return status;
    }

    /** Seconds left to the battle's start, never below zero. */
    public int getCountdown() {
        int elapsed = (int) ((SystemClock.elapsedRealtime() - readAt) / 1000);
        return Math.max(0, countdown - elapsed);
    }
}
