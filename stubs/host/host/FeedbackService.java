/*
 * Stands in for the feedback server (com.fennovo.feedback.FeedService):
 *   GET  /feedback/list/?userId=&token=&lastId=[&page=]  the user's newest page (lastId 0) or the
 *        page of messages older than sid lastId; page = messages a page holds (default 20).
 *        -> {"code":0,"msg":"ok","data":[{sid,date,is_revert,content}, ...]} oldest first.
 *   POST /feedback/submit/  form userId, token, content, date
 *        -> {"code":0,"msg":"ok","data":{the stored message}}
 * It keeps the messages it is sent, per user, in memory, and answers each with a reply of its own
 * (is_revert 1, dated now). Sids increase with time across all users. Errors: code 1 with msg.
 */
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FeedbackService implements HttpHandler {

    public static final String PREFIX = "/feedback/";
    private static final int PAGE = 20;

    /** One stored message, in the JSON shape of the app's FeedNetBean. */
    static final class Message {
        long sid;
        String date;
        int is_revert;
        String content;
    }

    /** Each user's messages, oldest first. */
    private final Map<String, List<Message>> byUser = new HashMap<>();
    private long lastSid;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public FeedbackService() {
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer.Request req = StubServer.request(ex);
        String path = ex.getRequestURI().getPath();
        if (path.matches("^/feedback/list/?$") && "GET".equals(req.method)) {
            list(ex, req.params());
        } else if (path.matches("^/feedback/submit/?$") && "POST".equals(req.method)) {
            submit(ex, StubServer.parseForm(req.body));
        } else {
            StubServer.sendJson(ex, 404, "{\"code\":404,\"msg\":\"expected GET /feedback/list/ or POST /feedback/submit/\"}");
        }
    }

    private void list(HttpExchange ex, Map<String, String> p) throws IOException {
        String user = p.get("userId");
        long lastId;
        int page;
        try {
            lastId = Long.parseLong(p.getOrDefault("lastId", "0"));
            page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : PAGE;
        } catch (NumberFormatException e) {
            answer(ex, 1, "lastId and page must be numbers", null);
            return;
        }
        if (user == null || user.isEmpty()) {
            answer(ex, 1, "userId is required", null);
            return;
        }
        List<Message> older = new ArrayList<>();
        synchronized (this) {
            for (Message m : byUser.getOrDefault(user, new ArrayList<>())) {
                if (lastId <= 0 || m.sid < lastId) older.add(m);
            }
        }
        answer(ex, 0, "ok", older.subList(Math.max(0, older.size() - Math.max(page, 0)), older.size()));
    }

    private void submit(HttpExchange ex, Map<String, String> f) throws IOException {
        String user = f.get("userId");
        String content = f.get("content");
        if (user == null || user.isEmpty()) {
            answer(ex, 1, "userId is required", null);
            return;
        }
        if (content == null || content.trim().isEmpty()) {
            answer(ex, 1, "content is empty", null);
            return;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        Message sent;
        synchronized (this) {
            List<Message> messages = byUser.computeIfAbsent(user, k -> new ArrayList<>());
            sent = add(messages, f.get("date") == null ? now : f.get("date"), 0, content);
            add(messages, now, 1, "已收到您的反馈：" + content);
        }
        answer(ex, 0, "ok", sent);
    }

    private Message add(List<Message> messages, String date, int isRevert, String content) {
        Message m = new Message();
        m.sid = ++lastSid;
        m.date = date;
        m.is_revert = isRevert;
        m.content = content;
        messages.add(m);
        return m;
    }

    private void answer(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("code", code);
        resp.put("msg", msg);
        resp.put("data", data);
        StubServer.sendJson(ex, 200, gson.toJson(resp));
    }
}
