/*
 * Stands in for the account server (the sign-in service of the app's account screens; its API is
 * described in com.fennovo.jizhang.common.login.api.AccountApi). Accounts live in memory for the
 * server's life. Each call is a form POST under /account/, answered as
 * {"code":0,"msg":"ok","data":user or null}; any other code is a refusal explained by msg.
 * Passwords arrive already hashed by the app and are compared as given. SMS codes are not sent:
 * each is printed to the log ("[account] SMS ...") and kept for tests (lastCode).
 */
package host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountService implements HttpHandler {

    public static final String PREFIX = "/account/";

    static final int WRONG_PASSWORD = 1001;
    static final int TOO_MANY_ATTEMPTS = 1002;
    static final int PHONE_TAKEN = 1003;
    static final int PHONE_UNKNOWN = 1004;
    static final int WRONG_CODE = 1005;
    static final int NOT_SIGNED_IN = 1006;
    static final int NOT_VERIFIED = 1007;
    static final int BAD_REQUEST = 1009;
    /** Wrong passwords in a row that lock a number (until its password is reset). */
    static final int MAX_FAILURES = 5;

    static final class Account {
        String userId;
        String token;
        String phone;
        String password;
        String nickname;
        String gender = "0";
        String avatarUrl = "";
        String wxUnionId;
        boolean guest;
        int failures;
        /** The current password was checked: one change of phone number is allowed. */
        boolean phoneChangeAllowed;
        // ---- the profile ----
        /** The bound WeChat account's nickname, or null. */
        String wxNickname;
        /** The uploaded avatar (JPEG), or null. */
        byte[] avatar;
    }

    private static AccountService latest;

    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byWeChat = new HashMap<>();
    private final Map<String, Account> byGuestId = new HashMap<>();
    /** Phone -> the last SMS code sent to it. */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    AccountService() {
        latest = this;
    }

    /** The account service of the stand-in server started last. */
    public static AccountService instance() {
        return latest;
    }

    /** The last SMS code sent to a number, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /**
     * An account as if registered: a phone number (null for a WeChat-only account) and a
     * password as the app sends it. Returns its session token.
     */
    public synchronized String addAccount(String phone, String password) {
        Account a = newAccount(phone == null ? "微信用户" : "用户" + phone.substring(7));
        a.phone = phone;
        a.password = password;
        if (phone != null) byPhone.put(phone, a);
        return a.token;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (profileExchange(ex)) return;
        Map<String, String> f = StubServer.parseForm(StubServer.request(ex).body);
        String op = StubServer.request(ex).path.substring(PREFIX.length()).replaceAll("/+$", "");
        JsonObject body;
        synchronized (this) {
            body = answer(op, f);
        }
        StubServer.sendJson(ex, 200, body.toString());
    }

    /** The answer's body. */
    private JsonObject answer(String op, Map<String, String> f) {
        String phone = f.get("phone");
        Account me = byToken.get(f.containsKey("token") ? f.get("token") : "");
        switch (op) {
            case "login": {
                Account a = byPhone.get(phone);
                if (a != null && a.failures >= MAX_FAILURES) return refuse(TOO_MANY_ATTEMPTS, "账号或密码错误次数过多，请1小时后再试");
                if (a == null || !a.password.equals(f.get("password"))) {
                    if (a != null && ++a.failures >= MAX_FAILURES) return refuse(TOO_MANY_ATTEMPTS, "账号或密码错误次数过多，请1小时后再试");
                    return refuse(WRONG_PASSWORD, "账号或密码错误");
                }
                a.failures = 0;
                return ok(a);
            }
            case "wx/login": {
                String unionId = f.get("wx_usid");
                if (unionId == null || unionId.isEmpty()) return refuse(BAD_REQUEST, "微信授权信息不完整");
                Account a = byWeChat.get(unionId);
                if (a == null) {
                    a = byGuestId.remove(f.get("guest_id"));
                    if (a == null) a = newAccount(f.get("nickname"));
                    a.guest = false;
                    a.wxUnionId = unionId;
                    a.nickname = f.get("nickname");
                    a.gender = f.get("gender");
                    a.avatarUrl = f.get("photo");
                    a.wxNickname = a.nickname;
                    byWeChat.put(unionId, a);
                }
                return ok(a);
            }
            case "trial": {
                String guestId = f.get("guest_id");
                if (guestId == null || guestId.isEmpty()) return refuse(BAD_REQUEST, "缺少试用编号");
                Account a = byGuestId.get(guestId);
                if (a == null) {
                    a = newAccount("试用用户");
                    a.guest = true;
                    byGuestId.put(guestId, a);
                }
                return ok(a);
            }
            case "sms/send": {
                String type = f.get("type");
                if (phone == null || !phone.matches("1\\d{10}")) return refuse(BAD_REQUEST, "手机号格式不正确");
                boolean known = byPhone.containsKey(phone);
                if ("reset".equals(type)) {
                    if (!known) return refuse(PHONE_UNKNOWN, "该手机号未注册");
                } else if ("register".equals(type)) {
                    if (known) return refuse(PHONE_TAKEN, "该手机号已注册");
                } else if ("bind".equals(type) || "change".equals(type)) {
                    if (me == null) return refuse(NOT_SIGNED_IN, "请先登录");
                    if (known) return refuse(PHONE_TAKEN, "该手机号已被其他账号使用");
                } else {
                    return refuse(BAD_REQUEST, "未知的验证码类型");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[account] SMS to " + phone + " (" + type + "): code " + code);
                return ok(null);
            }
            case "sms/verify":
                return codeMatches(f) ? ok(null) : refuse(WRONG_CODE, "验证码错误");
            case "register": {
                if (!codeMatches(f)) return refuse(WRONG_CODE, "验证码错误");
                if (byPhone.containsKey(phone)) return refuse(PHONE_TAKEN, "该手机号已注册");
                Account a = byGuestId.remove(f.get("guest_id"));
                if (a == null) a = newAccount("用户" + phone.substring(7));
                a.guest = false;
                a.phone = phone;
                a.password = f.get("password");
                byPhone.put(phone, a);
                codes.remove(phone);
                return ok(a);
            }
            case "password/reset": {
                if (!codeMatches(f)) return refuse(WRONG_CODE, "验证码错误");
                Account a = byPhone.get(phone);
                if (a == null) return refuse(PHONE_UNKNOWN, "该手机号未注册");
                a.password = f.get("password");
                a.failures = 0;
                codes.remove(phone);
                return ok(a);
            }
            case "password/check":
                if (me == null) return refuse(NOT_SIGNED_IN, "请先登录");
                if (me.phone == null || !me.phone.equals(phone) || !me.password.equals(f.get("password"))) {
                    return refuse(WRONG_PASSWORD, "账号或密码错误");
                }
                me.phoneChangeAllowed = true;
                return ok(null);
            case "password/modify":
                if (me == null) return refuse(NOT_SIGNED_IN, "请先登录");
                if (me.password == null || !me.password.equals(f.get("old_password"))) return refuse(WRONG_PASSWORD, "旧密码错误");
                me.password = f.get("new_password");
                byToken.remove(me.token);
                me.token = UUID.randomUUID().toString();
                byToken.put(me.token, me);
                return ok(me);
            case "phone/bind":
                if (me == null) return refuse(NOT_SIGNED_IN, "请先登录");
                if (!codeMatches(f)) return refuse(WRONG_CODE, "验证码错误");
                if (byPhone.containsKey(phone)) return refuse(PHONE_TAKEN, "该手机号已被其他账号使用");
                me.phone = phone;
                me.password = f.get("password");
                byPhone.put(phone, me);
                codes.remove(phone);
                return ok(me);
            case "phone/change":
                if (me == null) return refuse(NOT_SIGNED_IN, "请先登录");
                if (!me.phoneChangeAllowed) return refuse(NOT_VERIFIED, "请先验证当前账号");
                if (!codeMatches(f)) return refuse(WRONG_CODE, "验证码错误");
                if (byPhone.containsKey(phone)) return refuse(PHONE_TAKEN, "该手机号已被其他账号使用");
                byPhone.remove(me.phone);
                me.phone = phone;
                me.phoneChangeAllowed = false;
                byPhone.put(phone, me);
                codes.remove(phone);
                return ok(me);
            default:
                if (PROFILE_OPS.contains(op)) return profile(op, f, me);
                return refuse(404, "no such call: " + op);
        }
    }

    private boolean codeMatches(Map<String, String> f) {
        String code = codes.get(f.get("phone"));
        return code != null && code.equals(f.get("code"));
    }

    private Account newAccount(String nickname) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.token = UUID.randomUUID().toString();
        a.nickname = nickname;
        byToken.put(a.token, a);
        return a;
    }

    private static JsonObject ok(Account a) {
        JsonObject body = refuse(0, "ok");
        if (a == null) return body;
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.userId);
        u.addProperty("token", a.token);
        u.addProperty("nickname", a.nickname);
        u.addProperty("gender", a.gender);
        u.addProperty("phone", a.phone == null ? "" : a.phone);
        u.addProperty("avatarUrl", a.avatarUrl);
        u.addProperty("guest", a.guest);
        u.addProperty("wxNickname", a.wxNickname == null ? "" : a.wxNickname);
        body.add("data", u);
        return body;
    }

    private static JsonObject refuse(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    // ---- the profile (account/user/update, avatar/upload, wx/bind; GET avatar/<userId>.jpg) ----

    static final int WECHAT_TAKEN = 1010;
    private static final java.util.List<String> PROFILE_OPS = java.util.Arrays.asList("user/update", "avatar/upload", "wx/bind");
    /** "http://<host:port>/account/", as the app reaches this server. */
    private volatile String selfUrl;
    private int avatarVersion;

    /** Frees a WeChat account from the account bound to it, as if unbound there. */
    public synchronized void releaseWeChat(String unionId) {
        Account a = byWeChat.remove(unionId);
        if (a != null) {
            a.wxUnionId = null;
            a.wxNickname = null;
        }
    }

    /** The stored avatar of an account, or null. */
    public synchronized byte[] avatar(String userId) {
        for (Account a : byToken.values()) if (a.userId.equals(userId)) return a.avatar;
        return null;
    }

    /**
     * Serves a stored avatar (true: answered); else notes the address the app reaches this server
     * at, for the avatarUrl handed out.
     */
    private boolean profileExchange(HttpExchange ex) throws IOException {
        String path = StubServer.request(ex).path;
        if ("GET".equals(ex.getRequestMethod()) && path.matches(PREFIX + "avatar/\\w+\\.jpg")) {
            byte[] jpeg = avatar(path.substring((PREFIX + "avatar/").length(), path.length() - 4));
            if (jpeg == null) StubServer.sendJson(ex, 404, refuse(404, "no avatar").toString());
            else StubServer.send(ex, 200, "image/jpeg", jpeg);
            return true;
        }
        selfUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + PREFIX;
        return false;
    }

    private JsonObject profile(String op, Map<String, String> f, Account me) {
        if (me == null) return refuse(NOT_SIGNED_IN, "请先登录");
        switch (op) {
            case "user/update": {
                String name = f.get("nickname");
                String gender = f.get("gender");
                if (name == null || name.trim().isEmpty()) return refuse(BAD_REQUEST, "昵称不能为空");
                if (!"0".equals(gender) && !"1".equals(gender) && !"2".equals(gender)) return refuse(BAD_REQUEST, "性别不正确");
                me.nickname = name.trim();
                me.gender = gender;
                return ok(me);
            }
            case "avatar/upload": {
                byte[] jpeg;
                try {
                    jpeg = java.util.Base64.getDecoder().decode(f.getOrDefault("avatar", ""));
                } catch (IllegalArgumentException e) {
                    jpeg = new byte[0];
                }
                if (jpeg.length == 0) return refuse(BAD_REQUEST, "没有头像图片");
                me.avatar = jpeg;
                me.avatarUrl = selfUrl + "avatar/" + me.userId + ".jpg?v=" + (++avatarVersion);
                return ok(me);
            }
            default: { // wx/bind
                String unionId = f.get("wx_usid");
                if (unionId == null || unionId.isEmpty()) return refuse(BAD_REQUEST, "微信授权信息不完整");
                Account owner = byWeChat.get(unionId);
                if (owner != null && owner != me) return refuse(WECHAT_TAKEN, "该微信已绑定其他账号");
                if (me.wxUnionId != null) byWeChat.remove(me.wxUnionId);
                me.wxUnionId = unionId;
                me.wxNickname = f.get("nickname");
                byWeChat.put(unionId, me);
                return ok(me);
            }
        }
    }
}
