/*
 * Stand-in for the game server: the team area. The user's squad ("usuario.plantilla") with its
 * lineup (id_pos_campo > 0), the shop's equipment slots, the rivals and the match results are in
 * the world ("team" block). A saved lineup must keep every field position held by a player of the
 * same position; a match's points come from each side's lineup value (the equipment's bonus
 * added) against the other side's defence.
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class TeamEndpoints {
    /** Points a side scores when its attack equals the other side's defence. */
    private static final int BASE_POINTS = 21;

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("Team/getLineUp", TeamEndpoints::getLineUp);
        endpoints.put("Team/saveLineUp", TeamEndpoints::saveLineUp);
        endpoints.put("Team/getEquipment", TeamEndpoints::getEquipment);
        endpoints.put("Shop/getSlots", TeamEndpoints::getSlots);
        endpoints.put("Shop/buySlot", TeamEndpoints::buySlot);
        endpoints.put("Matches/play", TeamEndpoints::play);
    }

    private static JsonObject team(World w) {
        return w.obj("team");
    }

    private static JsonArray players(JsonArray squad, boolean linedUpOnly) {
        JsonArray players = new JsonArray();
        for (JsonElement e : squad)
            if (!linedUpOnly || e.getAsJsonObject().get("id_pos_campo").getAsInt() > 0)
                players.add(e);
        return players;
    }

    private static JsonObject withSquad(World w, JsonObject reply, String block) {
        JsonArray squad = players(w.user().getAsJsonArray("plantilla"), false);
        JsonObject team = new JsonObject(), usuario = new JsonObject();
        team.add("plantilla", squad);
        reply.add(block, team);
        usuario.add("plantilla", squad);
        reply.add("usuario", usuario);
        return reply;
    }

    static JsonObject getLineUp(Map<String, String> p, World w) {
        return withSquad(w, GameServer.status(0, null), "Team");
    }

    /** "alineacion": "id:id_pos_campo,..." of the lined-up players. */
    static JsonObject saveLineUp(Map<String, String> p, World w) {
        JsonArray squad = w.user().getAsJsonArray("plantilla");
        Map<Integer, Integer> posicionByCampo = new HashMap<>();
        for (JsonElement e : squad) {
            JsonObject player = e.getAsJsonObject();
            if (player.get("id_pos_campo").getAsInt() > 0)
                posicionByCampo.put(player.get("id_pos_campo").getAsInt(), player.get("posicion").getAsInt());
        }
        Map<Integer, Integer> campoById = new HashMap<>();
        for (String pair : p.getOrDefault("alineacion", "").split(",")) {
            String[] idCampo = pair.split(":");
            int id = Integer.parseInt(idCampo[0].trim()), campo = Integer.parseInt(idCampo[1].trim());
            JsonObject player = find(squad, id);
            if (player == null || !Integer.valueOf(player.get("posicion").getAsInt()).equals(posicionByCampo.get(campo)) || campoById.containsValue(campo))
                return GameServer.error("invalid lineup: player " + id + " at " + campo);
            campoById.put(id, campo);
        }
        if (campoById.size() != posicionByCampo.size())
            return GameServer.error("invalid lineup: " + campoById.size() + " of " + posicionByCampo.size() + " positions");
        for (JsonElement e : squad) {
            JsonObject player = e.getAsJsonObject();
            player.addProperty("id_pos_campo", campoById.getOrDefault(player.get("id").getAsInt(), 0));
        }
        return withSquad(w, GameServer.status(0, null), "Team");
    }

    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().get("id").getAsInt() == id)
                return e.getAsJsonObject();
        return null;
    }

    private static boolean active(JsonObject slot) {
        return slot.get("comprado").getAsBoolean() && slot.get("contador").getAsInt() > 0;
    }

    /** Offence and defence values of a lineup (index 0 and 1), with the active equipment's bonus when given. */
    private static double[] power(JsonArray squad, JsonArray slots) {
        double[] power = new double[2];
        for (JsonElement e : squad) {
            JsonObject player = e.getAsJsonObject();
            int posicion = player.get("posicion").getAsInt();
            if (player.get("id_pos_campo").getAsInt() > 0)
                power[posicion == 1 || posicion == 2 || posicion == 3 || posicion == 7 ? 0 : 1] += player.get("player_value").getAsDouble();
        }
        for (JsonElement e : slots == null ? new JsonArray() : slots)
            if (active(e.getAsJsonObject()))
                power[e.getAsJsonObject().get("defensive").getAsBoolean() ? 1 : 0] += e.getAsJsonObject().get("team_value").getAsDouble();
        return power;
    }

    /** The bought slots as equipment (active while matches are left) and the active ones' bonus. */
    static JsonObject getEquipment(Map<String, String> p, World w) {
        double[] lineup = power(w.user().getAsJsonArray("plantilla"), null);
        JsonArray equipment = new JsonArray();
        double[] bonus = new double[2];
        for (JsonElement e : team(w).getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            if (!slot.get("comprado").getAsBoolean())
                continue;
            int side = slot.get("defensive").getAsBoolean() ? 1 : 0;
            JsonObject item = slot.deepCopy();
            item.addProperty("active", active(slot));
            item.addProperty("equipment_power_lineup", lineup[side] + slot.get("team_value").getAsDouble());
            equipment.add(item);
            if (active(slot))
                bonus[side] += slot.get("team_value").getAsDouble();
        }
        JsonObject reply = GameServer.status(0, null), teamBlock = new JsonObject(), bonusBlock = new JsonObject();
        bonusBlock.addProperty("offensive", bonus[0]);
        bonusBlock.addProperty("defensive", bonus[1]);
        teamBlock.add("equipamientos", equipment);
        teamBlock.add("bonus", bonusBlock);
        reply.add("Team", teamBlock);
        return reply;
    }

    /** The slots with their lock: a slot whose min_slot has not been bought is locked. */
    static JsonObject getSlots(Map<String, String> p, World w) {
        JsonArray slots = new JsonArray();
        JsonArray world = team(w).getAsJsonArray("slots");
        for (JsonElement e : world) {
            JsonObject slot = e.getAsJsonObject().deepCopy();
            slot.addProperty("bloqueado", locked(world, slot));
            slots.add(slot);
        }
        JsonObject reply = GameServer.status(0, null), shop = new JsonObject();
        shop.add("slots", slots);
        reply.add("Shop", shop);
        return reply;
    }

    private static boolean locked(JsonArray slots, JsonObject slot) {
        int min = slot.get("min_slot").getAsInt();
        return min > 0 && !slots.get(min - 1).getAsJsonObject().get("comprado").getAsBoolean();
    }

    /** "slot": its number from 1. Refused while locked or when the user's coins (or cash) do not cover it. */
    static JsonObject buySlot(Map<String, String> p, World w) {
        JsonArray slots = team(w).getAsJsonArray("slots");
        JsonObject slot = slots.get(Integer.parseInt(p.get("slot")) - 1).getAsJsonObject();
        JsonObject textos = w.obj("textos").getAsJsonObject("tienda");
        if (locked(slots, slot))
            return GameServer.error(textos.get("bloqueado").getAsString());
        String money = slot.get("currency").getAsInt() == 2 ? "presupuesto" : "escudos";
        int coste = slot.get("coste").getAsInt();
        if (w.userInt(money) < coste)
            return GameServer.error(textos.get(money.equals("escudos") ? "sin_escudos" : "sin_cash").getAsString());
        w.user().addProperty(money, w.userInt(money) - coste);
        slot.addProperty("comprado", true);
        slot.addProperty("nuevo", false);
        slot.addProperty("contador", slot.get("contador").getAsInt() + slot.get("partidos_valido").getAsInt());
        JsonObject reply = getSlots(p, w), usuario = new JsonObject();
        usuario.addProperty("escudos", w.userInt("escudos"));
        usuario.addProperty("presupuesto", w.userInt("presupuesto"));
        reply.add("usuario", usuario);
        return reply;
    }

    private static JsonObject side(int franchise, JsonElement personalizacion, JsonArray squad, double[] power, int puntos) {
        JsonObject side = new JsonObject();
        side.addProperty("id_franquicia", franchise);
        side.addProperty("team_value", power[0] + power[1]);
        if (personalizacion != null)
            side.add("personalizacion", personalizacion);
        side.add("plantilla", players(squad, true));
        side.addProperty("puntos", puntos);
        return side;
    }

    /**
     * The user (local) against the next rival: each side scores BASE_POINTS times its attack over
     * the other's defence, rounded; the active equipment adds to the user's side and uses a match.
     */
    static JsonObject play(Map<String, String> p, World w) {
        JsonArray results = team(w).getAsJsonArray("results"), rivals = team(w).getAsJsonArray("rivals");
        JsonObject rival = rivals.get(results.size() % rivals.size()).getAsJsonObject();
        JsonArray squad = w.user().getAsJsonArray("plantilla"), slots = team(w).getAsJsonArray("slots");
        double[] mine = power(squad, slots), theirs = power(rival.getAsJsonArray("plantilla"), null);
        int local = (int) Math.round(BASE_POINTS * mine[0] / theirs[1]), away = (int) Math.round(BASE_POINTS * theirs[0] / mine[1]);
        for (JsonElement e : slots)
            if (active(e.getAsJsonObject()))
                e.getAsJsonObject().addProperty("contador", e.getAsJsonObject().get("contador").getAsInt() - 1);

        JsonObject datos = new JsonObject(), resumen = new JsonObject();
        datos.add("local", side(w.userInt("id_franquicia"), null, squad, mine, local));
        datos.add("visitante", side(rival.get("id_franquicia").getAsInt(), rival.get("personalizacion"), rival.getAsJsonArray("plantilla"), theirs, away));
        resumen.addProperty("puntos_local", local);
        resumen.addProperty("puntos_visitante", away);
        datos.add("resumen", resumen);
        results.add(resumen);
        JsonObject reply = GameServer.status(0, null), matches = new JsonObject();
        matches.add("datos", datos);
        reply.add("Matches", matches);
        return reply;
    }
}
