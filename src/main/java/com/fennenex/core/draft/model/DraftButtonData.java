package com.fennenex.core.draft.model;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

/**
 * The draft state of the user, read with Gson from the "draft" key of the usuario block:
 * {"status":int (1 mock draft / pre draft, 2 draft: the draft whose picks carry that
 * draft_status),"finished":bool,"countdown":secs to the draft's start,"max_draft_players":int}.
 * The countdown runs from the moment the block was read: the draft is waiting while it is above
 * zero, live once it reaches zero, finished when the server says so.
 */
public class DraftButtonData {

    @SerializedName("status")
    private int status;

    @SerializedName("finished")
    private boolean finished;

    @SerializedName("countdown")
    private int countdown;

    @SerializedName("max_draft_players")
    private int maxDraftPlayers;

    // Gson builds the object through the default constructor, so this is the moment of reading.
    private transient long readAt = SystemClock.elapsedRealtime();

    public int getStatus() {
        return status;
    }

    /** Seconds left to the draft's start, never below zero. */
    public int getCountdown() {
        int elapsed = (int) ((SystemClock.elapsedRealtime() - readAt) / 1000);
        return Math.max(0, countdown - elapsed);
    }

    public int getMaxDraftPlayers() {
        return maxDraftPlayers;
    }

    public boolean isFinish() {
        return finished;
    }

    public boolean isWaiting() {
        return !finished && getCountdown() > 0;
    }

    public boolean isLive() {
        return !finished && getCountdown() <= 0;
    }
}
