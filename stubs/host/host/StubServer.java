/*
 * Stands in for the app's remote servers (the rates host, the config-params host; later the
 * app-promotion host with its APK download, the feedback messages API and the account API).
 * One small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). Each path prefix has its own
 * handler; the answers are computed from the data files in stubs/data (system property
 * `stubs.dir`, else ./stubs). Every request is logged (method, path, query, body) for tests.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        /** Raw (still URL-encoded) query, or null. */
        public final String query;
        public final Map<String, String> headers;
        /** Request body as UTF-8 text ("" when none). */
        public final String body;
        public final long timeMillis;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.timeMillis = System.currentTimeMillis();
        }

        /** Decoded query parameters (first value of each name). */
        public Map<String, String> params() {
            return parseForm(query);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    /** Longest matching prefix wins. */
    private final Map<String, HttpHandler> handlers = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger answered = new AtomicInteger();
    private final RatesService rates;
    private final ConfigParamsService configParams;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        rates = new RatesService(dataFile("rates.json"));
        configParams = new ConfigParamsService(dataFile("config-params.json"));
        handle(RatesService.PREFIX, rates);
        handle(ConfigParamsService.PREFIX, configParams);
        handle(AccountService.PREFIX, new AccountService());
        handle(ConverService.PREFIX, new ConverService(dataFile("conver.json")));
        handle(FeedbackService.PREFIX, new FeedbackService());
    }

    /** Starts on an ephemeral port. */
    public static StubServer start() {
        return start(0);
    }

    /** Starts on the given port (0 = ephemeral). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", with the trailing slash Retrofit wants. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Adds (or replaces) the handler for a path prefix such as "/conver/". The longest matching
     * prefix answers; unmatched paths get 404.
     */
    public void handle(String pathPrefix, HttpHandler handler) {
        handlers.put(pathPrefix, handler);
    }

    /** Every request so far, oldest first (a copy). */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Requests whose path starts with the prefix, oldest first. */
    public List<Request> requests(String pathPrefix) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.startsWith(pathPrefix)) out.add(r);
        }
        return out;
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Requests being answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Requests answered so far (any status). */
    public int answered() {
        return answered.get();
    }

    /** The config params the server answers with; change them before the app fetches. */
    public Map<String, String> configParams() {
        return configParams.params();
    }

    /** The rates table the server answers from. */
    public RatesService rates() {
        return rates;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), Collections.unmodifiableMap(headers),
                    new String(body, StandardCharsets.UTF_8));
            requests.add(req);
            ex.setAttribute("request", req);
            HttpHandler h = find(req.path);
            try {
                if (h == null) {
                    sendJson(ex, 404, "{\"code\":404,\"msg\":\"no handler for " + escape(req.path) + "\"}");
                } else {
                    h.handle(ex);
                }
            } catch (Throwable t) {
                System.err.println("[stub-server] " + req + " failed: " + t);
                t.printStackTrace();
                try {
                    sendJson(ex, 500, "{\"code\":500,\"msg\":\"" + escape(String.valueOf(t)) + "\"}");
                } catch (Throwable ignored) {
                    // headers already sent
                }
            }
        } finally {
            ex.close();
            answered.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    private HttpHandler find(String path) {
        String best = null;
        synchronized (handlers) {
            for (String p : handlers.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            return best == null ? null : handlers.get(best);
        }
    }

    // ---- helpers for handlers -------------------------------------------------------------

    /** The logged request of an exchange (body already read: use this, not getRequestBody). */
    public static Request request(HttpExchange ex) {
        return (Request) ex.getAttribute("request");
    }

    /** The stubs folder: system property stubs.dir, else ./stubs. */
    public static Path stubsDir() {
        String dir = System.getProperty("stubs.dir");
        return Paths.get(dir != null && !dir.isEmpty() ? dir : "stubs").toAbsolutePath();
    }

    /** A file under stubs/data. */
    public static Path dataFile(String name) {
        return stubsDir().resolve("data").resolve(name);
    }

    public static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (bytes.length == 0 ? -1 : bytes.length));
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** Sends a file's bytes (e.g. an APK download). */
    public static void sendFile(HttpExchange ex, Path file, String contentType) throws IOException {
        if (!Files.isRegularFile(file)) {
            sendJson(ex, 404, "{\"code\":404,\"msg\":\"no file " + escape(file.getFileName().toString()) + "\"}");
            return;
        }
        send(ex, 200, contentType, Files.readAllBytes(file));
    }

    /** Parses "a=1&b=x%20y" (query or form body); first value of each name wins. */
    public static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq));
            String v = eq < 0 ? "" : decode(part.substring(eq + 1));
            out.putIfAbsent(k, v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Escapes a string for a JSON string literal. */
    public static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server alone: `java host.StubServer [port]`; Ctrl-C stops it. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + s.baseUrl() + " (data: " + stubsDir().resolve("data") + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new java.util.concurrent.CountDownLatch(1).await(365, TimeUnit.DAYS);
    }
}
