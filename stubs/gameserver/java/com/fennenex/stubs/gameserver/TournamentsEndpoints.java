/*
 * Stand-in for the game server: tournaments (torneos.php, op=...; and the Events/...Tournament...
 * endpoints of an event game's tournaments) and the road to the ring (Events/GetSprint,
 * Events/PlaySprintMatch), from the world's "torneos" and "sprints" blocks.
 *
 * A tournament is joined by its first match. A league (tipo 0) is a round robin of the user and
 * its rivals, one day per match; a knockout (tipo 1) starts at the round its size asks for (8
 * teams: -5, quarter-finals ... -3, the final) and ends at the user's first defeat. Every match of
 * the day is played when the user plays: each side scores its team value / 10,000 plus a random
 * 0..13 drawn from the match (tournament, edition, day, teams), the user's team value being the
 * sum of its lined-up players' values. When the tournament ends, places 1..3 win the tournament's
 * "oro", "plata" or "bronce" prizes (pending until collected; a tournament video doubles them) and
 * the tournament is open again after its cooldown, which coins can skip.
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

final class TournamentsEndpoints {
    private static final String EVENTS = "Events/";
    /** The first knockout round by number of teams: 32 -> -7 ... 2 -> -3 (the final). */
    private static final int FINAL = -3;
    private static final int KNOCKOUT_OVER = -10;

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("torneos.php", TournamentsEndpoints::torneos);
        endpoints.put(EVENTS + "GetTournaments", (p, w) -> events(w, null, packs(w, p.get("id_event_game"))));
        endpoints.put(EVENTS + "GetTournament", (p, w) -> events(w, tournament(w, p), torneo(w, tournament(w, p))));
        endpoints.put(EVENTS + "PlayTournamentMatch", (p, w) -> events(w, tournament(w, p), play(w, tournament(w, p))));
        endpoints.put(EVENTS + "RemoveTournamentCooldown", (p, w) -> events(w, tournament(w, p), removeCooldown(w, tournament(w, p))));
        endpoints.put(EVENTS + "LeaveTournament", (p, w) -> events(w, tournament(w, p), leave(w, tournament(w, p))));
        endpoints.put(EVENTS + "CollectTournamentReward", (p, w) -> events(w, tournament(w, p), collect(w, tournament(w, p))));
        endpoints.put(EVENTS + "GetSprint", TournamentsEndpoints::getSprint);
        endpoints.put(EVENTS + "PlaySprintMatch", TournamentsEndpoints::playSprintMatch);
    }

    /** torneos.php: list, ver_torneo, jugar, eliminar_cooldown, abandonar_torneo, recoger_recompensa. */
    static JsonObject torneos(Map<String, String> p, World w) {
        String op = p.getOrDefault("op", "");
        JsonObject datos;
        switch (op) {
            case "list": datos = packs(w, "0"); break;
            case "ver_torneo": datos = torneo(w, tournament(w, p)); break;
            case "jugar": datos = play(w, tournament(w, p)); break;
            case "eliminar_cooldown": datos = removeCooldown(w, tournament(w, p)); break;
            case "abandonar_torneo": datos = leave(w, tournament(w, p)); break;
            case "recoger_recompensa": datos = collect(w, tournament(w, p)); break;
            default: return GameServer.error("unknown op " + op);
        }
        JsonObject reply = GameServer.status(0, null);
        reply.add("datos", datos);
        reply.add("usuario", money(w));
        return reply;
    }

    /** An Events reply: {"Events": {"event": the tournament's event, "datos": datos}}. */
    private static JsonObject events(World w, JsonObject t, JsonObject datos) {
        JsonObject reply = GameServer.status(0, null), events = new JsonObject();
        JsonObject event = t != null ? w.find("events", "id", t.get("id_event").getAsString()) : null;
        if (event != null)
            events.add("event", event);
        events.add("datos", datos);
        reply.add("Events", events);
        reply.add("usuario", money(w));
        return reply;
    }

    // ----- tournaments -----

    /** The packs of an event game ("0": the regular ones), each with its tournaments. */
    private static JsonObject packs(World w, String eventGame) {
        requireAccount(w);
        JsonArray packs = new JsonArray();
        for (JsonElement e : torneos(w).getAsJsonArray("packs")) {
            JsonObject pack = e.getAsJsonObject();
            if (!pack.get("id_event_game").getAsString().equals(eventGame))
                continue;
            JsonObject out = new JsonObject();
            out.add("id", pack.get("id"));
            out.add("nombre", pack.get("nombre"));
            JsonArray list = new JsonArray();
            for (JsonElement id : pack.getAsJsonArray("torneos"))
                list.add(client(w, find(w, id.getAsString()), false));
            out.add("torneos", list);
            packs.add(out);
        }
        JsonObject datos = new JsonObject();
        datos.add("packs", packs);
        return datos;
    }

    private static JsonObject torneo(World w, JsonObject t) {
        JsonObject datos = new JsonObject();
        datos.add("torneo", client(w, t, true));
        return datos;
    }

    /** Joins the tournament if it is open, then plays the current day; may end it. */
    private static JsonObject play(World w, JsonObject t) {
        if (t.get("estado").getAsInt() != 0) {
            if (cooldown(t) > 0)
                throw new IllegalArgumentException("the tournament is in its cooldown");
            join(w, t);
        }
        int day = t.get("jornada_actual").getAsInt();
        JsonObject mine = null;
        for (JsonElement e : t.getAsJsonObject("partidos").getAsJsonArray(String.valueOf(day))) {
            JsonObject match = e.getAsJsonObject();
            playMatch(w, t, day, match);
            if (isUser(w, match.getAsJsonObject("local")) || isUser(w, match.getAsJsonObject("visitante")))
                mine = match;
        }

        JsonObject datos = new JsonObject();
        datos.add("mi_partido", mine);
        int position = t.get("tipo").getAsInt() == 0 ? nextLeagueDay(w, t, day) : nextKnockoutRound(w, t, day, mine);
        if (position >= 0)
            datos.add("recompensa", end(w, t, position));
        datos.add("torneo", client(w, t, true));
        return datos;
    }

    private static void join(World w, JsonObject t) {
        List<JsonObject> teams = new ArrayList<>();
        teams.add(team(w, w.userInt("id_franquicia"), -1));
        for (JsonElement rival : t.getAsJsonArray("rivales"))
            teams.add(team(w, rival.getAsJsonObject().get("id_franquicia").getAsInt(), rival.getAsJsonObject().get("team_value").getAsDouble()));

        JsonObject partidos = new JsonObject();
        if (t.get("tipo").getAsInt() == 0) {
            // Round robin (circle method): the first team stays, the others turn each day.
            int n = teams.size();
            for (int day = 1; day < n; day++) {
                JsonArray matches = new JsonArray();
                for (int i = 0; i < n / 2; i++)
                    matches.add(match(teams.get(i), teams.get(n - 1 - i)));
                partidos.add(String.valueOf(day), matches);
                teams.add(1, teams.remove(n - 1));
            }
            t.addProperty("total_jornadas", n - 1);
            t.addProperty("jornada_actual", 1);
        } else {
            int round = firstRound(teams.size());
            JsonArray matches = new JsonArray();
            for (int i = 0; i < teams.size(); i += 2)
                matches.add(match(teams.get(i), teams.get(i + 1)));
            partidos.add(String.valueOf(round), matches);
            t.addProperty("total_jornadas", FINAL - round + 1);
            t.addProperty("jornada_actual", round);
        }
        t.add("partidos", partidos);
        t.addProperty("estado", 0);
        t.addProperty("edicion", t.get("edicion").getAsInt() + 1);
        t.remove("recompensa_pendiente");
    }

    private static int firstRound(int teams) {
        int round = FINAL;
        for (int n = 2; n < teams; n *= 2)
            round--;
        return round;
    }

    /** Scores both sides; the user's side (team value -1) takes its lineup's value now. */
    private static void playMatch(World w, JsonObject t, int day, JsonObject match) {
        JsonObject local = match.getAsJsonObject("local"), away = match.getAsJsonObject("visitante");
        Random random = new Random(Objects.hash(t.get("id").getAsInt(), t.get("edicion").getAsInt(), day,
                local.get("id_franquicia").getAsInt(), away.get("id_franquicia").getAsInt()));
        local.addProperty("puntos", score(w, local, random));
        away.addProperty("puntos", score(w, away, random));
        match.addProperty("jugado", true);
        match.addProperty("resultado_status", resultFor(w, match));
    }

    private static int score(World w, JsonObject side, Random random) {
        double value = isUser(w, side) ? lineupValue(w) : side.get("team_value").getAsDouble();
        side.addProperty("team_value", value);
        return (int) Math.round(value / 10000) + random.nextInt(14);
    }

    /** The sum of the values of the user's lined-up players (id_pos_campo > 0). */
    static double lineupValue(World w) {
        double value = 0;
        for (JsonElement e : w.user().getAsJsonArray("plantilla"))
            if (e.getAsJsonObject().get("id_pos_campo").getAsInt() > 0)
                value += e.getAsJsonObject().get("player_value").getAsDouble();
        return value;
    }

    /** 1 won, 2 draw, 3 lost, from the user's side (the local's when the user does not play). */
    private static int resultFor(World w, JsonObject match) {
        int local = match.getAsJsonObject("local").get("puntos").getAsInt();
        int away = match.getAsJsonObject("visitante").get("puntos").getAsInt();
        int diff = isUser(w, match.getAsJsonObject("visitante")) ? away - local : local - away;
        return diff > 0 ? 1 : diff == 0 ? 2 : 3;
    }

    /** Moves the league on; once the last day is played, returns the user's place (else -1). */
    private static int nextLeagueDay(World w, JsonObject t, int day) {
        t.addProperty("jornada_actual", day + 1);
        if (day < t.get("total_jornadas").getAsInt())
            return -1;
        JsonArray table = standings(w, t);
        for (int i = 0; i < table.size(); i++)
            if (table.get(i).getAsJsonObject().get("usuario").getAsBoolean())
                return i + 1;
        return 0;
    }

    /**
     * The winners of the round meet in the next; a draw goes to the side with the higher team
     * value. The user out, or the final played, ends it: the user's place (1 champion, 2 the
     * final, 3 a semi-final, 0 earlier) is returned; else -1.
     */
    private static int nextKnockoutRound(World w, JsonObject t, int round, JsonObject mine) {
        List<JsonObject> winners = new ArrayList<>();
        boolean userWon = false;
        for (JsonElement e : t.getAsJsonObject("partidos").getAsJsonArray(String.valueOf(round))) {
            JsonObject match = e.getAsJsonObject(), local = match.getAsJsonObject("local"), away = match.getAsJsonObject("visitante");
            int diff = local.get("puntos").getAsInt() - away.get("puntos").getAsInt();
            JsonObject winner = diff > 0 || diff == 0 && local.get("team_value").getAsDouble() >= away.get("team_value").getAsDouble() ? local : away;
            userWon |= match == mine && isUser(w, winner);
            winners.add(team(w, winner.get("id_franquicia").getAsInt(), isUser(w, winner) ? -1 : winner.get("team_value").getAsDouble()));
        }
        if (!userWon || round == FINAL) {
            t.addProperty("jornada_actual", KNOCKOUT_OVER);
            return userWon ? 1 : round == FINAL ? 2 : round == FINAL - 1 ? 3 : 0;
        }
        JsonArray matches = new JsonArray();
        for (int i = 0; i < winners.size(); i += 2)
            matches.add(match(winners.get(i), winners.get(i + 1)));
        t.getAsJsonObject("partidos").add(String.valueOf(round + 1), matches);
        t.addProperty("jornada_actual", round + 1);
        return -1;
    }

    /** The tournament is open again after its cooldown; places 1..3 leave their prize pending. */
    private static JsonObject end(World w, JsonObject t, int position) {
        t.addProperty("estado", 2);
        t.addProperty("cooldown_hasta", now() + t.get("duracion_cooldown").getAsLong());
        String[] places = {"oro", "plata", "bronce"};
        if (position < 1 || position > 3)
            return null;
        JsonObject reward = new JsonObject();
        reward.add("id_torneo", t.get("id"));
        reward.add("torneo_nombre", t.get("torneo_nombre"));
        reward.addProperty("posicion", position);
        reward.add("premios", t.getAsJsonObject("recompensas").getAsJsonArray(places[position - 1]).deepCopy());
        t.add("recompensa_pendiente", reward);
        return reward;
    }

    private static JsonObject removeCooldown(World w, JsonObject t) {
        if (t.get("estado").getAsInt() == 0 || cooldown(t) <= 0)
            throw new IllegalArgumentException("the tournament has no cooldown");
        int cost = t.get("coste_cooldown").getAsInt();
        if (w.userInt("escudos") < cost)
            throw new IllegalArgumentException("not enough coins");
        w.user().addProperty("escudos", w.userInt("escudos") - cost);
        t.addProperty("cooldown_hasta", 0);
        return torneo(w, t);
    }

    /** Leaving a tournament being played opens it again, after its cooldown. */
    private static JsonObject leave(World w, JsonObject t) {
        if (t.get("estado").getAsInt() != 0)
            throw new IllegalArgumentException("the tournament is not being played");
        t.addProperty("estado", 2);
        t.addProperty("jornada_actual", 0);
        t.add("partidos", new JsonObject());
        t.addProperty("cooldown_hasta", now() + t.get("duracion_cooldown").getAsLong());
        return torneo(w, t);
    }

    /** The pending prize is the user's: coins, cash and event cups (904, the event's trophies). */
    private static JsonObject collect(World w, JsonObject t) {
        JsonObject reward = t.getAsJsonObject("recompensa_pendiente");
        if (reward == null)
            throw new IllegalArgumentException("no reward to collect");
        for (JsonElement e : reward.getAsJsonArray("premios")) {
            JsonObject item = e.getAsJsonObject();
            int amount = item.has("amount") ? item.get("amount").getAsInt() : 0;
            switch (item.get("type").getAsInt()) {
                case 1: w.user().addProperty("escudos", w.userInt("escudos") + amount); break;
                case 2: w.user().addProperty("presupuesto", w.userInt("presupuesto") + amount); break;
                case 904:
                    JsonObject event = w.find("events", "id", t.get("id_event").getAsString());
                    if (event != null)
                        event.addProperty("trophies", event.get("trophies").getAsInt() + amount);
                    break;
                default: break;
            }
        }
        t.remove("recompensa_pendiente");
        return new JsonObject();
    }

    /**
     * The tournament video (Advertisements/registerTournamentRewardVideoWatched, control
     * "<tournamentId>_<userId>") doubles the amounts of the tournament's pending prize, once.
     */
    static JsonObject doubleReward(String[] control, World w) {
        if (control == null)
            return new JsonObject();
        JsonObject t = find(w, control[0]);
        JsonObject reward = t.getAsJsonObject("recompensa_pendiente");
        if (reward == null || reward.has("doblada"))
            throw new IllegalArgumentException("no reward to double");
        for (JsonElement e : reward.getAsJsonArray("premios"))
            if (e.getAsJsonObject().has("amount"))
                e.getAsJsonObject().addProperty("amount", e.getAsJsonObject().get("amount").getAsInt() * 2);
        reward.addProperty("doblada", true);
        return new JsonObject();
    }

    /** The tournament as the app reads it (Torneo); with detail, its standings and days. */
    private static JsonObject client(World w, JsonObject t, boolean detail) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "tipo", "franquicia", "conferencia", "trofeo", "tipo_txt", "torneo_cabecera",
                "torneo_nombre", "torneo_nivel", "estado", "jornada_actual", "total_jornadas", "coste_cooldown", "recompensas"})
            out.add(key, t.get(key));
        out.addProperty("cooldown", t.get("estado").getAsInt() == 0 ? 0 : cooldown(t));
        if (detail) {
            out.add("clasificacion", standings(w, t));
            JsonObject jornadas = new JsonObject();
            for (Map.Entry<String, JsonElement> day : t.getAsJsonObject("partidos").entrySet()) {
                JsonObject jornada = new JsonObject();
                jornada.add("partidos", day.getValue());
                jornadas.add(day.getKey(), jornada);
            }
            out.add("jornadas", jornadas);
        }
        return out;
    }

    /** Every team of the tournament by points (2 a win, 1 a draw), then points scored. */
    private static JsonArray standings(World w, JsonObject t) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> day : t.getAsJsonObject("partidos").entrySet())
            for (JsonElement e : day.getValue().getAsJsonArray()) {
                JsonObject match = e.getAsJsonObject();
                for (String side : new String[]{"local", "visitante"}) {
                    JsonObject team = match.getAsJsonObject(side);
                    JsonObject row = row(w, rows, team);
                    if (!match.has("jugado"))
                        continue;
                    int mine = team.get("puntos").getAsInt();
                    int theirs = match.getAsJsonObject(side.equals("local") ? "visitante" : "local").get("puntos").getAsInt();
                    String key = mine > theirs ? "ganados" : mine == theirs ? "empatados" : "perdidos";
                    row.addProperty(key, row.get(key).getAsInt() + 1);
                    row.addProperty("puntos", row.get("puntos").getAsInt() + (mine > theirs ? 2 : mine == theirs ? 1 : 0));
                    row.addProperty("anotados", row.get("anotados").getAsInt() + mine);
                }
            }
        rows.sort(Comparator.comparingInt((JsonObject r) -> -r.get("puntos").getAsInt()).thenComparingInt(r -> -r.get("anotados").getAsInt()));
        JsonArray table = new JsonArray();
        rows.forEach(table::add);
        return table;
    }

    private static JsonObject row(World w, List<JsonObject> rows, JsonObject team) {
        for (JsonObject row : rows)
            if (row.get("id_franquicia").equals(team.get("id_franquicia")))
                return row;
        JsonObject row = new JsonObject();
        row.add("id_franquicia", team.get("id_franquicia"));
        row.add("nombre", team.get("nombre"));
        for (String key : new String[]{"puntos", "ganados", "empatados", "perdidos", "anotados"})
            row.addProperty(key, 0);
        row.addProperty("usuario", isUser(w, team));
        rows.add(row);
        return row;
    }

    private static JsonObject match(JsonObject local, JsonObject away) {
        JsonObject match = new JsonObject();
        match.add("local", local.deepCopy());
        match.add("visitante", away.deepCopy());
        return match;
    }

    /** A side: the franchise, its name and team value (-1: the user's, valued when it plays). */
    private static JsonObject team(World w, int franchise, double teamValue) {
        JsonObject equipo = w.find("equipos", "id", String.valueOf(franchise));
        JsonObject team = new JsonObject();
        team.addProperty("id_franquicia", franchise);
        team.addProperty("nombre", equipo != null ? equipo.get("nombre").getAsString() + " " + equipo.get("apodo").getAsString() : "");
        team.addProperty("team_value", teamValue);
        if (teamValue < 0)
            team.addProperty("usuario", true);
        return team;
    }

    private static boolean isUser(World w, JsonObject side) {
        return side.has("usuario");
    }

    private static long cooldown(JsonObject t) {
        return Math.max(0, t.get("cooldown_hasta").getAsLong() - now());
    }

    // ----- road to the ring -----

    static JsonObject getSprint(Map<String, String> p, World w) {
        requireAccount(w);
        JsonObject events = new JsonObject(), reply = GameServer.status(0, null);
        events.add("sprint", sprint(w, p));
        reply.add("Events", events);
        return reply;
    }

    /**
     * Plays the user's match against a rival not yet played of the first round with games left;
     * the round's last game gives its prizes (coins, cash).
     */
    static JsonObject playSprintMatch(Map<String, String> p, World w) {
        requireAccount(w);
        JsonObject round = null, rival = null;
        for (JsonElement e : sprint(w, p).getAsJsonArray("rondas")) {
            if (played(e.getAsJsonObject()) < e.getAsJsonObject().get("partidos_totales").getAsInt()) {
                round = e.getAsJsonObject();
                break;
            }
        }
        if (round == null)
            return GameServer.error("the road to the ring is complete");
        for (JsonElement e : round.getAsJsonArray("rivales"))
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id_rival"))
                    && e.getAsJsonObject().get("server").getAsString().equals(p.get("server")))
                rival = e.getAsJsonObject();
        if (rival == null || rival.get("estado").getAsInt() != 0)
            return GameServer.error("rival " + p.get("id_rival") + " cannot be played now");

        JsonObject match = match(team(w, w.userInt("id_franquicia"), -1), team(w, rival.get("id_franquicia").getAsInt(), rival.get("team_value").getAsDouble()));
        match.getAsJsonObject("visitante").addProperty("nombre", rival.get("nombre").getAsString());
        Random random = new Random(Objects.hash(round.get("id").getAsInt(), rival.get("id").getAsInt(), w.userInt("id_usuario")));
        match.getAsJsonObject("local").addProperty("puntos", score(w, match.getAsJsonObject("local"), random));
        match.getAsJsonObject("visitante").addProperty("puntos", score(w, match.getAsJsonObject("visitante"), random));
        match.addProperty("resultado_status", resultFor(w, match));
        rival.addProperty("estado", match.get("resultado_status").getAsInt());

        if (played(round) == round.get("partidos_totales").getAsInt())
            EventsEndpoints.credit(round.getAsJsonArray("premios"), w);

        JsonObject events = new JsonObject(), reply = GameServer.status(0, null);
        events.add("match", match);
        JsonObject event = w.find("events", "id", p.get("id_event"));
        if (event != null)
            events.add("event", event);
        reply.add("Events", events);
        reply.add("usuario", money(w));
        return reply;
    }

    private static JsonObject sprint(World w, Map<String, String> p) {
        for (JsonElement e : w.get("sprints").getAsJsonArray()) {
            JsonObject sprint = e.getAsJsonObject();
            if (sprint.get("id_event").getAsString().equals(p.get("id_event")) && sprint.get("id_event_game").getAsString().equals(p.get("id_event_game")))
                return sprint;
        }
        throw new IllegalArgumentException("no road to the ring for event " + p.get("id_event") + ", game " + p.get("id_event_game"));
    }

    private static int played(JsonObject round) {
        int played = 0;
        for (JsonElement rival : round.getAsJsonArray("rivales"))
            if (rival.getAsJsonObject().get("estado").getAsInt() != 0)
                played++;
        return played;
    }

    // ----- common -----

    private static JsonObject torneos(World w) {
        return w.obj("torneos");
    }

    private static JsonObject tournament(World w, Map<String, String> p) {
        requireAccount(w);
        return find(w, p.get("id_torneo"));
    }

    private static JsonObject find(World w, String id) {
        for (JsonElement e : torneos(w).getAsJsonArray("lista"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id))
                return e.getAsJsonObject();
        throw new IllegalArgumentException("unknown tournament " + id);
    }

    /** What the tournaments change in the user: coins and cash. */
    private static JsonObject money(World w) {
        JsonObject usuario = new JsonObject();
        usuario.add("escudos", w.user().get("escudos"));
        usuario.add("presupuesto", w.user().get("presupuesto"));
        return usuario;
    }

    private static void requireAccount(World w) {
        if (!w.registered())
            throw new IllegalArgumentException("no account on this device");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
