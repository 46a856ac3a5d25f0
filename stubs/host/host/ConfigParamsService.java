/*
 * Stands in for the remote config-params server: GET /config/params/{packageName}/ answers
 * {"code":0,"msg":"ok","data":{param: "string value", ...}} from stubs/data/config-params.json.
 * The params map is live: a test may change a value before the app fetches.
 */
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the params object from the JSON file once into a synchronized map that keeps insertion
 * order, and a JSON null stays null. Each request matching the path copies that map under its lock
 * into the data field, so a change made through params() shows on the next fetch.
 */
public final class ConfigParamsService implements HttpHandler {

    public static final String PREFIX = "/config/params/";
    private static final Pattern PATH = Pattern.compile("^/config/params/([^/]+)/?$");

    private final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    ConfigParamsService(Path file) {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("params").entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read config params data " + file, e);
        }
    }

    /** The live params (thread-safe). */
    public Map<String, String> params() {
        return params;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Matcher m = PATH.matcher(ex.getRequestURI().getPath());
        if (!m.matches()) {
            StubServer.sendJson(ex, 404, "{\"code\":404,\"msg\":\"expected /config/params/{packageName}/\"}");
            return;
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("code", 0);
        resp.put("msg", "ok");
        synchronized (params) {
            resp.put("data", new LinkedHashMap<>(params));
        }
        StubServer.sendJson(ex, 200, gson.toJson(resp));
    }
}
