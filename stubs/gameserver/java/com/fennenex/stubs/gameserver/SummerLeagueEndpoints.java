/*
 * Stand-in for the game server: the summer league (franchise battle) area. The world's
 * "summer_league" block holds the season's matches by day, the franchise's collaborative booster
 * and the live points of the user's match; the user's tickets, coins and franchise_battle status
 * are in "usuario". Day d's games start at day0_mktime + d * config_summer_duracion_jornada
 * (day0_mktime is fixed on first use from day0_offset, seconds from now); a day's matches are
 * played once their day is over, and the standings are computed from the played ones.
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SummerLeagueEndpoints {

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("SummerLeague/getData", SummerLeagueEndpoints::getData);
        endpoints.put("SummerLeague/contributeToBooster", SummerLeagueEndpoints::contributeToBooster);
        endpoints.put("SummerLeague/buyTickets", SummerLeagueEndpoints::buyTickets);
        endpoints.put("Advertisements/registerTicketsVideoWatched", SummerLeagueEndpoints::ticketsVideo);
        endpoints.put("Advertisements/registerSummerBoosterVideoWatched", SummerLeagueEndpoints::boosterVideo);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject league(World w) {
        JsonObject league = w.obj("summer_league");
        if (!league.has("day0_mktime"))
            league.addProperty("day0_mktime", now() + league.get("day0_offset").getAsLong());
        return league;
    }

    private static int config(World w, String key) {
        return w.obj("config").get(key).getAsInt();
    }

    private static long mktime(World w, JsonObject match) {
        return league(w).get("day0_mktime").getAsLong() + match.get("day").getAsLong() * config(w, "config_summer_duracion_jornada");
    }

    private static boolean played(World w, JsonObject match) {
        String duration = match.get("round").getAsInt() == 0 ? "config_summer_duracion_jornada" : "config_summer_duracion_jornada_playoff";
        return mktime(w, match) + config(w, duration) <= now();
    }

    private static boolean live(World w, JsonObject match) {
        return !played(w, match) && mktime(w, match) <= now();
    }

    private static boolean mine(World w, JsonObject match) {
        int franchise = w.userInt("id_franquicia");
        return match.get("id_team_home").getAsInt() == franchise || match.get("id_team_visitor").getAsInt() == franchise;
    }

    /** A calendario item: only played matches carry their final points. */
    private static JsonObject calendarItem(World w, JsonObject match) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "round", "id_team_home", "id_team_visitor"})
            item.add(key, match.get(key));
        item.addProperty("game_mktime", mktime(w, match));
        boolean played = played(w, match);
        item.addProperty("home_pts", played ? match.get("home_pts").getAsInt() : 0);
        item.addProperty("visitor_pts", played ? match.get("visitor_pts").getAsInt() : 0);
        return item;
    }

    /** Wins, losses and the last ten results of every franchise, from the played matches. */
    private static JsonArray ranking(World w) {
        Map<Integer, List<Boolean>> results = new LinkedHashMap<>();
        for (JsonElement e : w.get("equipos").getAsJsonArray())
            results.put(e.getAsJsonObject().get("id").getAsInt(), new ArrayList<>());
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : league(w).getAsJsonArray("matches"))
            if (played(w, e.getAsJsonObject()))
                matches.add(e.getAsJsonObject());
        matches.sort((a, b) -> Long.compare(mktime(w, a), mktime(w, b)));
        for (JsonObject m : matches) {
            boolean homeWins = m.get("home_pts").getAsInt() > m.get("visitor_pts").getAsInt();
            results.get(m.get("id_team_home").getAsInt()).add(homeWins);
            results.get(m.get("id_team_visitor").getAsInt()).add(!homeWins);
        }
        JsonArray ranking = new JsonArray();
        for (Map.Entry<Integer, List<Boolean>> team : results.entrySet()) {
            List<Boolean> all = team.getValue(), last10 = all.subList(Math.max(0, all.size() - 10), all.size());
            JsonObject row = new JsonObject();
            row.addProperty("id", team.getKey());
            row.add("division", w.find("equipos", "id", String.valueOf(team.getKey())).get("division"));
            row.addProperty("wins", all.stream().filter(b -> b).count());
            row.addProperty("losses", all.stream().filter(b -> !b).count());
            row.addProperty("l10_w", last10.stream().filter(b -> b).count());
            row.addProperty("l10_l", last10.stream().filter(b -> !b).count());
            ranking.add(row);
        }
        return ranking;
    }

    /** The user's match: today's (live, with the battle's live points), else the next one, else the last. */
    private static JsonObject miPartido(World w) {
        JsonObject live = null, next = null, last = null;
        for (JsonElement e : league(w).getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (!mine(w, m))
                continue;
            if (live(w, m))
                live = m;
            else if (!played(w, m) && (next == null || mktime(w, m) < mktime(w, next)))
                next = m;
            else if (played(w, m) && (last == null || mktime(w, m) > mktime(w, last)))
                last = m;
        }
        JsonObject match = live != null ? live : next != null ? next : last;
        if (match == null)
            return new JsonObject();
        JsonObject item = calendarItem(w, match);
        JsonObject points = league(w).getAsJsonObject("live_points");
        item.addProperty("home_pts_big", live != null ? points.get("home").getAsLong() : 0);
        item.addProperty("visitor_pts_big", live != null ? points.get("visitor").getAsLong() : 0);
        return item;
    }

    private static JsonObject booster(World w) {
        JsonObject stored = league(w).getAsJsonObject("booster"), booster = new JsonObject();
        booster.add("points_percent", stored.get("points_percent"));
        booster.add("coins_cost", stored.get("coins_cost"));
        booster.add("active", stored.get("active"));
        return booster;
    }

    /** The "liga" object: server clock, the user's match, booster, calendar and standings. */
    static JsonObject getData(Map<String, String> p, World w) {
        if (!w.registered())
            return GameServer.error("no account on this device");
        JsonObject liga = new JsonObject();
        liga.addProperty("server_time", now());
        liga.add("mi_partido", miPartido(w));
        liga.add("collaborative_booster", booster(w));
        JsonArray calendario = new JsonArray();
        for (JsonElement e : league(w).getAsJsonArray("matches"))
            calendario.add(calendarItem(w, e.getAsJsonObject()));
        liga.add("calendario", calendario);
        liga.add("ranking", ranking(w));
        JsonObject reply = GameServer.status(0, null), usuario = new JsonObject();
        usuario.add("tickets", w.user().get("tickets"));
        usuario.add("franchise_battle", w.user().get("franchise_battle"));
        reply.add("usuario", usuario);
        reply.add("liga", liga);
        return reply;
    }

    /** Adds points to the booster; at 100 % it becomes active (x2) and takes no more until then. */
    private static String addBoosterPoints(World w, String pointsKey) {
        JsonObject booster = league(w).getAsJsonObject("booster");
        int status = w.user().getAsJsonObject("franchise_battle").get("status").getAsInt();
        if (status != 1 && status != 2)
            return "the franchise battle is not being played";
        if (booster.get("active").getAsBoolean())
            return "the booster is already active";
        int percent = Math.min(100, booster.get("points_percent").getAsInt() + booster.get(pointsKey).getAsInt());
        booster.addProperty("points_percent", percent);
        booster.addProperty("active", percent >= 100);
        return null;
    }

    /** Pays the booster's coin cost ("coins", as the user was shown it). */
    static JsonObject contributeToBooster(Map<String, String> p, World w) {
        int cost = league(w).getAsJsonObject("booster").get("coins_cost").getAsInt();
        if (Integer.parseInt(p.get("coins")) != cost)
            return GameServer.error("the booster costs " + cost + " coins");
        if (w.userInt("escudos") < cost)
            return GameServer.error("not enough coins");
        String refused = addBoosterPoints(w, "coins_points");
        if (refused != null)
            return GameServer.error(refused);
        w.user().addProperty("escudos", w.userInt("escudos") - cost);
        JsonObject reply = GameServer.status(0, null), usuario = new JsonObject();
        usuario.add("escudos", w.user().get("escudos"));
        reply.add("usuario", usuario);
        reply.add("collaborative_booster", booster(w));
        return reply;
    }

    /** Fills the tickets up to config_max_tickets ("tickets" = how many) at config_tickets_coins_price each. */
    static JsonObject buyTickets(Map<String, String> p, World w) {
        int missing = config(w, "config_max_tickets") - w.userInt("tickets");
        int wanted = Integer.parseInt(p.get("tickets"));
        if (missing <= 0)
            return GameServer.error("the tickets are already full");
        if (wanted != missing)
            return GameServer.error("only the " + missing + " missing tickets can be bought");
        int cost = missing * config(w, "config_tickets_coins_price");
        if (w.userInt("escudos") < cost)
            return GameServer.error("not enough coins");
        w.user().addProperty("escudos", w.userInt("escudos") - cost);
        w.user().addProperty("tickets", w.userInt("tickets") + missing);
        JsonObject reply = GameServer.status(0, null), usuario = new JsonObject();
        usuario.add("escudos", w.user().get("escudos"));
        usuario.add("tickets", w.user().get("tickets"));
        reply.add("usuario", usuario);
        return reply;
    }

    /** A rewarded video's hash must be the app's encoding of "<amount>_<unixTime>". */
    private static boolean validHash(Map<String, String> p, World w) {
        try {
            return w.unchorizo(p.get("hash")).matches("\\d+_\\d+");
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonObject rewardReply(World w, JsonObject usuario, JsonObject datos) {
        JsonObject reply = GameServer.status(0, null), ads = new JsonObject();
        ads.add("datos", datos);
        reply.add("usuario", usuario);
        reply.add("Advertisements", ads);
        return reply;
    }

    /** A tickets video gives config_tickets_recarga tickets, never above config_max_tickets. */
    static JsonObject ticketsVideo(Map<String, String> p, World w) {
        if (!validHash(p, w))
            return GameServer.error("invalid video reward");
        int tickets = Math.min(config(w, "config_max_tickets"), w.userInt("tickets") + config(w, "config_tickets_recarga"));
        w.user().addProperty("tickets", tickets);
        JsonObject usuario = new JsonObject();
        usuario.addProperty("tickets", tickets);
        return rewardReply(w, usuario, new JsonObject());
    }

    /** A booster video adds the booster's video_points. */
    static JsonObject boosterVideo(Map<String, String> p, World w) {
        if (!validHash(p, w))
            return GameServer.error("invalid video reward");
        String refused = addBoosterPoints(w, "video_points");
        if (refused != null)
            return GameServer.error(refused);
        JsonObject datos = new JsonObject();
        datos.add("collaborative_booster", booster(w));
        return rewardReply(w, new JsonObject(), datos);
    }
}
