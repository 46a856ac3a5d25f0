/*
 * Stands in for the app-promotion ("conver") server and its APK download host.
 * GET /conver/{appId}/{version}/?tms=..&sign=.. answers the bare promotion object (ConverBean's
 * fields) from stubs/data/conver.json, after checking the sign the way the app makes it: md5 hex
 * [2..8) of appId + version + tms + the shared salt (403 if it doesn't match). Every "{host}" in a
 * string field becomes the request's Host, so the download URL points back at this server.
 * GET /conver/download/{file} serves that file from stubs/data (the promoted app's APK), whole or
 * the byte range asked for.
 * The promotion object is live: a test may change fields before the app fetches.
 */
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the JSON once into a single JsonObject that handle reads under that object's lock, so
 * fields a test sets through promotion() show on later fetches. Download paths are tried first,
 * since /conver/download/x would also match the two-segment promotion pattern. A Range header the
 * pattern can't parse, or a path that isn't a regular file, goes whole to StubServer.sendFile. An
 * open or oversized range end is clamped to the last byte, and a start past it gives 416.
 * Non-string fields pass through unchanged.
 */
public final class ConverService implements HttpHandler {

    public static final String PREFIX = "/conver/";
    /** The salt the server shares with the app's appconver.SignUtil. */
    static final String SALT = "SIGN_SALT_PLACEHOLDER";
    private static final Pattern PROMOTION = Pattern.compile("^/conver/([^/]+)/([^/]+)/?$");
    private static final Pattern DOWNLOAD = Pattern.compile("^/conver/download/([\\w.-]+)$");
    private static final Pattern RANGE = Pattern.compile("^bytes=(\\d+)-(\\d*)$");

    private final JsonObject promotion;

    public ConverService(Path file) {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            promotion = new JsonParser().parse(r).getAsJsonObject();
            promotion.remove("_comment");
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read promotion data " + file, e);
        }
    }

    /** The served promotion; set fields (conver_type, alert_times, url, ...) to change it. */
    public JsonObject promotion() {
        return promotion;
    }

    /** md5 hex [2..8) of the text, as the app's sign rule. */
    static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.substring(2, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the file, or the byte range a "Range: bytes=from-[to]" header asks for (206). */
    private static void sendFile(HttpExchange ex, Path file) throws IOException {
        String type = "application/vnd.android.package-archive";
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher r = range == null ? null : RANGE.matcher(range);
        if (r == null || !r.matches() || !Files.isRegularFile(file)) {
            StubServer.sendFile(ex, file, type);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        int from = Integer.parseInt(r.group(1));
        int to = r.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(r.group(2)), bytes.length - 1);
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            StubServer.send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        StubServer.send(ex, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher file = DOWNLOAD.matcher(path);
        if (file.matches()) {
            sendFile(ex, StubServer.dataFile(file.group(1)));
            return;
        }
        Matcher m = PROMOTION.matcher(path);
        if (!m.matches()) {
            StubServer.sendJson(ex, 404, "{\"code\":404,\"msg\":\"expected /conver/{appId}/{version}/\"}");
            return;
        }
        Map<String, String> q = StubServer.request(ex).params();
        String tms = q.getOrDefault("tms", "");
        if (tms.isEmpty() || !sign(m.group(1) + m.group(2) + tms + SALT).equals(q.get("sign"))) {
            StubServer.sendJson(ex, 403, "{\"code\":403,\"msg\":\"bad sign\"}");
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        JsonObject out = new JsonObject();
        synchronized (promotion) {
            for (Map.Entry<String, JsonElement> e : promotion.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    v = new JsonPrimitive(v.getAsString().replace("{host}", host));
                }
                out.add(e.getKey(), v);
            }
        }
        StubServer.sendJson(ex, 200, out.toString());
    }
}
