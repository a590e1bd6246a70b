/*
 * Stand-in for the game server: the FTBConfig area (the start's URLs, the push token and the
 * settings block the login reads).
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

final class FtbConfigEndpoints {

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("FTBConfig/getURL", FtbConfigEndpoints::getUrl);
        endpoints.put("FTBConfig/registerDeviceToken", FtbConfigEndpoints::registerDeviceToken);
        endpoints.put("FTBConfig/getData", FtbConfigEndpoints::getData);
    }

    /** This server's game and services URLs; while the world marks the version outdated, status -8 with them. */
    static JsonObject getUrl(Map<String, String> p, World w) {
        JsonObject servidor = w.obj("servidor");
        if (!servidor.get("lic").getAsString().equals(p.get("lic")))
            return GameServer.error("unknown licence " + p.get("lic"));
        JsonObject reply = servidor.get("version_obsoleta").getAsInt() != 0
                ? GameServer.status(-8, servidor.get("mensaje_obsoleta").getAsString())
                : GameServer.status(0, null);
        JsonObject urls = new JsonObject();
        urls.addProperty("url", w.baseUrl() + "game/");
        urls.addProperty("url_services", w.baseUrl() + "services/");
        reply.add("FTBConfig", urls);
        return reply;
    }

    static JsonObject registerDeviceToken(Map<String, String> p, World w) {
        String deviceuid = p.getOrDefault("deviceuid", ""), token = p.getOrDefault("devicetoken", "");
        if (deviceuid.isEmpty() || token.isEmpty())
            return GameServer.error("deviceuid and devicetoken are required");
        w.obj("device_tokens").addProperty(deviceuid, token);
        return GameServer.status(0, null);
    }

    /**
     * The settings block (config values, countries, franchises, subscriptions, texts and the image
     * list, empty when the app already has the current one) plus the account's login data; a
     * registered account starts a new session ticket.
     */
    static JsonObject getData(Map<String, String> p, World w) {
        JsonObject datos = w.obj("config").deepCopy();
        datos.addProperty("config_cdn_base_url", w.baseUrl() + "cdn/");
        datos.add("config_version_obsoleta", w.obj("servidor").get("version_obsoleta"));
        for (String block : new String[]{"paises", "equipos", "subscriptions", "textos"})
            datos.add(block, w.get(block));
        JsonObject imagenes = w.obj("imagenes"), listado = new JsonObject();
        if (!imagenes.get("fecha").getAsString().equals(p.get("updatesImagenes"))) {
            listado.addProperty("listado", join(imagenes.get("listado")));
            listado.addProperty("prioridad", join(imagenes.get("prioridad")));
            listado.add("fecha", imagenes.get("fecha"));
        }
        datos.add("listado_imagenes", listado);

        if (w.registered())
            w.user().addProperty("ticket", w.newTicket());
        JsonObject reply = UsersEndpoints.login(w), ftbConfig = new JsonObject();
        ftbConfig.add("datos", datos);
        reply.add("FTBConfig", ftbConfig);
        return reply;
    }

    private static String join(JsonElement names) {
        return StreamSupport.stream(names.getAsJsonArray().spliterator(), false)
                .map(JsonElement::getAsString).collect(Collectors.joining(","));
    }
}
