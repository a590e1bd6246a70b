/*
 * Stand-in for the game server: the Events area's purchases. Loans packs bought in coins, event
 * players rested for coins (usage: 0 tired .. max_usages rested, recovering config
 * configPlayerRecoveryAmount every configPlayerRecoveryTime seconds since the event's last_usage;
 * each missing usage costs configPlayerRecoveryCost coins, rounded up), packs of a macro event's
 * currencies and of trophies (daily event tickets) bought in coins, and the macro event's prize
 * players ("event_prizes") exchanged for their costs. It also keeps the last daily event played,
 * which the daily event videos repeat (played again) or double (its reward given again).
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class EventPurchasesEndpoints {
    private static final String AREA = "Events/";

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put(AREA + "BuyLoansPack", EventPurchasesEndpoints::buyLoansPack);
        endpoints.put(AREA + "RecoverEventLineup", (p, w) -> recover(p, w, null));
        endpoints.put(AREA + "RecoverEventPlayer", (p, w) -> recover(p, w, p.get("player_id")));
        endpoints.put(AREA + "BuyCurrency", EventPurchasesEndpoints::buyCurrency);
        endpoints.put(AREA + "BuyTrophies", EventPurchasesEndpoints::buyTrophies);
        endpoints.put(AREA + "GetExchangePlayers", (p, w) -> exchangeReply(w, prizes(w, p.get("macro_id"))));
        endpoints.put(AREA + "ExchangePlayer", EventPurchasesEndpoints::exchangePlayer);

        GameServer.Endpoint play = endpoints.get(AREA + "PlayDailyEvent");
        endpoints.put(AREA + "PlayDailyEvent", (p, w) -> {
            JsonObject reply = play.reply(p, w);
            if (reply.get("status").getAsInt() == 0)
                data(w).addProperty("last_daily_event", p.get("daily_event_id"));
            return reply;
        });
        afterVideo(endpoints, "Advertisements/registerDailyEventRepeatVideoWatched", (daily, w) -> daily.addProperty("played", 0));
        afterVideo(endpoints, "Advertisements/registerDailyEventDoubleVideoWatched",
                (daily, w) -> addUser(w, "daily_event_tickets", daily.get("reward").getAsInt()));
    }

    private interface DailyReward {
        void give(JsonObject dailyEvent, World w);
    }

    /** Wraps a video claim: once accepted, the last daily event played gets the reward. */
    private static void afterVideo(Map<String, GameServer.Endpoint> endpoints, String name, DailyReward reward) {
        GameServer.Endpoint claim = endpoints.get(name);
        endpoints.put(name, (p, w) -> {
            JsonObject daily = data(w).has("last_daily_event") ? find(data(w), "daily_events", data(w).get("last_daily_event").getAsString()) : null;
            if (daily == null)
                return GameServer.error("no daily event played");
            JsonObject reply = claim.reply(p, w);
            if (reply.get("status").getAsInt() == 0) {
                reward.give(daily, w);
                reply.add("usuario", w.user());
            }
            return reply;
        });
    }

    /** The event's loans pack for its coins: its players join the event squad rested. */
    static JsonObject buyLoansPack(Map<String, String> p, World w) {
        JsonObject event = event(w, p.get("event_id"));
        JsonObject pack = event.getAsJsonObject("packs_cesiones");
        if (pack == null || !pack.has("id") || pack.get("enabled").getAsInt() != 1)
            return GameServer.error("this event has no loans pack");
        if (!pay(w, pack.get("cost").getAsInt()))
            return GameServer.error("not enough coins for the loans pack");
        for (JsonElement player : pack.getAsJsonArray("players")) {
            event.getAsJsonArray("event_players").add(player.deepCopy());
            setUsage(event, player.getAsJsonObject().get("id").getAsInt(), maxUsages(w));
        }
        pack.addProperty("enabled", 0);
        JsonObject result = new JsonObject();
        result.add("event", event);
        return reply(w, result);
    }

    /** Rests the player (or, without one, every lineup player) for the coins of his missing usage. */
    static JsonObject recover(Map<String, String> p, World w, String playerId) {
        JsonObject event = event(w, p.get("event_id"));
        JsonObject config = w.obj("config");
        long recovered = (System.currentTimeMillis() / 1000 - event.get("last_usage").getAsLong())
                / config.get("configPlayerRecoveryTime").getAsLong() * config.get("configPlayerRecoveryAmount").getAsLong();
        int max = maxUsages(w);
        double missing = 0;
        JsonArray players = new JsonArray();
        if (playerId != null)
            players.add(Integer.parseInt(playerId));
        else
            players.addAll(event.getAsJsonArray("lineup_players"));
        for (JsonElement id : players) {
            JsonObject usage = usage(event, id.getAsInt());
            long current = usage == null ? max : Math.min(max, usage.get("usage").getAsInt() + recovered);
            missing += max - current;
        }
        if (!pay(w, (int) Math.ceil(missing * config.get("configPlayerRecoveryCost").getAsDouble())))
            return GameServer.error("not enough coins to recover");
        for (JsonElement id : players)
            setUsage(event, id.getAsInt(), max);
        JsonObject result = new JsonObject();
        result.add("event", event);
        return reply(w, result);
    }

    /** A pack of one of the macro event's currencies for its coins. */
    static JsonObject buyCurrency(Map<String, String> p, World w) {
        JsonObject currencies = prizes(w, p.get("macro_id")).getAsJsonObject("currencies");
        for (String key : new String[]{"currency_1", "currency_2"}) {
            JsonObject currency = currencies.getAsJsonObject(key);
            if (!currency.get("id").getAsString().equals(p.get("currency_id")))
                continue;
            if (!pay(w, currency.get("pack_cost").getAsInt()))
                return GameServer.error("not enough coins");
            currency.addProperty("amount", currency.get("amount").getAsInt() + currency.get("pack_amount").getAsInt());
            JsonObject result = new JsonObject();
            result.add("currency", currency);
            return reply(w, result);
        }
        return GameServer.error("unknown currency " + p.get("currency_id"));
    }

    /** The trophies pack for its coins: pack_amount daily event tickets more. */
    static JsonObject buyTrophies(Map<String, String> p, World w) {
        JsonObject trophies = data(w).getAsJsonObject("trophy_currency");
        if (!trophies.get("id").getAsString().equals(p.get("trophy_id")))
            return GameServer.error("unknown trophies pack " + p.get("trophy_id"));
        if (!pay(w, trophies.get("pack_cost").getAsInt()))
            return GameServer.error("not enough coins");
        addUser(w, "daily_event_tickets", trophies.get("pack_amount").getAsInt());
        JsonObject result = new JsonObject();
        result.add("trophy_currency", trophies);
        return reply(w, result);
    }

    /** A signed-up user takes a prize player for his costs (coins, cash, currencies); he joins the squad. */
    static JsonObject exchangePlayer(Map<String, String> p, World w) {
        JsonObject prizes = prizes(w, p.get("macro_id"));
        if (prizes.get("status").getAsInt() != 1)
            return GameServer.error("not signed up to this macro event");
        JsonObject prize = null;
        for (JsonElement e : prizes.getAsJsonArray("macro_players"))
            if (e.getAsJsonObject().getAsJsonObject("player").get("id").getAsString().equals(p.get("player_id")))
                prize = e.getAsJsonObject();
        if (prize == null || prize.get("exchanged").getAsInt() == 1)
            return GameServer.error("player " + p.get("player_id") + " cannot be exchanged");
        JsonObject currencies = prizes.getAsJsonObject("currencies");
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement e : prize.getAsJsonArray("costs")) {
                JsonObject cost = e.getAsJsonObject();
                int type = cost.get("type").getAsInt();
                JsonObject holder = type == 901 || type == 902 ? currencies.getAsJsonObject("currency_" + (type - 900)) : w.user();
                String key = type == 1 ? "escudos" : type == 2 ? "presupuesto" : type == 903 ? "daily_event_tickets" : "amount";
                if (!holder.has(key))
                    continue;
                int amount = cost.has("cost") ? cost.get("cost").getAsInt() : cost.get("amount").getAsInt();
                if (pass == 0 && holder.get(key).getAsInt() < amount)
                    return GameServer.error("not enough to exchange this player");
                if (pass == 1)
                    holder.addProperty(key, holder.get(key).getAsInt() - amount);
            }
        }
        prize.addProperty("exchanged", 1);
        prizes.addProperty("status", 2);
        JsonObject player = prize.getAsJsonObject("player").deepCopy();
        player.addProperty("id_pos_campo", 0);
        w.user().getAsJsonArray("plantilla").add(player);
        return exchangeReply(w, prizes);
    }

    private static JsonObject exchangeReply(World w, JsonObject prizes) {
        JsonObject result = new JsonObject();
        result.add("exchange", prizes);
        return reply(w, result);
    }

    private static JsonObject prizes(World w, String macroId) {
        JsonObject prizes = w.find("event_prizes", "macro_id", macroId);
        if (prizes == null)
            throw new IllegalArgumentException("no prizes for macro event " + macroId);
        return prizes;
    }

    private static boolean pay(World w, int coins) {
        if (w.userInt("escudos") < coins)
            return false;
        addUser(w, "escudos", -coins);
        return true;
    }

    private static void addUser(World w, String key, int amount) {
        w.user().addProperty(key, w.userInt(key) + amount);
    }

    private static JsonObject usage(JsonObject event, int playerId) {
        for (JsonElement usage : event.getAsJsonArray("usage_players"))
            if (usage.getAsJsonObject().get("id").getAsInt() == playerId)
                return usage.getAsJsonObject();
        return null;
    }

    private static void setUsage(JsonObject event, int playerId, int value) {
        JsonObject usage = usage(event, playerId);
        if (usage == null) {
            usage = new JsonObject();
            usage.addProperty("id", playerId);
            event.getAsJsonArray("usage_players").add(usage);
        }
        usage.addProperty("usage", value);
    }

    private static JsonObject find(JsonObject block, String list, String id) {
        for (JsonElement e : block.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsString().equals(id))
                return e.getAsJsonObject();
        return null;
    }

    private static int maxUsages(World w) {
        return data(w).get("max_usages").getAsInt();
    }

    private static JsonObject event(World w, String id) {
        if (!w.registered())
            throw new IllegalArgumentException("no account on this device");
        JsonObject event = w.find("events", "id", id);
        if (event == null)
            throw new IllegalArgumentException("unknown event " + id);
        return event;
    }

    private static JsonObject data(World w) {
        return w.obj("events_data");
    }

    private static JsonObject reply(World w, JsonObject result) {
        JsonObject reply = GameServer.status(0, null);
        reply.add("Events", result);
        reply.add("usuario", w.user());
        return reply;
    }
}
