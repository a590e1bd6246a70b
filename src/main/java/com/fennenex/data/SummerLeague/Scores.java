package com.fennenex.data.SummerLeague;

import java.util.Date;

/**
 * One game day of the summer league calendar (a row of Database.getScoresCalendar).
 */
public class Scores {
    private final int id;
    private final String game_date;
    private final String game_time;
    private final long game_mktime;
    private final boolean mi_partido;
    private final int round;

    public Scores(int id, String game_date, String game_time, long game_mktime, boolean mi_partido, int round) {
        this.id = id;
        this.game_date = game_date;
        this.game_time = game_time;
        this.game_mktime = game_mktime;
        this.mi_partido = mi_partido;
        this.round = round;
    }

    /** Start of the day's games (epoch seconds). */
    public long getGame_mktime() {
        return game_mktime;
    }

    public Date getGame_date_time() {
        return new Date(game_mktime * 1000L);
    }

    /** True when the user's franchise plays that day. */
    public boolean isMi_partido() {
        return mi_partido;
    }

    /** 0 in the regular season, the playoff round otherwise. */
    public int getRound() {
        return round;
    }
}
