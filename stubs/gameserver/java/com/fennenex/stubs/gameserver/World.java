/*
 * Stand-in for the game server: the world it serves, read from the plain data file
 * gameserver/world.json (the server's settings, countries, franchises, texts, ads, events and the
 * device's account with its squad). Endpoints read and change it; tests may change it too
 * (e.g. obj("servidor").addProperty("version_obsoleta", 1)).
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class World {
    private final JsonObject data;
    private final String baseUrl;

    private World(JsonObject data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    static World load(String baseUrl) throws IOException {
        try (Reader reader = new InputStreamReader(World.class.getResourceAsStream("/gameserver/world.json"), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            // Event dates in the file are seconds from the server's start.
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement event : data.getAsJsonArray("events"))
                for (String key : new String[]{"date_start", "date_end"})
                    event.getAsJsonObject().addProperty(key, now + event.getAsJsonObject().get(key).getAsLong());
            return new World(data, baseUrl);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** A top-level block of the world ("servidor", "config", "usuario", "paises", "events"...). */
    public JsonElement get(String block) {
        return data.get(block);
    }

    public JsonObject obj(String block) {
        return data.getAsJsonObject(block);
    }

    /**
     * The device's account; id_usuario 0 means none yet. The draft's and the franchise battle's
     * start_mktime is fixed on first use from start_offset (seconds from then), and their
     * countdown is the seconds left to it, never below 0.
     */
    public JsonObject user() {
        long now = System.currentTimeMillis() / 1000;
        for (String key : new String[]{"draft", "franchise_battle"}) {
            JsonObject block = obj("usuario").getAsJsonObject(key);
            if (!block.has("start_mktime"))
                block.addProperty("start_mktime", now + block.get("start_offset").getAsLong());
            block.addProperty("countdown", Math.max(0, block.get("start_mktime").getAsLong() - now));
        }
        return obj("usuario");
    }

    public boolean registered() {
        return user().get("id_usuario").getAsInt() != 0;
    }

    public int userInt(String key) {
        return user().get(key).getAsInt();
    }

    /** The entry of a list block whose key has the given value (compared as text), or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value))
                return e.getAsJsonObject();
        return null;
    }

    String newTicket() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Reverses the app's chorizo encoding: Base64, then XOR with the private key (cyclic). */
    public String unchorizo(String hash) {
        byte[] bytes = Base64.getDecoder().decode(hash);
        byte[] key = obj("config").get("config_private_key_chorizo").getAsString().getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++)
            bytes[i] ^= key[i % key.length];
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
