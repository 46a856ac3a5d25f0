/*
 * Stores the signed-in account in one private SharedPreferences file, reached through the app's
 * application. login writes the token, the user as Gson JSON and any phone number in one apply.
 * getCurrentUser parses that JSON anew on every call, so changes to a returned UserInfo are kept
 * only by passing it back to login. logout drops just the token and the user, leaving the
 * prefilled phone and the guest id. isLoggedIn needs both the token and the user.
 */
package com.fennovo.jizhang.common.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennovo.common.CommonManager;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * The account session, kept in SharedPreferences: the token, the user's info, the last phone
 * number that signed in (to prefill the login screens) and this install's guest id.
 */
public final class UserSession {
    private static final String PREFS = "jizhang_user_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_PHONE = "saved_phone";
    private static final String KEY_GUEST_ID = "guest_id";

    private UserSession() {
    }

    private static SharedPreferences prefs() {
        // Looked up on every call. Because it goes through the application, it works from any
        // screen without a Context.
        return CommonManager.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        // Returns an empty string, never null, when no token is kept. That value is still what the
        // account calls send as their token field.
        return prefs().getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The signed-in user, or null.
     */
    public static UserInfo getCurrentUser() {
        String json = prefs().getString(KEY_USER, null);
        // Each call parses a new object, so two reads never return the same instance.
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * Keeps a signed-in user: its token, its info and, when it has one, its phone number.
     */
    public static void login(UserInfo user) {
        SharedPreferences.Editor editor = prefs().edit()
                .putString(KEY_TOKEN, user.token)
                .putString(KEY_USER, new Gson().toJson(user));
        // A user without a phone leaves the earlier saved phone in place, so the login screens
        // keep their prefill.
        if (!TextUtils.isEmpty(user.phone)) {
            editor.putString(KEY_PHONE, user.phone);
        }
        // apply writes to disk in the background, but the in-memory values change at once, so an
        // immediate getToken already returns the new token.
        editor.apply();
    }

    public static String getSavedPhone() {
        return prefs().getString(KEY_PHONE, "");
    }

    /**
     * This install's id for trial use, made on first use; a later login takes the guest's data
     * over.
     */
    public static String getGuestId() {
        String id = prefs().getString(KEY_GUEST_ID, null);
        if (id == null) {
            // Builds a random UUID without its four hyphens, giving 32 hex characters. It is saved
            // so that later calls return the same id.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_GUEST_ID, id).apply();
        }
        return id;
    }

    /**
     * A gender as WeChat gives it ("男"/"女") to the account server's code: "1", "2", else "0".
     */
    public static String convertGender(String gender) {
        if ("男".equals(gender)) {
            return "1";
        }
        if ("女".equals(gender)) {
            return "2";
        }
        return "0";
    }

    // ---- for the profile screen (userprofile.UserProfileFragment) ----

    public static boolean isLoggedIn() {
        // A token alone, or stored user JSON alone, does not count as signed in.
        return !TextUtils.isEmpty(getToken()) && getCurrentUser() != null;
    }

    /**
     * Forgets the signed-in user and its token; the saved phone and the guest id stay.
     */
    public static void logout() {
        prefs().edit().remove(KEY_TOKEN).remove(KEY_USER).apply();
    }
}
