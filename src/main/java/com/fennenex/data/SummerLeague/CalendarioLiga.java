/*
 * Holds one league fixture, built from a stored database row by the Cursor constructor or from
 * server JSON by the package-private one. getEstadoPartido derives its state by passing the game
 * time and whether round is non-zero to Functions.getEstadoPartidoLiga.
 */
package com.fennenex.data.SummerLeague;

import android.database.Cursor;

import com.fennenex.tools.Functions;

import org.json.JSONObject;

/**
 * One summer league match. JSON (liga.calendario[] and liga.mi_partido): {"id":int,
 * "game_mktime":epoch secs,"round":int (0 regular),"id_team_home":int,"id_team_visitor":int,
 * "home_pts":int,"visitor_pts":int,"home_pts_big":long,"visitor_pts_big":long}; the _big points are
 * the live franchise battle points of the user's own match.
 */
public class CalendarioLiga {
    private int id;
    private long game_mktime;
    private int round;
    private int id_team_home;
    private int id_team_visitor;
    private int home_pts;
    private int visitor_pts;
    private long home_pts_big;
    private long visitor_pts_big;

    /**
     * Gives an all-zero match. Liga.getMiPartido returns one of these when no match is stored, so
     * callers never receive null.
     */
    CalendarioLiga() {
    }

    /**
     * Needs a cursor positioned on a row that holds these columns. The _big points are not read
     * from rows, so they stay 0 for stored matches.
     */
    public CalendarioLiga(Cursor c) {
        id = c.getInt(c.getColumnIndex("id"));
        game_mktime = c.getLong(c.getColumnIndex("game_mktime"));
        round = c.getInt(c.getColumnIndex("round"));
        id_team_home = c.getInt(c.getColumnIndex("id_team_home"));
        id_team_visitor = c.getInt(c.getColumnIndex("id_team_visitor"));
        home_pts = c.getInt(c.getColumnIndex("home_pts"));
        visitor_pts = c.getInt(c.getColumnIndex("visitor_pts"));
    }

    /**
     * Liga builds mi_partido with this constructor. Any missing key reads as 0.
     */
    CalendarioLiga(JSONObject json) {
        id = json.optInt("id");
        game_mktime = json.optLong("game_mktime");
        round = json.optInt("round");
        id_team_home = json.optInt("id_team_home");
        id_team_visitor = json.optInt("id_team_visitor");
        home_pts = json.optInt("home_pts");
        visitor_pts = json.optInt("visitor_pts");
        // The battle points are read as longs so that totals beyond the int range still fit.
        home_pts_big = json.optLong("home_pts_big");
        visitor_pts_big = json.optLong("visitor_pts_big");
    }

    public int getId() { return id; }
    public int getId_team_home() { return id_team_home; }
    public int getId_team_visitor() { return id_team_visitor; }
    public int getHome_pts() { return home_pts; }
    public int getVisitor_pts() { return visitor_pts; }
    public long getHome_pts_big() { return home_pts_big; }
    public long getVisitor_pts_big() { return visitor_pts_big; }

    /** 0 live, 1 played, 2 still to play. */
    public int getEstadoPartido() {
        // A regular match (round 0) passes false, and any other round passes true.
        return Functions.getEstadoPartidoLiga(game_mktime, round != 0);
    }
}
