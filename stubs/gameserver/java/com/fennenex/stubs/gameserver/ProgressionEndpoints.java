/*
 * Stand-in for the game server: the progression area. The user's notifications (usuario
 * "notificaciones": 1 daily bonus, 2 level up, 3 milestone, 4 missions, 10 rewarded-video daily
 * tasks) are what is pending; collecting one credits it and takes it away. The jobs live in
 * progression.jobs (status 0 idle, 1 running until "fin"). A player's improvement costs what the
 * config's improvement rules say, in coins or cash, and is refused without the money.
 * The daily bonus, level-up, job and daily tasks videos of the Advertisements area are wrapped
 * here: once the video is accepted there, its progression reward is applied.
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ProgressionEndpoints {
    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("DailyBonus/collect", ProgressionEndpoints::collectDailyBonus);
        endpoints.put("Milestones/collect", ProgressionEndpoints::collectMilestone);
        endpoints.put("Misiones/recoger", ProgressionEndpoints::collectMissions);
        endpoints.put("Jobs/getJobs", ProgressionEndpoints::getJobs);
        endpoints.put("Jobs/start", ProgressionEndpoints::startJob);
        endpoints.put("Jobs/collect", ProgressionEndpoints::collectJob);
        endpoints.put("PlayerLevelUp/levelUpPlayer", ProgressionEndpoints::levelUpPlayer);
        after(endpoints, "Advertisements/registerDailyRewardVideoWatched", ProgressionEndpoints::dailyBonusVideo);
        after(endpoints, "Advertisements/registerLevelUpRewardVideoWatched", ProgressionEndpoints::levelUpVideo);
        after(endpoints, "Advertisements/registerJobRewardVideoWatched", (p, w) -> {
            job(w, w.unchorizo(p.get("hash")).split("_")[0]).addProperty("video", true);
            return null;
        });
        after(endpoints, "Advertisements/registerDailyTasksVideoWatched", ProgressionEndpoints::dailyTaskVideo);
    }

    /** Runs the step once the area's own endpoint accepted the request (the reply keeps the user). */
    private static void after(Map<String, GameServer.Endpoint> endpoints, String name, GameServer.Endpoint step) {
        GameServer.Endpoint base = endpoints.get(name);
        endpoints.put(name, (p, w) -> {
            JsonObject reply = base.reply(p, w);
            if (reply.get("status").getAsInt() == 0) step.reply(p, w);
            return reply;
        });
    }

    private static JsonObject ok(World w) {
        JsonObject reply = GameServer.status(0, null);
        reply.add("usuario", w.user());
        return reply;
    }

    private static JsonArray notifications(World w) {
        if (!w.user().has("notificaciones")) w.user().add("notificaciones", new JsonArray());
        return w.user().getAsJsonArray("notificaciones");
    }

    private static JsonObject notification(World w, int tipo) {
        for (JsonElement e : notifications(w))
            if (e.getAsJsonObject().get("tipo").getAsInt() == tipo) return e.getAsJsonObject();
        return null;
    }

    static void add(World w, String key, int amount) {
        w.user().addProperty(key, (w.user().has(key) ? w.user().get(key).getAsInt() : 0) + amount);
    }

    private static int intOf(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static float floatOf(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsFloat() : 0f;
    }

    private static JsonObject videoRewards(World w, String section) {
        JsonObject rewards = w.obj("publicidad").getAsJsonObject("video_rewards");
        return rewards != null ? rewards.getAsJsonObject(section) : null;
    }

    /** Credits a reward of the given type: 1 coins, 2 cash, 16 renewal days (others: none here). */
    private static void credit(World w, int type, int amount) {
        if (type == 1) add(w, "escudos", amount);
        else if (type == 2) add(w, "presupuesto", amount);
        else if (type == 16) add(w, "dias_renovacion", amount);
    }

    /** Today's bonus (bonus[day_inRow]) and, for a subscriber, the subscription's daily cash and coins. */
    static JsonObject collectDailyBonus(Map<String, String> p, World w) {
        JsonObject n = notification(w, 1);
        if (n == null) return GameServer.error("no daily bonus to collect");
        JsonObject datos = n.getAsJsonObject("datos");
        JsonObject bonus = datos.getAsJsonArray("bonus").get(intOf(datos, "day_inRow")).getAsJsonObject();
        credit(w, intOf(bonus, "tipo"), intOf(bonus, "cantidad"));
        w.obj("progression").add("daily_bonus", bonus);
        if (datos.has("vip") && datos.getAsJsonArray("vip").size() > 0) {
            JsonObject vip = datos.getAsJsonArray("vip").get(0).getAsJsonObject();
            add(w, "presupuesto", intOf(vip, "daily_cash"));
            add(w, "escudos", intOf(vip, "daily_coins"));
        }
        notifications(w).remove(n);
        return ok(w);
    }

    /** The daily bonus video adds the extra of the collected day's reward type, as the app shows it. */
    private static JsonObject dailyBonusVideo(Map<String, String> p, World w) {
        int type = intOf(w.obj("progression").getAsJsonObject("daily_bonus"), "tipo");
        credit(w, type, intOf(videoRewards(w, "daily_bonus"), type == 1 ? "extra_coins" : type == 2 ? "extra_cash" : "extra_renewals_days"));
        return null;
    }

    /** The level's video adds the level-up section's percent of the level's coins (rounded). */
    private static JsonObject levelUpVideo(Map<String, String> p, World w) {
        String level = w.unchorizo(p.get("hash")).split("_")[1];
        JsonObject n = notification(w, 2);
        if (n == null || !n.getAsJsonObject("datos").get("nivel").getAsString().equals(level)) return null;
        JsonObject bonus = n.getAsJsonObject("datos").getAsJsonObject("bonus");
        if (intOf(bonus, "tipo") == 1)
            add(w, "escudos", Math.round(floatOf(videoRewards(w, "level_up"), "extra_coins_percent") * intOf(bonus, "cantidad")));
        notifications(w).remove(n);
        return null;
    }

    static JsonObject collectMilestone(Map<String, String> p, World w) {
        for (JsonElement e : notifications(w)) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("tipo").getAsInt() == 3 && n.getAsJsonObject("datos").get("id").getAsString().equals(p.get("id"))) {
                add(w, "presupuesto", intOf(n.getAsJsonObject("datos"), "cash"));
                notifications(w).remove(n);
                return ok(w);
            }
        }
        return GameServer.error("milestone " + p.get("id") + " is not reached");
    }

    /** Each completed mission's reward ({"escudos":n,"presupuesto":n}), once. */
    static JsonObject collectMissions(Map<String, String> p, World w) {
        JsonObject n = notification(w, 4);
        if (n == null) return GameServer.error("no missions to collect");
        JsonObject datos = n.getAsJsonObject("datos");
        for (String id : p.getOrDefault("ids", "").split(",")) {
            JsonObject mision = datos.getAsJsonObject(id);
            if (mision == null) return GameServer.error("mission " + id + " is not completed");
            add(w, "escudos", intOf(mision, "escudos"));
            add(w, "presupuesto", intOf(mision, "presupuesto"));
            datos.remove(id);
        }
        if (datos.size() == 0) notifications(w).remove(n);
        return ok(w);
    }

    /** The rewarded-video daily tasks: the video wins the next prize. */
    private static JsonObject dailyTaskVideo(Map<String, String> p, World w) {
        JsonObject n = notification(w, 10);
        if (n == null) return null;
        for (JsonElement e : n.getAsJsonObject("datos").getAsJsonArray("prizes")) {
            JsonObject prize = e.getAsJsonObject();
            if (prize.has("collected") && prize.get("collected").getAsBoolean()) continue;
            prize.addProperty("collected", true);
            JsonObject gift = prize.getAsJsonObject("gift_bonus");
            credit(w, intOf(gift, "type"), intOf(gift, "amount"));
            break;
        }
        return null;
    }

    private static JsonArray jobs(World w) {
        return w.obj("progression").getAsJsonArray("jobs");
    }

    private static JsonObject job(World w, String type) {
        for (JsonElement e : jobs(w))
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) return e.getAsJsonObject();
        throw new IllegalArgumentException("unknown job " + type);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static final List<String> INTERNAL = Arrays.asList("fin", "video", "valor");

    /** The jobs with their time left; a finished renewal-days job is paid by itself. */
    static JsonObject getJobs(Map<String, String> p, World w) {
        JsonArray list = new JsonArray();
        for (JsonElement e : jobs(w)) {
            JsonObject job = e.getAsJsonObject();
            if (intOf(job, "status") == 1 && intOf(job.getAsJsonObject("bonus"), "renewalsDays") > 0 && now() >= job.get("fin").getAsLong())
                pay(job, w);
            JsonObject copy = job.deepCopy();
            INTERNAL.forEach(copy::remove);
            if (intOf(job, "status") == 1) copy.addProperty("countdown", Math.max(0, job.get("fin").getAsLong() - now()));
            list.add(copy);
        }
        JsonObject reply = ok(w);
        reply.add("jobs", list);
        return reply;
    }

    /** A variable job lasts the chosen hours (less the video's saving); a fixed one its duracion. */
    static JsonObject startJob(Map<String, String> p, World w) {
        JsonObject job = job(w, p.get("type"));
        if (intOf(job, "status") != 0) return GameServer.error("the job is already running");
        long duration = job.get("duracion").getAsLong();
        if (job.has("variable") && job.get("variable").getAsBoolean()) {
            int valor = Integer.parseInt(p.getOrDefault("valor", "0"));
            boolean allowed = false;
            for (JsonElement v : job.getAsJsonArray("valores")) allowed |= v.getAsInt() == valor;
            if (!allowed) return GameServer.error("value " + valor + " is not offered");
            job.addProperty("valor", valor);
            duration = valor * 3600L;
            if (job.has("video") && job.get("video").getAsBoolean())
                duration = (long) (duration * (1 - floatOf(videoRewards(w, "jobs"), "save_time_percent")));
        }
        job.addProperty("status", 1);
        job.addProperty("fin", now() + duration);
        return ok(w);
    }

    static JsonObject collectJob(Map<String, String> p, World w) {
        JsonObject job = job(w, p.get("type"));
        if (intOf(job, "status") != 1) return GameServer.error("the job is not running");
        if (now() < job.get("fin").getAsLong()) return GameServer.error("the job is not finished");
        pay(job, w);
        return ok(w);
    }

    /** The bonus (a variable job's cash for each hour), plus the video's extra. */
    private static void pay(JsonObject job, World w) {
        JsonObject bonus = job.getAsJsonObject("bonus"), section = videoRewards(w, "jobs");
        boolean video = job.has("video") && job.get("video").getAsBoolean();
        boolean variable = job.has("variable") && job.get("variable").getAsBoolean();
        int cash = intOf(bonus, "cash") * (variable ? intOf(job, "valor") : 1);
        if (video && !variable) cash += (int) (cash * floatOf(section, "extra_cash_percent"));
        add(w, "presupuesto", cash);
        int days = intOf(bonus, "renewalsDays");
        if (days > 0) add(w, "dias_renovacion", days + (video ? intOf(section, "extra_renewals_days") : 0));
        job.addProperty("status", 0);
        INTERNAL.forEach(job::remove);
    }

    /** The cost to reach a level, by the config's rules (a captain level, or the category's steps). */
    static int improveCost(JsonObject config, int level, boolean tutorial) {
        int perCategory = intOf(config, "config_max_levels_per_category");
        if (level >= perCategory && level % perCategory == 1)
            return intOf(config, "config_captain_levelup_price") + (level - 1) / intOf(config, "config_captain_levelup_divisor");
        int step = intOf(config, tutorial ? "config_improve_tutorial_cost" : "config_coste_mejora_jugador");
        int position = level % perCategory == 0 ? perCategory : level % perCategory;
        return step * position * (position - 1) / 2;
    }

    static JsonObject levelUpPlayer(Map<String, String> p, World w) {
        JsonObject player = null;
        for (JsonElement e : w.user().getAsJsonArray("plantilla"))
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id_jugador"))) player = e.getAsJsonObject();
        if (player == null) return GameServer.error("player " + p.get("id_jugador") + " is not in the squad");
        JsonObject config = w.obj("config");
        int level = (player.has("level") ? player.get("level").getAsInt() : 1) + 1;
        int perCategory = intOf(config, "config_max_levels_per_category");
        boolean captain = level >= perCategory && level % perCategory == 1;
        String money = captain || intOf(config, "config_moneda_mejora_jugador") == 1 ? "escudos" : "presupuesto";
        int cost = improveCost(config, level, "1".equals(p.get("tutorial")));
        if (w.userInt(money) < cost) return GameServer.error(money.equals("escudos") ? "not enough coins" : "not enough cash");
        add(w, money, -cost);
        player.addProperty("level", level);
        return ok(w);
    }
}
