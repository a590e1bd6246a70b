/*
 * Makes one blocking HTTP POST to the game server and returns the reply body as text. A parameter
 * map is first form-encoded into a single body string, then sent through the same path as a
 * ready-made body. resolve turns a relative endpoint into a full URL and, when the system property
 * is set, swaps the server prefix. A status other than 200, a failed connection or a failed read
 * is thrown as an IOException for the caller to handle.
 */
package com.fennenex.connect;

import com.fennenex.data.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one request to the game server and returns the reply body. Endpoints are named relative
 * to Config.url_services ("Users/register"); a full URL is used as it is. The system property
 * fennenex.server, when set, replaces the code's own server address (CODE_SERVER) with another
 * one, e.g. a server on this machine.
 */
public class Connect {
    static final String CODE_SERVER = "https://api.example/";
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    /**
     * Builds key=value pairs joined by '&', with both sides URL-encoded as UTF-8; for example
     * {"nick": "a b"} becomes "nick=a+b". The body follows the map's iteration order.
     */
    public String execute(String endpoint, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return execute(endpoint, body.toString());
    }

    /**
     * A null body is sent as an empty one. The connection times out after 15 s and the read after
     * 30 s.
     */
    public String execute(String endpoint, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(endpoint)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write((params == null ? "" : params).getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + endpoint);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // Copies the reply in 8 KB chunks until read reports the end of the stream, then
            // decodes all the bytes as UTF-8 at once.
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Any endpoint beginning with "http" is taken as a full URL; otherwise it is appended to
     * Config.url_services. CODE_SERVER ends with a slash, which the substring removes, so a
     * property value S turns CODE_SERVER + "Users/register" into S + "Users/register". S therefore
     * needs its own trailing slash.
     */
    static String resolve(String endpoint) {
        String url = endpoint.startsWith("http") ? endpoint : Config.url_services + endpoint;
        String server = System.getProperty("fennenex.server");
        return server != null && url.startsWith(CODE_SERVER) ? server + url.substring(CODE_SERVER.length()) : url;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null key or value is sent as an empty string instead of failing.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
