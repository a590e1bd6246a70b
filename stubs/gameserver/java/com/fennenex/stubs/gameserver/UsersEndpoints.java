/*
 * Stand-in for the game server: the Users area (registration, franchise choice, subscriptions)
 * and the login data (Users, usuario, reputacion) that these and FTBConfig/getData answer. A new
 * account gets the world's sign-up reputation reward, sent once with the next login data.
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UsersEndpoints {

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("Users/register", UsersEndpoints::register);
        endpoints.put("Users/SelectFranchise", UsersEndpoints::selectFranchise);
        endpoints.put("Users/updateSubscriptions", UsersEndpoints::updateSubscriptions);
    }

    /** Status 0 with the account's blocks; without an account, usuario is empty and so is the team. */
    static JsonObject login(World w) {
        JsonObject user = w.user(), users = new JsonObject(), reply = GameServer.status(0, null);
        boolean registered = w.registered();
        users.addProperty("id_franquicia", registered ? w.userInt("id_franquicia") : 0);
        users.addProperty("ticket", registered ? user.get("ticket").getAsString() : "");
        users.add("empleados", user.get("empleados"));
        users.add("publicidad", w.get("publicidad"));
        users.add("events", w.get("events"));
        // A pending reputation reward goes out once, and its cash, coins and players are granted with it.
        JsonObject reputacion = registered ? user.getAsJsonObject("reputacion") : new JsonObject();
        if (reputacion.size() > 0) {
            user.add("reputacion", new JsonObject());
            user.addProperty("presupuesto", w.userInt("presupuesto") + reputacion.get("cash").getAsInt());
            user.addProperty("escudos", w.userInt("escudos") + reputacion.get("coins").getAsInt());
            user.getAsJsonArray("plantilla").addAll(reputacion.getAsJsonArray("jugadores"));
        }
        reply.add("Users", users);
        reply.add("usuario", registered ? user : new JsonObject());
        reply.add("reputacion", reputacion);
        return reply;
    }

    /** Anonymous sign-up: creates the device's account with its name, country and franchise. */
    static JsonObject register(Map<String, String> p, World w) {
        if ("2".equals(p.get("tipo_login")))
            return signIn(p, w);
        String nombre = p.getOrDefault("nombre", "").trim();
        JsonObject equipo = w.find("equipos", "id", p.get("id_franchise"));
        if (w.registered())
            return GameServer.error("this device already has an account");
        if (nombre.length() < 3)
            return GameServer.error("the name needs at least 3 characters");
        if (w.find("paises", "abreviatura", p.get("pais")) == null)
            return GameServer.error("unknown country " + p.get("pais"));
        if (equipo == null)
            return GameServer.error("unknown franchise " + p.get("id_franchise"));

        JsonObject servidor = w.obj("servidor"), user = w.user();
        int id = servidor.get("next_id_usuario").getAsInt();
        servidor.addProperty("next_id_usuario", id + 1);
        user.addProperty("id_usuario", id);
        user.addProperty("nombre", nombre);
        user.addProperty("pais", p.get("pais"));
        user.addProperty("idioma", p.getOrDefault("idioma", ""));
        user.addProperty("deviceuid", p.getOrDefault("deviceuid", ""));
        user.add("id_franquicia", equipo.get("id"));
        user.addProperty("ticket", w.newTicket());
        user.add("reputacion", servidor.get("reputacion_alta").deepCopy());
        return login(w);
    }

    /** Game-account sign-in: the email's account (a new one, without a team, if none) becomes the device's; a wrong password is refused. */
    static JsonObject signIn(Map<String, String> p, World w) {
        JsonObject cuenta = w.find("cuentas", "email", p.get("email")), user = w.user(), servidor = w.obj("servidor");
        if (cuenta == null) {
            cuenta = new JsonObject();
            cuenta.addProperty("email", p.get("email"));
            cuenta.addProperty("password", p.get("password"));
            cuenta.add("id_usuario", servidor.get("next_id_usuario"));
            servidor.addProperty("next_id_usuario", cuenta.get("id_usuario").getAsInt() + 1);
            w.get("cuentas").getAsJsonArray().add(cuenta);
            user.addProperty("nombre", p.get("email").split("@")[0]);
            user.addProperty("id_franquicia", 0);
            user.add("reputacion", servidor.get("reputacion_alta").deepCopy());
        } else if (!cuenta.get("password").getAsString().equals(p.get("password")))
            return GameServer.error("wrong password for " + p.get("email"));
        user.add("id_usuario", cuenta.get("id_usuario"));
        user.addProperty("ticket", w.newTicket());
        return login(w);
    }

    static JsonObject selectFranchise(Map<String, String> p, World w) {
        JsonObject equipo = w.find("equipos", "id", p.get("id_franchise"));
        if (!w.registered())
            return GameServer.error("no account on this device");
        if (equipo == null)
            return GameServer.error("unknown franchise " + p.get("id_franchise"));
        w.user().add("id_franquicia", equipo.get("id"));
        return login(w);
    }

    /**
     * Takes the store receipts (a JSON array of purchase data strings). Each must be a purchased
     * product of the world's subscriptions; a subscription new to the account gives its initial
     * coins (escudos) and cash (presupuesto).
     */
    static JsonObject updateSubscriptions(Map<String, String> p, World w) {
        if (!w.registered())
            return GameServer.error("no account on this device");
        List<JsonObject> bought = new ArrayList<>();
        for (JsonElement receipt : JsonParser.parseString(p.get("subscriptions")).getAsJsonArray()) {
            JsonObject purchase = JsonParser.parseString(receipt.getAsString()).getAsJsonObject();
            JsonObject subscription = w.find("subscriptions", "product_id", purchase.get("productId").getAsString());
            if (subscription == null || (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0))
                return GameServer.error("invalid subscription receipt " + purchase.get("productId"));
            bought.add(subscription);
        }
        JsonObject user = w.user();
        JsonArray owned = user.getAsJsonArray("suscripciones");
        for (JsonObject subscription : bought) {
            if (owned.contains(subscription.get("product_id")))
                continue;
            owned.add(subscription.get("product_id"));
            user.addProperty("escudos", w.userInt("escudos") + subscription.get("initial_coins").getAsInt());
            user.addProperty("presupuesto", w.userInt("presupuesto") + subscription.get("initial_cash").getAsInt());
        }
        JsonObject reply = GameServer.status(0, null);
        reply.add("usuario", user);
        return reply;
    }
}
