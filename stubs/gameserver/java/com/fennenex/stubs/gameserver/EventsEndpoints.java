/*
 * Stand-in for the game server: the Events area. The world's "events" list holds the user's
 * events (with their games, squad, lineup, usages, cups and loans pack) and "events_data" the rest
 * (max usage, lineup size, tickets pack, daily events, the players the cups reward and the player
 * change give). Sign-up pays daily event tickets (and coins for a loans pack) and checks the
 * event's restrictions against the user's lined-up squad; lineups, daily events, the cups reward
 * and a changed player are kept in the world.
 * Usage of an event player goes from 0 (tired) to max_usages (fully rested).
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EventsEndpoints {
    private static final String AREA = "Events/";

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put(AREA + "GetEvents", EventsEndpoints::getEvents);
        endpoints.put(AREA + "SignUpEvent", EventsEndpoints::signUpEvent);
        endpoints.put(AREA + "SaveLineup", EventsEndpoints::saveLineup);
        endpoints.put(AREA + "PlayDailyEvent", EventsEndpoints::playDailyEvent);
        endpoints.put(AREA + "CollectCupsReward", EventsEndpoints::collectCupsReward);
    }

    /** The macro event's events and daily events, and the dashboard data. */
    static JsonObject getEvents(Map<String, String> p, World w) {
        requireAccount(w);
        int macroId = Integer.parseInt(p.get("macro_id"));
        JsonArray events = new JsonArray(), dailyEvents = new JsonArray();
        for (JsonElement event : w.get("events").getAsJsonArray())
            if (event.getAsJsonObject().get("macro_id").getAsInt() == macroId)
                events.add(event);
        for (JsonElement dailyEvent : data(w).getAsJsonArray("daily_events"))
            if (dailyEvent.getAsJsonObject().get("macro_id").getAsInt() == macroId)
                dailyEvents.add(dailyEvent);

        JsonObject result = new JsonObject();
        result.add("events", events);
        result.add("daily_events", dailyEvents);
        result.add("max_usages", data(w).get("max_usages"));
        result.add("trophy_currency", data(w).get("trophy_currency"));
        // Gifts (event gifts and the rounds' prizes credited) and an ended macro event are handed out once.
        credit(data(w).getAsJsonArray("event_gifts"), w);
        for (JsonElement round : data(w).getAsJsonArray("sprints_gifts"))
            if (round.getAsJsonObject().has("premios"))
                credit(round.getAsJsonObject().getAsJsonArray("premios"), w);
        for (String key : new String[]{"sprints_gifts", "macro_end", "event_gifts"}) {
            result.add(key, data(w).get(key));
            data(w).add(key, key.equals("macro_end") ? new JsonPrimitive(0) : new JsonArray());
        }
        return reply(w, result);
    }

    /** Credits the gifts' coins (type 1), cash (2) and daily event tickets (903) to the user. */
    static void credit(JsonArray gifts, World w) {
        for (JsonElement gift : gifts) {
            int type = gift.getAsJsonObject().get("type").getAsInt();
            String key = type == 1 ? "escudos" : type == 2 ? "presupuesto" : type == 903 ? "daily_event_tickets" : null;
            if (key != null)
                w.user().addProperty(key, w.userInt(key) + gift.getAsJsonObject().get(type == 903 ? "cost" : "amount").getAsInt());
        }
    }

    /**
     * Signs up to a live event not signed up yet, for its cost in daily event tickets. Without
     * loans the user's lined-up squad must respect every "position:max" restriction; with loans
     * the pack's players join the event squad, paid in coins unless a video paid for them
     * (consume_local_pack=1).
     */
    static JsonObject signUpEvent(Map<String, String> p, World w) {
        requireAccount(w);
        JsonObject event = event(w, p.get("event_id"));
        long now = System.currentTimeMillis() / 1000;
        if (now < event.get("date_start").getAsLong() || now > event.get("date_end").getAsLong())
            return GameServer.error("the event is not live");
        if (event.get("enabled").getAsInt() == 1)
            return GameServer.error("already signed up to this event");
        int cost = event.get("cost").getAsInt();
        if (w.userInt("daily_event_tickets") < cost)
            return GameServer.error("not enough event tickets");

        boolean loans = "1".equals(p.get("loans_authorized"));
        JsonObject pack = event.getAsJsonObject("packs_cesiones");
        if (loans) {
            if (pack == null || !pack.has("id") || pack.get("enabled").getAsInt() != 1)
                return GameServer.error("this event has no loans pack");
            if (!"1".equals(p.get("consume_local_pack"))) {
                if (w.userInt("escudos") < pack.get("cost").getAsInt())
                    return GameServer.error("not enough coins for the loans pack");
                w.user().addProperty("escudos", w.userInt("escudos") - pack.get("cost").getAsInt());
            }
            for (JsonElement player : pack.getAsJsonArray("players"))
                event.getAsJsonArray("event_players").add(player.deepCopy());
            pack.addProperty("enabled", 0);
        } else if (!respectsRestrictions(event, w)) {
            return GameServer.error(event.get("restrictions_trad").getAsString());
        }

        w.user().addProperty("daily_event_tickets", w.userInt("daily_event_tickets") - cost);
        event.addProperty("enabled", 1);
        JsonArray usages = new JsonArray();
        for (JsonElement player : event.getAsJsonArray("event_players"))
            usages.add(usage(player.getAsJsonObject().get("id").getAsInt(), maxUsages(w)));
        event.add("usage_players", usages);
        event.addProperty("last_usage", now);
        return eventReply(w, event);
    }

    /** "position:max": at most max lined-up players (id_pos_campo > 0) of that position. */
    private static boolean respectsRestrictions(JsonObject event, World w) {
        Map<Integer, Integer> linedUp = new HashMap<>();
        for (JsonElement player : w.user().getAsJsonArray("plantilla")) {
            JsonObject jugador = player.getAsJsonObject();
            if (jugador.has("id_pos_campo") && jugador.get("id_pos_campo").getAsInt() > 0)
                linedUp.merge(jugador.get("posicion").getAsInt(), 1, Integer::sum);
        }
        for (JsonElement restriction : event.getAsJsonArray("restrictions")) {
            String[] parts = restriction.getAsString().split(":");
            if (linedUp.getOrDefault(Integer.parseInt(parts[0]), 0) > Integer.parseInt(parts[1]))
                return false;
        }
        return true;
    }

    /** The lineup of a signed-up event: distinct players of its squad, at most lineup_size. */
    static JsonObject saveLineup(Map<String, String> p, World w) {
        requireAccount(w);
        JsonObject event = event(w, p.get("event_id"));
        if (event.get("enabled").getAsInt() != 1)
            return GameServer.error("not signed up to this event");
        List<Integer> ids = new ArrayList<>();
        for (String id : p.getOrDefault("players", "").split(",")) {
            if (id.isEmpty())
                continue;
            int playerId = Integer.parseInt(id);
            if (player(event, playerId) == null)
                return GameServer.error("player " + playerId + " is not in the event squad");
            if (ids.contains(playerId))
                return GameServer.error("player " + playerId + " is twice in the lineup");
            ids.add(playerId);
        }
        if (ids.size() > data(w).get("lineup_size").getAsInt())
            return GameServer.error("too many players in the lineup");
        JsonArray lineup = new JsonArray();
        ids.forEach(lineup::add);
        event.add("lineup_players", lineup);
        return eventReply(w, event);
    }

    /** A daily event not played yet: it is played, and its reward in tickets is the user's. */
    static JsonObject playDailyEvent(Map<String, String> p, World w) {
        requireAccount(w);
        JsonObject dailyEvent = null;
        for (JsonElement e : data(w).getAsJsonArray("daily_events"))
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("daily_event_id")))
                dailyEvent = e.getAsJsonObject();
        if (dailyEvent == null)
            return GameServer.error("unknown daily event " + p.get("daily_event_id"));
        if (dailyEvent.get("played").getAsInt() == 1)
            return GameServer.error("this daily event was already played today");
        int reward = dailyEvent.get("reward").getAsInt();
        dailyEvent.addProperty("played", 1);
        w.user().addProperty("daily_event_tickets", w.userInt("daily_event_tickets") + reward);

        JsonObject result = new JsonObject();
        result.add("daily_event", dailyEvent);
        result.addProperty("result_text", "+" + reward + " event tickets");
        return reply(w, result);
    }

    /** With the cups bar full, the next reward player joins the event squad for max cups. */
    static JsonObject collectCupsReward(Map<String, String> p, World w) {
        requireAccount(w);
        JsonObject event = event(w, p.get("event_id"));
        int trophies = event.get("trophies").getAsInt(), max = event.get("max_trophies").getAsInt();
        if (trophies < max)
            return GameServer.error("the cups bar is not full");
        JsonObject player = nextRewardPlayer(event, w);
        if (player == null)
            return GameServer.error("no player left to give");
        event.getAsJsonArray("event_players").add(player);
        event.getAsJsonArray("usage_players").add(usage(player.get("id").getAsInt(), maxUsages(w)));
        event.addProperty("trophies", trophies - max);
        return eventReply(w, event);
    }

    /**
     * The rewarded video's player change (Advertisements/registerEventPlayerChangeVideoWatched):
     * the player leaves the event squad and its lineup, the next reward player comes in rested.
     */
    static JsonObject changeEventPlayer(JsonObject event, int playerId, World w) {
        JsonObject replacement = nextRewardPlayer(event, w);
        if (replacement == null)
            throw new IllegalArgumentException("no player left to give");
        event.getAsJsonArray("event_players").remove(player(event, playerId));
        event.getAsJsonArray("lineup_players").remove(new JsonPrimitive(playerId));
        event.getAsJsonArray("event_players").add(replacement);
        event.getAsJsonArray("usage_players").add(usage(replacement.get("id").getAsInt(), maxUsages(w)));
        return event;
    }

    private static JsonObject nextRewardPlayer(JsonObject event, World w) {
        for (JsonElement candidate : data(w).getAsJsonArray("reward_players")) {
            int id = candidate.getAsJsonObject().get("id").getAsInt();
            boolean given = false;
            for (JsonElement e : w.get("events").getAsJsonArray())
                given |= player(e.getAsJsonObject(), id) != null;
            if (!given)
                return candidate.getAsJsonObject().deepCopy();
        }
        return null;
    }

    private static JsonObject player(JsonObject event, int playerId) {
        for (JsonElement player : event.getAsJsonArray("event_players"))
            if (player.getAsJsonObject().get("id").getAsInt() == playerId)
                return player.getAsJsonObject();
        return null;
    }

    private static JsonObject usage(int playerId, int usage) {
        JsonObject playerUsage = new JsonObject();
        playerUsage.addProperty("id", playerId);
        playerUsage.addProperty("usage", usage);
        return playerUsage;
    }

    private static int maxUsages(World w) {
        return data(w).get("max_usages").getAsInt();
    }

    private static JsonObject event(World w, String id) {
        JsonObject event = w.find("events", "id", id);
        if (event == null)
            throw new IllegalArgumentException("unknown event " + id);
        return event;
    }

    private static JsonObject data(World w) {
        return w.obj("events_data");
    }

    private static void requireAccount(World w) {
        if (!w.registered())
            throw new IllegalArgumentException("no account on this device");
    }

    private static JsonObject eventReply(World w, JsonObject event) {
        JsonObject result = new JsonObject();
        result.add("event", event);
        return reply(w, result);
    }

    private static JsonObject reply(World w, JsonObject result) {
        JsonObject reply = GameServer.status(0, null);
        reply.add("Events", result);
        reply.add("usuario", w.user());
        return reply;
    }
}
