/*
 * Keeps a copy of the server's config params in a private SharedPreferences file. fetchConfig
 * sends one GET on OkHttp's background thread. When the reply has code 0, the whole file is
 * replaced by the data map. getConfigValue reads one key from the same file. The two share only
 * that file, so a read before the first successful fetch gets null, and keys missing from the
 * latest good reply are gone after it.
 */
package com.fennovo.configparams;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Online config params: fetched from the config server into local storage, read from there.
 */
public class ConfigManager {

    /**
     * Base URL of the config-params server, with the trailing slash.
     */
    public static String BASE_URL = "https://api.config-host.example/";

    /**
     * This is the name of the preferences file that fetchConfig writes and getConfigValue reads
     * through prefs.
     */
    private static final String PREFS_NAME = "config_params";

    /**
     * One client serves all fetches, so calls share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Asks for this package's params in the background; the answer replaces the stored params, a
     * failure keeps them.
     */
    public static void fetchConfig(final Application application) {
        // The URL is BASE_URL followed by config/params/<package name>/. BASE_URL must keep its
        // trailing slash or the path runs into the host.
        Request request = new Request.Builder()
                .url(BASE_URL + "config/params/" + application.getPackageName() + "/")
                .build();
        client.newCall(request).enqueue(new Callback() {
            // A network failure leaves the stored params untouched.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx answer keeps the stored params.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // The body must be a JSON object holding code and data, and it is read once,
                    // here.
                    JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    if (body.get("code").getAsInt() != 0) {
                        return;
                    }
                    // clear() and the puts go into one edit. The editor applies the clear before
                    // the puts, so the file ends up holding exactly the data map. Nothing changes
                    // until apply.
                    SharedPreferences.Editor editor = prefs(application).edit().clear();
                    for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("data").entrySet()) {
                        // Each value is stored in its string form; for example, {"limit":3} stores
                        // "3" under limit.
                        editor.putString(entry.getKey(), entry.getValue().getAsString());
                    }
                    editor.apply();
                } finally {
                    // The response is closed on every path, including the early returns above.
                    response.close();
                }
            }
        });
    }

    /**
     * The stored value of the param, or null when it was never fetched.
     */
    @Nullable
    public static String getConfigValue(Context context, String key) {
        // Gives null for a key that was never fetched or was dropped by the last successful fetch.
        return prefs(context).getString(key, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
