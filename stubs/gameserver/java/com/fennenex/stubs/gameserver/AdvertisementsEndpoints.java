/*
 * Stand-in for the game server: the Advertisements area. registerAdRequest logs each ad the app
 * asks for; the register...VideoWatched endpoints take a watched rewarded video, check its hash
 * (and signature), credit the reward in the world and answer the updated user.
 *
 * Two kinds of claim reach the same endpoints:
 * - plain videos (with "signature"): hash = chorizo("<amount>_<unixTime>"), signature =
 *   sha1(hash + "#" + publicidad.appodeal.security_token); the time must be recent and the hash
 *   new; the amount is credited in the endpoint's currency.
 * - opt-in videos (no signature): the hash is the endpoint's control string (ids joined by "_"),
 *   which must name this user (and today, or a recent time, where it carries one).
 * Every accepted video is kept in advertisements.videos (endpoint, placement, control, amount).
 * The tickets and summer booster videos are the summer league area's (SummerLeagueEndpoints).
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class AdvertisementsEndpoints {
    private static final String AREA = "Advertisements/";
    /** How old (seconds) the time in a hash may be. */
    private static final long MAX_AGE = 600;

    /** What an accepted claim does to the world; returns the reply's "datos" (null: none). */
    private interface Reward {
        JsonObject give(String[] control, int amount, Map<String, String> p, World w);
    }

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put(AREA + "registerAdRequest", AdvertisementsEndpoints::registerAdRequest);

        // Plain rewarded videos; the opt-in layout (-1: none) says where the user id is.
        video(endpoints, "registerVideoWatched", -1, (c, a, p, w) -> new JsonObject());
        video(endpoints, "registerCoinsVideoWatched", -1, credit("escudos"));
        video(endpoints, "registerCashVideoWatched", -1, credit("presupuesto"));
        video(endpoints, "registerDailyEventsTicketsVideoWatched", -1, credit("daily_event_tickets"));
        video(endpoints, "registerDailyEventRepeatVideoWatched", -1, (c, a, p, w) -> new JsonObject());
        video(endpoints, "registerDailyEventDoubleVideoWatched", -1, (c, a, p, w) -> new JsonObject());
        video(endpoints, "registerDailyTasksVideoWatched", -1, (c, a, p, w) -> new JsonObject());
        video(endpoints, "registerEventPlayerRecoveryVideoWatched", -1, AdvertisementsEndpoints::recoverEventPlayers);
        video(endpoints, "registerEventPlayerChangeVideoWatched", -1, AdvertisementsEndpoints::eventOfPlayer);

        // Endpoints of the opt-in videos (a plain video at the same place credits nothing more).
        video(endpoints, "registerDailyRewardVideoWatched", 0, (c, a, p, w) -> new JsonObject());
        video(endpoints, "registerEnergyRewardVideoWatched", 0, (c, a, p, w) -> {
            if (c != null && !c[1].equals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date())))
                throw new IllegalArgumentException("the energy video is not of today");
            add(w.user(), "energia", c == null ? a : videoItemAmount(w, "energia_gratis"));
            return new JsonObject();
        });
        video(endpoints, "registerJobRewardVideoWatched", 1, (c, a, p, w) -> new JsonObject());
        video(endpoints, "registerLevelUpRewardVideoWatched", 0, (c, a, p, w) -> {
            if (c != null && Integer.parseInt(c[1]) > w.userInt("nivel"))
                throw new IllegalArgumentException("level " + c[1] + " not reached");
            return new JsonObject();
        });
        video(endpoints, "registerLevelUpPlayerRewardVideoWatched", 2, (c, a, p, w) -> {
            if (c == null)
                return new JsonObject();
            for (JsonElement player : w.user().getAsJsonArray("plantilla"))
                if (player.getAsJsonObject().get("id").getAsString().equals(c[0]))
                    return new JsonObject();
            throw new IllegalArgumentException("player " + c[0] + " is not in the squad");
        });
        video(endpoints, "registerDraftRewardVideoWatched", 0, (c, a, p, w) -> new JsonObject());
        video(endpoints, "registerMilestoneRewardVideoWatched", 2, (c, a, p, w) -> {
            if (c != null) add(w.user(), "presupuesto", Integer.parseInt(c[1]));
            return new JsonObject();
        });
        video(endpoints, "registerTournamentRewardVideoWatched", 1, (c, a, p, w) -> TournamentsEndpoints.doubleReward(c, w));
        video(endpoints, "registerEventPackPlayersVideoWatched", 1, (c, a, p, w) -> {
            if (c == null)
                return new JsonObject();
            if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(c[2])) > MAX_AGE)
                throw new IllegalArgumentException("the video is too old");
            for (JsonElement event : w.get("events").getAsJsonArray()) {
                JsonObject pack = event.getAsJsonObject().getAsJsonObject("packs_cesiones");
                if (pack != null && pack.has("id") && pack.get("id").getAsString().equals(c[0])) {
                    pack.addProperty("enabled", 0);
                    return new JsonObject();
                }
            }
            throw new IllegalArgumentException("unknown loans pack " + c[0]);
        });
    }

    /** Logs the ad the app asked for (its MetricAdInfo fields). */
    static JsonObject registerAdRequest(Map<String, String> p, World w) {
        JsonObject request = new JsonObject();
        for (String key : new String[]{"ad_type", "network", "placement", "third_party_network"})
            if (p.containsKey(key))
                request.addProperty(key, p.get(key));
        log(w).getAsJsonArray("ad_requests").add(request);
        return GameServer.status(0, null);
    }

    private static void video(Map<String, GameServer.Endpoint> endpoints, String name, int userAt, Reward reward) {
        endpoints.put(AREA + name, (p, w) -> claim(name, userAt, reward, p, w));
    }

    private static JsonObject claim(String name, int userAt, Reward reward, Map<String, String> p, World w) {
        if (!w.registered())
            return GameServer.error("no account on this device");
        String hash = p.getOrDefault("hash", "");
        String decoded = w.unchorizo(hash);
        String[] control = null;
        int amount = 0;
        if (p.containsKey("signature")) {
            String token = w.obj("publicidad").has("appodeal") && w.obj("publicidad").getAsJsonObject("appodeal").has("security_token")
                    ? w.obj("publicidad").getAsJsonObject("appodeal").get("security_token").getAsString() : "";
            if (!sha1(hash + "#" + token).equals(p.get("signature")))
                return GameServer.error("wrong video signature");
            String[] parts = decoded.split("_");
            if (parts.length != 2 || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(parts[1])) > MAX_AGE)
                return GameServer.error("the video is too old");
            for (JsonElement video : log(w).getAsJsonArray("videos"))
                if (video.getAsJsonObject().get("hash").getAsString().equals(hash))
                    return GameServer.error("this video was already rewarded");
            amount = Integer.parseInt(parts[0]);
        } else {
            control = decoded.split("_");
            if (userAt < 0 || userAt >= control.length || !control[userAt].equals(w.user().get("id_usuario").getAsString()))
                return GameServer.error("wrong video hash");
        }

        JsonObject datos = reward.give(control, amount, p, w);
        JsonObject video = new JsonObject();
        video.addProperty("endpoint", name);
        video.addProperty("placement", p.getOrDefault("placement", ""));
        video.addProperty("hash", hash);
        video.addProperty("control", decoded);
        video.addProperty("amount", amount);
        log(w).getAsJsonArray("videos").add(video);

        JsonObject reply = GameServer.status(0, null), advertisements = new JsonObject();
        advertisements.add("datos", datos);
        reply.add("usuario", w.user());
        reply.add("Advertisements", advertisements);
        return reply;
    }

    /** Adds the plain video's amount to the user's key. */
    private static Reward credit(String key) {
        return (c, a, p, w) -> {
            add(w.user(), key, a);
            return new JsonObject();
        };
    }

    /** The event's squad is rested: every usage back to max_usages (0 is tired) from now. */
    private static JsonObject recoverEventPlayers(String[] c, int a, Map<String, String> p, World w) {
        JsonObject event = w.find("events", "id", p.get("event_id"));
        if (event == null)
            throw new IllegalArgumentException("unknown event " + p.get("event_id"));
        for (JsonElement usage : event.getAsJsonArray("usage_players"))
            usage.getAsJsonObject().add("usage", w.obj("events_data").get("max_usages"));
        event.addProperty("last_usage", System.currentTimeMillis() / 1000);
        return event;
    }

    /** The event whose squad holds the player to change. */
    private static JsonObject eventOfPlayer(String[] c, int a, Map<String, String> p, World w) {
        JsonObject event = w.find("events", "id", p.get("event_id"));
        if (event == null)
            throw new IllegalArgumentException("unknown event " + p.get("event_id"));
        JsonArray lineup = event.getAsJsonArray("lineup_players");
        if (!lineup.contains(new JsonPrimitive(Integer.parseInt(p.get("player_id")))))
            throw new IllegalArgumentException("player " + p.get("player_id") + " is not in the event lineup");
        return EventsEndpoints.changeEventPlayer(event, Integer.parseInt(p.get("player_id")), w);
    }

    /** The amount of the first "videos" item of a free items list of the ads config. */
    private static int videoItemAmount(World w, String list) {
        JsonArray items = w.obj("publicidad").getAsJsonArray(list);
        if (items != null)
            for (JsonElement item : items)
                if ("videos".equals(item.getAsJsonObject().get("type").getAsString()))
                    return intOf(item.getAsJsonObject(), "amount");
        return 0;
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static void add(JsonObject user, String key, int amount) {
        user.addProperty(key, intOf(user, key) + amount);
    }

    /** The world's ads log: ad_requests and rewarded videos. */
    private static JsonObject log(World w) {
        return w.obj("advertisements");
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
