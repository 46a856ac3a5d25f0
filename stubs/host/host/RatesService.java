/*
 * Stands in for the currency-rates server: GET /exchange/single/{code}/ answers the rate of every
 * other currency against {code}, computed from stubs/data/rates.json (base CNY: units of each
 * currency that one CNY buys, and its Chinese name). The body has the shape the app's Gson reads
 * (NetResponseCurrencyList): {"code":0,"msg":"ok","data":{"currency","name","list":{CODE:{name,rate,price}}}}.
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
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RatesService implements HttpHandler {

    public static final String PREFIX = "/exchange/single/";
    private static final Pattern PATH = Pattern.compile("^/exchange/single/([^/]+)/?$");

    /** One currency of the data file. */
    public static final class Entry {
        public final String code;
        public final String name;
        /** Units of this currency one unit of the data file's base buys. */
        public final double rate;

        Entry(String code, String name, double rate) {
            this.code = code;
            this.name = name;
            this.rate = rate;
        }
    }

    private final String base;
    private final Map<String, Entry> table;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    RatesService(Path file) {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(r).getAsJsonObject();
            base = root.get("base").getAsString().toUpperCase(Locale.ROOT);
            Map<String, Entry> t = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("currencies").entrySet()) {
                String code = e.getKey().toUpperCase(Locale.ROOT);
                JsonObject o = e.getValue().getAsJsonObject();
                t.put(code, new Entry(code, o.get("name").getAsString(), o.get("rate").getAsDouble()));
            }
            table = Collections.unmodifiableMap(t);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read rates data " + file, e);
        }
    }

    /** The data file's base code (CNY). */
    public String base() {
        return base;
    }

    /** Every currency of the data file, by upper-case code, in file order. */
    public Map<String, Entry> table() {
        return table;
    }

    /** Units of {@code to} that one unit of {@code from} buys, or NaN if either is unknown. */
    public double rate(String from, String to) {
        Entry f = table.get(from.toUpperCase(Locale.ROOT));
        Entry t = table.get(to.toUpperCase(Locale.ROOT));
        return f == null || t == null ? Double.NaN : t.rate / f.rate;
    }

    /** The answer body for base {@code code}, as the server sends it. */
    public String answer(String code) {
        Entry x = table.get(code.toUpperCase(Locale.ROOT));
        Map<String, Object> resp = new LinkedHashMap<>();
        if (x == null) {
            resp.put("code", 1);
            resp.put("msg", "unknown currency " + code);
            return gson.toJson(resp);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        for (Entry y : table.values()) {
            if (y == x) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", y.name);
            item.put("rate", y.rate / x.rate);
            item.put("price", 0.0);
            list.put(y.code, item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currency", x.code);
        data.put("name", x.name);
        data.put("list", list);
        resp.put("code", 0);
        resp.put("msg", "ok");
        resp.put("data", data);
        return gson.toJson(resp);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
            StubServer.sendJson(ex, 405, "{\"code\":405,\"msg\":\"use GET\"}");
            return;
        }
        Matcher m = PATH.matcher(ex.getRequestURI().getPath());
        if (!m.matches()) {
            StubServer.sendJson(ex, 404, "{\"code\":404,\"msg\":\"expected /exchange/single/{code}/\"}");
            return;
        }
        StubServer.sendJson(ex, 200, answer(m.group(1)));
    }
}
