/*
 * Stand-in for the game server: a plain HTTP server on 127.0.0.1 (free port) that answers the
 * app's endpoints from a World seeded from gameserver/world.json. POST bodies are form-encoded;
 * each reply is one JSON object with "status". GET cdn/<path> answers a small generated PNG.
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

public class GameServer {

    /** One endpoint: the request's form parameters and the world in, the JSON reply out. */
    public interface Endpoint {
        JsonObject reply(Map<String, String> params, World world);
    }

    /** Every area adds its endpoints, keyed by name ("Users/register", "torneos.php"...). */
    private static final List<Consumer<Map<String, Endpoint>>> AREAS = Arrays.asList(
            FtbConfigEndpoints::addTo,
            AdvertisementsEndpoints::addTo,
            InAppPurchasesEndpoints::addTo,
            UsersEndpoints::addTo,
            EventsEndpoints::addTo,
            SummerLeagueEndpoints::addTo,
            TournamentsEndpoints::addTo,
            MarketEndpoints::addTo,
            ProgressionEndpoints::addTo,
            TeamEndpoints::addTo,
            EventPurchasesEndpoints::addTo); // last: it wraps endpoints of the areas above

    private final HttpServer server;
    private final World world;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        world = World.load(baseUrl());
        AREAS.forEach(area -> area.accept(endpoints));
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start() throws IOException {
        return new GameServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public World world() {
        return world;
    }

    /** Names of the endpoints received so far, in order (cdn/<path> for images). */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void stop() {
        server.stop(0);
    }

    static JsonObject status(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (message != null)
            reply.addProperty("message", message);
        return reply;
    }

    static JsonObject error(String message) {
        return status(-1, message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.startsWith("/cdn/")) {
                calls.add(path.substring(1));
                body = png(path.hashCode());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String name = endpoints.keySet().stream().filter(n -> path.endsWith("/" + n)).findFirst().orElse(null);
                calls.add(name != null ? name : path.substring(1));
                JsonObject reply;
                synchronized (world) {
                    try {
                        reply = name == null ? error("unknown endpoint " + path) : endpoints.get(name).reply(params, world);
                    } catch (RuntimeException e) {
                        // A request the world cannot take (a missing or malformed value) is an error reply.
                        reply = error(name + ": " + e);
                    }
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s; // the app sends some values unencoded ("%" stays as written)
        }
    }

    /** A 16x16 PNG of one colour taken from the path, so different images differ. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                image.setRGB(x, y, 0x404040 | (seed & 0xbfbfbf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
