/*
 * Holds a market list's items and its renewal countdown, which counts down in real time from
 * construction.
 */
package com.fennenex.core.playertransaction.main.model;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/** A market list: its players and the seconds to its next renewal (from reading). */
public class PlayerTransactionData {
    private final List<PlayerTransaction> playerTransactions;
    private final int countdown;
    private final long readAt = SystemClock.elapsedRealtime();

    public PlayerTransactionData() {
        this(new ArrayList<>(), 0);
    }

    public PlayerTransactionData(List<PlayerTransaction> playerTransactions, int countdown) {
        this.playerTransactions = playerTransactions;
        this.countdown = countdown;
    }

    public List<PlayerTransaction> getPlayerTransactions() { return playerTransactions; }

    public int getCountdown() {
        // Elapsed time counts in whole seconds and the result is clamped at zero: 90 read 30.7 s
        // ago gives 60, and 95 s after reading it gives 0. The empty constructor always gives 0.
        return Math.max(0, countdown - (int) ((SystemClock.elapsedRealtime() - readAt) / 1000));
    }
}
