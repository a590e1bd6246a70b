/*
 * Wraps one position's stat weights and reads each weight from the JSON on every getter call,
 * through get. A null JSON becomes an empty object, so every getter then returns 0.
 */
package com.fennenex.data.playermatchesupdatepoints;

import org.json.JSONObject;

/**
 * Fantasy points a player of one position earns per match stat. JSON (config_efficiency.<season>.<posicion>):
 * {"rush_yds","rec","rec_yds","fum","td","pass_perc","pass_yds","sk","int","playt_perc","peso","fg",
 * "fg_miss","xp_t","xp_miss"}, each a double; a missing stat is 0.
 */
public class PlayerMatchesUpdatePoints {
    private final JSONObject json;

    public PlayerMatchesUpdatePoints(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /**
     * optDouble with a fallback of 0 returns 0 for a missing key and for a value that cannot be
     * read as a number. For example, {"td":6} gives getmTd 6.0 and getmFg 0.0.
     */
    private double get(String key) {
        return json.optDouble(key, 0);
    }

    public double getmRushYds() { return get("rush_yds"); }
    public double getmRec() { return get("rec"); }
    public double getmRecYds() { return get("rec_yds"); }
    public double getmFum() { return get("fum"); }
    public double getmTd() { return get("td"); }
    public double getmPassPerc() { return get("pass_perc"); }
    public double getmPassYds() { return get("pass_yds"); }
    public double getmSk() { return get("sk"); }
    public double getmInt() { return get("int"); }
    public double getmPlaytPerc() { return get("playt_perc"); }
    public double getPeso() { return get("peso"); }
    public double getmFg() { return get("fg"); }
    public double getmFgMiss() { return get("fg_miss"); }
    public double getmXpT() { return get("xp_t"); }
    public double getmXpMiss() { return get("xp_miss"); }
}
