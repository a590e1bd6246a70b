package com.fennenex.data.SummerLeague;

import android.database.Cursor;
import android.os.SystemClock;

import com.fennenex.db.Database;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The summer league as the app knows it: the server clock, the user's live match, the booster
 * and the division leaders of the stored standings.
 * JSON of update (summer league reply "liga"): {"server_time":epoch secs,
 * "mi_partido":{...CalendarioLiga...},"collaborative_booster":{...CollaborativeBooster...},
 * "calendario":[CalendarioLiga...],"ranking":[RankingLiga...]}.
 */
public class Liga {
    private static Liga instance;

    private long server_time;
    private long elapsedAtServerTime;
    private CalendarioLiga miPartido;
    private CollaborativeBooster collaborativeBooster = new CollaborativeBooster();
    /** division -> franchise id of its leader. */
    private final Map<String, Integer> lideres = new HashMap<>();

    public static Liga getInstance() {
        if (instance == null) instance = new Liga();
        return instance;
    }

    public void update(JSONObject liga) {
        if (liga == null) return;
        if (liga.has("server_time")) {
            server_time = liga.optLong("server_time");
            elapsedAtServerTime = SystemClock.elapsedRealtime();
        }
        if (liga.optJSONObject("mi_partido") != null)
            miPartido = new CalendarioLiga(liga.optJSONObject("mi_partido"));
        if (liga.optJSONObject("collaborative_booster") != null)
            collaborativeBooster = new Gson().fromJson(liga.optJSONObject("collaborative_booster").toString(), CollaborativeBooster.class);
        if (Database.db != null) {
            Database.db.saveLiga(liga.optJSONArray("calendario"), liga.optJSONArray("ranking"));
            updateLideres();
        }
    }

    /** Reads the leader of every division from the stored standings. */
    public void updateLideres() {
        lideres.clear();
        if (Database.db == null) return;
        try (Cursor c = Database.db.getRanking()) {
            while (c.moveToNext()) {
                String division = c.getString(c.getColumnIndex("division"));
                if (!lideres.containsKey(division)) lideres.put(division, c.getInt(c.getColumnIndex("id")));
            }
        }
    }

    /** The server's clock now (epoch secs), carried forward from the last update. */
    public long getServer_time() {
        if (server_time == 0) return System.currentTimeMillis() / 1000;
        return server_time + (SystemClock.elapsedRealtime() - elapsedAtServerTime) / 1000;
    }

    public CalendarioLiga getMiPartido() {
        return miPartido != null ? miPartido : new CalendarioLiga();
    }

    public CollaborativeBooster getCollaborativeBooster() {
        return collaborativeBooster;
    }

    public void setCollaborativeBooster(CollaborativeBooster collaborativeBooster) {
        this.collaborativeBooster = collaborativeBooster;
    }
}
