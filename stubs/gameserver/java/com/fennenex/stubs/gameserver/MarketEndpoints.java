/*
 * Stand-in for the game server: the player market. The world's "market" block holds the top
 * players and the draft's players on the market ({"countdown":secs,"players":[...]}, each with
 * its negotiation_cost in coins, precio in cash and whether its negotiation is open) and the days
 * a renewal adds. Opening a negotiation spends its coins (a draft one is refused once the user's
 * max_draft_players are drafted); closing it spends the cash and moves the player into
 * usuario.plantilla. Contracts: a bid takes the fee in coins and raises the prices, a
 * premium player's renewal is bought in coins (cash for a player of the day) and adds days.
 * The draft video takes the draft opt-in's coins_discount off the player's negotiation cost.
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class MarketEndpoints {

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        for (String list : new String[]{"TopPlayers", "Draft"}) {
            String key = list.equals("Draft") ? "draft" : "top_players";
            endpoints.put(list + "/getPlayers", (p, w) -> getPlayers(key, w));
            endpoints.put(list + "/openNegotiation", (p, w) -> openNegotiation(key, p, w));
            endpoints.put(list + "/closeNegotiation", (p, w) -> closeNegotiation(key, p, w));
        }
        endpoints.put("Contracts/bidRenewal", MarketEndpoints::bidRenewal);
        endpoints.put("Contracts/buyRenewal", MarketEndpoints::buyRenewal);
        GameServer.Endpoint video = endpoints.get("Advertisements/registerDraftRewardVideoWatched");
        endpoints.put("Advertisements/registerDraftRewardVideoWatched", (p, w) -> {
            JsonObject reply = video.reply(p, w);
            if (reply.get("status").getAsInt() == 0) {
                JsonObject player = find(w.obj("market").getAsJsonObject("draft"), w.unchorizo(p.get("hash")).split("_")[1]);
                int discount = w.obj("publicidad").getAsJsonObject("video_rewards").getAsJsonObject("draft").get("coins_discount").getAsInt();
                player.addProperty("negotiation_cost", Math.max(0, player.get("negotiation_cost").getAsInt() - discount));
            }
            return reply;
        });
    }

    private static JsonObject find(JsonObject list, String id) {
        for (JsonElement e : list.getAsJsonArray("players"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id))
                return e.getAsJsonObject();
        throw new IllegalArgumentException("player " + id + " is not on the market");
    }

    private static JsonObject squadPlayer(World w, String id) {
        for (JsonElement e : w.user().getAsJsonArray("plantilla"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id))
                return e.getAsJsonObject();
        throw new IllegalArgumentException("player " + id + " is not in the squad");
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static JsonObject ok(World w) {
        JsonObject reply = GameServer.status(0, null);
        reply.add("usuario", w.user());
        return reply;
    }

    /** Takes amount from the user's key, or returns false when it is not enough. */
    private static boolean spend(World w, String key, int amount) {
        if (w.userInt(key) < amount)
            return false;
        w.user().addProperty(key, w.userInt(key) - amount);
        return true;
    }

    private static JsonObject getPlayers(String key, World w) {
        JsonObject reply = ok(w);
        reply.add("market", w.obj("market").getAsJsonObject(key));
        return reply;
    }

    private static JsonObject openNegotiation(String key, Map<String, String> p, World w) {
        JsonObject player = find(w.obj("market").getAsJsonObject(key), p.get("player_id"));
        if (!flag(player, "negotiating")) {
            if (key.equals("draft") && drafted(w) >= intOf(w.user().getAsJsonObject("draft"), "max_draft_players"))
                return GameServer.error(w.obj("textos").getAsJsonObject("top_draft").get("max_draft_players").getAsString());
            if (!spend(w, "escudos", intOf(player, "negotiation_cost")))
                return GameServer.error("not enough coins");
            player.addProperty("negotiating", true);
        }
        return ok(w);
    }

    /** Squad players signed in the user's current draft (their draft_status is its status). */
    private static int drafted(World w) {
        int drafted = 0;
        for (JsonElement e : w.user().getAsJsonArray("plantilla"))
            if (intOf(e.getAsJsonObject(), "draft_status") == intOf(w.user().getAsJsonObject("draft"), "status"))
                drafted++;
        return drafted;
    }

    private static JsonObject closeNegotiation(String key, Map<String, String> p, World w) {
        JsonObject list = w.obj("market").getAsJsonObject(key);
        JsonObject player = find(list, p.get("player_id"));
        if (!flag(player, "negotiating"))
            return GameServer.error("no open negotiation with this player");
        if (!spend(w, "presupuesto", intOf(player, "precio")))
            return GameServer.error("not enough cash");
        list.getAsJsonArray("players").remove(player);
        JsonObject signed = player.deepCopy();
        for (String k : new String[]{"negotiation_cost", "negotiating", "precio", "countdown"})
            signed.remove(k);
        signed.addProperty("id_pos_campo", 0);
        signed.addProperty("days_left", intOf(w.obj("market"), "contract_days"));
        if (key.equals("draft"))
            signed.addProperty("draft_status", intOf(w.user().getAsJsonObject("draft"), "status"));
        w.user().getAsJsonArray("plantilla").add(signed);
        JsonObject reply = ok(w);
        reply.add("jugador", signed);
        return reply;
    }

    private static JsonObject bidRenewal(Map<String, String> p, World w) {
        JsonObject player = squadPlayer(w, p.get("player_id"));
        int next = intOf(player, "precio_siguiente");
        if (w.userInt("presupuesto") < next)
            return GameServer.error("not enough cash");
        if (!spend(w, "escudos", intOf(w.obj("config"), "config_coste_puja_subastas")))
            return GameServer.error("not enough coins");
        player.addProperty("estado_puja", 1);
        player.addProperty("precio_actual", next);
        player.addProperty("precio_siguiente", next + next / 10);
        return ok(w);
    }

    private static JsonObject buyRenewal(Map<String, String> p, World w) {
        JsonObject player = squadPlayer(w, p.get("player_id"));
        boolean potd = flag(player, "player_of_the_day");
        if (!potd && !flag(player, "leyenda") && !flag(player, "limitado"))
            return GameServer.error("only premium players renew at once");
        if (potd ? !spend(w, "presupuesto", intOf(player, "precio_potd")) : !spend(w, "escudos", intOf(player, "escudos")))
            return GameServer.error(potd ? "not enough cash" : "not enough coins");
        player.addProperty("days_left", intOf(player, "days_left") + intOf(w.obj("market"), "contract_days"));
        JsonObject reply = ok(w);
        reply.add("jugador", player);
        return reply;
    }
}
