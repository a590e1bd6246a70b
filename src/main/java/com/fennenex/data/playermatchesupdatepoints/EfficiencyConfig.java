package com.fennenex.data.playermatchesupdatepoints;

import android.util.SparseArray;

import org.json.JSONObject;

/**
 * The server's config_efficiency: the points per stat of each offensive position (1, 2, 3, 7) in
 * the regular season, the off season and the special events. JSON: {"regular_season":{"<pos>":{...}},
 * "off_season":{...},"special_events":{...}}; a missing position scores 0 for every stat.
 */
public class EfficiencyConfig {
    private static final int[] POSICIONES = {1, 2, 3, 7};
    private final SparseArray<PlayerMatchesUpdatePoints> regularSeason, offSeason, specialEvents;

    public EfficiencyConfig(JSONObject json) {
        if (json == null) json = new JSONObject();
        regularSeason = parse(json.optJSONObject("regular_season"));
        offSeason = parse(json.optJSONObject("off_season"));
        specialEvents = parse(json.optJSONObject("special_events"));
    }

    private static SparseArray<PlayerMatchesUpdatePoints> parse(JSONObject season) {
        SparseArray<PlayerMatchesUpdatePoints> points = new SparseArray<>();
        for (int posicion : POSICIONES)
            points.put(posicion, new PlayerMatchesUpdatePoints(season != null ? season.optJSONObject(String.valueOf(posicion)) : null));
        return points;
    }

    public SparseArray<PlayerMatchesUpdatePoints> getRegularSeason() { return regularSeason; }
    public SparseArray<PlayerMatchesUpdatePoints> getOffSeason() { return offSeason; }
    public SparseArray<PlayerMatchesUpdatePoints> getSpecialEvents() { return specialEvents; }
}
