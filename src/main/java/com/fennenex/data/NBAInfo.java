/*
 * Holds one stat line as doubles read from a JSONObject. It is Serializable so it can travel
 * inside a Jugador's nba_info list.
 */
package com.fennenex.data;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One season line of a player's stats. JSON (jugador.nba_info[]): {"pts":..,"reb":..,"ast":..,"stl":..,"blk":..}.
 */
public class NBAInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private double pts, reb, ast, stl, blk;

    /**
     * Each missing or non-numeric stat reads as 0, not NaN.
     */
    public NBAInfo(JSONObject json) {
        pts = json.optDouble("pts", 0);
        reb = json.optDouble("reb", 0);
        ast = json.optDouble("ast", 0);
        stl = json.optDouble("stl", 0);
        blk = json.optDouble("blk", 0);
    }

    public double getPts() { return pts; }
    public double getReb() { return reb; }
    public double getAst() { return ast; }
    public double getStl() { return stl; }
    public double getBlk() { return blk; }
}
