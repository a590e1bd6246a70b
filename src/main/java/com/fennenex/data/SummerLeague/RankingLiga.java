/*
 * Holds one standings row, read from a database cursor into final fields. The division column is
 * not kept here; Liga reads it straight from the cursor to pick leaders.
 */
package com.fennenex.data.SummerLeague;

import android.database.Cursor;

/**
 * A franchise's standing (a row of the ranking table). JSON (liga.ranking[]): {"id":int,
 * "division":String,"wins":int,"losses":int,"l10_w":int,"l10_l":int}.
 */
public class RankingLiga {
    private final int id;
    private final int wins;
    private final int losses;
    private final int l10_w;
    private final int l10_l;

    /**
     * Reads only the cursor's current row and never moves the cursor, so the caller drives
     * iteration.
     */
    public RankingLiga(Cursor c) {
        id = c.getInt(c.getColumnIndex("id"));
        wins = c.getInt(c.getColumnIndex("wins"));
        losses = c.getInt(c.getColumnIndex("losses"));
        l10_w = c.getInt(c.getColumnIndex("l10_w"));
        l10_l = c.getInt(c.getColumnIndex("l10_l"));
    }

    public int getId() { return id; }
    public int getWins() { return wins; }
    public int getLosses() { return losses; }
    public int getL10_w() { return l10_w; }
    public int getL10_l() { return l10_l; }
}
