/*
 * An SQLiteOpenHelper kept in the static field db and created by initialize, which must run before
 * db is used. The four tables are created once. Any change of VERSION drops all of them and
 * recreates them empty. session is a key-value table, and pagos holds store payments with a sent
 * flag. The two liga tables are filled by saveLiga and read back through cursors that the callers
 * must close.
 */
package com.fennenex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennenex.data.Config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's own SQLite store: the session values, the store payments until the server has them,
 * and the summer league calendar and standings.
 */
public class Database extends SQLiteOpenHelper {
    private static final String NAME = "fennenex.db";
    /**
     * Raising this value makes onUpgrade drop every table, including any payments still marked as
     * not sent.
     */
    private static final int VERSION = 1;
    /**
     * The same key that Usuario writes, and the only row that session_ClearExceptUserID keeps.
     */
    private static final String SESSION_USER_ID = "user_id";

    /**
     * Null until initialize has run; every method here is reached through this field.
     */
    public static Database db;

    private Database(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static void initialize(Context context) {
        // Uses the application context so that the helper does not hold on to the calling screen.
        // Only the first call creates the helper, and later calls change nothing.
        if (db == null) db = new Database(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // clave is the primary key, so session_Set with CONFLICT_REPLACE overwrites an existing
        // value instead of adding a second row.
        database.execSQL("CREATE TABLE session (clave TEXT PRIMARY KEY, valor TEXT)");
        database.execSQL("CREATE TABLE pagos (order_id TEXT PRIMARY KEY, data TEXT, enviado INTEGER NOT NULL DEFAULT 0)");
        // game_mktime is not unique: all the matches of one game day share it, and
        // getScoresCalendar groups them by it.
        database.execSQL("CREATE TABLE liga_calendario (id INTEGER PRIMARY KEY, game_mktime INTEGER, round INTEGER, "
                + "id_team_home INTEGER, id_team_visitor INTEGER, home_pts INTEGER, visitor_pts INTEGER)");
        database.execSQL("CREATE TABLE liga_ranking (id INTEGER PRIMARY KEY, division TEXT, wins INTEGER, losses INTEGER, "
                + "l10_w INTEGER, l10_l INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No data is carried across versions; the tables are dropped and onCreate rebuilds them
        // empty.
        for (String table : new String[]{"session", "pagos", "liga_calendario", "liga_ranking"})
            database.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(database);
    }

    // region Session

    public Map<String, String> session_GetAll() {
        Map<String, String> session = new LinkedHashMap<>();
        // The try-with-resources block closes the cursor even if reading fails. The LinkedHashMap
        // keeps the rows in cursor order.
        try (Cursor c = getReadableDatabase().query("session", new String[]{"clave", "valor"}, null, null, null, null, null)) {
            while (c.moveToNext()) session.put(c.getString(0), c.getString(1));
        }
        return session;
    }

    public void session_Set(String clave, String valor) {
        ContentValues values = new ContentValues();
        values.put("clave", clave);
        values.put("valor", valor);
        getWritableDatabase().insertWithOnConflict("session", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Starts a new session: only the last user's id survives. */
    public void session_ClearExceptUserID() {
        // Deletes every row whose clave is not user_id.
        getWritableDatabase().delete("session", "clave <> ?", new String[]{SESSION_USER_ID});
    }

    // endregion

    // region Payments

    /** Keeps a store payment (the encoded payload sent to the server) until it is flagged as sent. */
    public void insertPago(String orderId, String data) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("data", data);
        values.put("enviado", 0);
        // Inserting an order id that already exists replaces its data and resets enviado to 0.
        getWritableDatabase().insertWithOnConflict("pagos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void setPagoEnviado(String orderId, boolean enviado) {
        ContentValues values = new ContentValues();
        values.put("enviado", enviado ? 1 : 0);
        // An unknown order id updates no rows and raises no error.
        getWritableDatabase().update("pagos", values, "order_id = ?", new String[]{orderId});
    }

    // endregion

    // region Summer league

    /** Replaces the stored calendar and standings with the server's (liga.calendario / liga.ranking). */
    public void saveLiga(JSONArray calendario, JSONArray ranking) {
        SQLiteDatabase database = getWritableDatabase();
        // One transaction covers both tables, so a failure partway through leaves the old calendar
        // and standings in place.
        database.beginTransaction();
        try {
            // A null array leaves its table untouched, while an empty array clears it.
            if (calendario != null) {
                database.delete("liga_calendario", null, null);
                for (int i = 0; i < calendario.length(); i++) {
                    JSONObject match = calendario.optJSONObject(i);
                    if (match == null) continue;
                    ContentValues values = new ContentValues();
                    values.put("id", match.optInt("id"));
                    values.put("game_mktime", match.optLong("game_mktime"));
                    values.put("round", match.optInt("round"));
                    values.put("id_team_home", match.optInt("id_team_home"));
                    values.put("id_team_visitor", match.optInt("id_team_visitor"));
                    values.put("home_pts", match.optInt("home_pts"));
                    values.put("visitor_pts", match.optInt("visitor_pts"));
                    // Replace on the id primary key means that a duplicate id within one array
                    // keeps only its later row.
                    database.insertWithOnConflict("liga_calendario", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            if (ranking != null) {
                database.delete("liga_ranking", null, null);
                for (int i = 0; i < ranking.length(); i++) {
                    JSONObject standing = ranking.optJSONObject(i);
                    if (standing == null) continue;
                    ContentValues values = new ContentValues();
                    values.put("id", standing.optInt("id"));
                    values.put("division", standing.optString("division"));
                    values.put("wins", standing.optInt("wins"));
                    values.put("losses", standing.optInt("losses"));
                    values.put("l10_w", standing.optInt("l10_w"));
                    values.put("l10_l", standing.optInt("l10_l"));
                    database.insertWithOnConflict("liga_ranking", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction always ends. Without setTransactionSuccessful,
            // as after an exception, it rolls back.
            database.endTransaction();
        }
    }

    /**
     * One row per game day, in date order: id, date (yyyy-MM-dd), time (HH:mm), start (epoch secs),
     * 1 when the user's franchise plays that day, round.
     */
    public Cursor getScoresCalendar() {
        // Bound twice, once for the home team and once for the visitor.
        String franquicia = String.valueOf(Config.id_franquicia);
        // Each distinct game_mktime becomes one row. MAX over the comparison yields 1 when any
        // match of that day involves the franchise. strftime without 'localtime' formats in UTC.
        // For example, two matches at 1000, one of them with the franchise at home, give the row
        // (smaller id, date, time, 1000, 1, larger round).
        return getReadableDatabase().rawQuery(
                "SELECT MIN(id), strftime('%Y-%m-%d', game_mktime, 'unixepoch'), strftime('%H:%M', game_mktime, 'unixepoch'), "
                        + "game_mktime, MAX(id_team_home = ? OR id_team_visitor = ?), MAX(round) "
                        + "FROM liga_calendario GROUP BY game_mktime ORDER BY game_mktime",
                new String[]{franquicia, franquicia});
    }

    /** The matches of the game day that starts at game_mktime. */
    public Cursor getCalendariosByDay(long game_mktime) {
        // Rows come back ordered by id.
        return getReadableDatabase().query("liga_calendario", null, "game_mktime = ?",
                new String[]{String.valueOf(game_mktime)}, null, null, "id");
    }

    public Cursor getRankingFranquicia(String selection, String[] selectionArgs, String orderBy) {
        // A plain pass-through. Null selection and orderBy return every row in SQLite's own order.
        return getReadableDatabase().query("liga_ranking", null, selection, selectionArgs, null, null, orderBy);
    }

    /** The ids of the franchise's division, best first. */
    public Cursor getRankingDivision(int idFranquicia) {
        // The subquery finds the franchise's division, and an unknown id returns no rows. Ties are
        // broken by fewer losses, then by id. For example, 10-3 ranks above 10-4, and two 10-3
        // teams are ordered by id.
        return getReadableDatabase().rawQuery(
                "SELECT id FROM liga_ranking WHERE division = (SELECT division FROM liga_ranking WHERE id = ?) "
                        + "ORDER BY wins DESC, losses ASC, id",
                new String[]{String.valueOf(idFranquicia)});
    }

    /** All standings, grouped by division and best first inside each. */
    public Cursor getRanking() {
        // Divisions sort as text, and within each division the order is the same as in
        // getRankingDivision.
        return getReadableDatabase().query("liga_ranking", null, null, null, null, null, "division, wins DESC, losses ASC, id");
    }

    // endregion
}
