// Stand-in for Tencent MTA's StatService (com.tencent.stat, not served by any registry). Written
// from its caller AnalyticsHelper: onResume(Context), onPause(Context),
// trackCustomEvent(Context, eventId, args...). Nothing is sent anywhere: each call is logged and
// kept in EVENTS, in call order, for tests to read.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatService {
    private static final String TAG = "StatService";

    /**
     * One entry per call: "onResume|<context class simple name>", "onPause|<...>",
     * "trackCustomEvent|<eventId>|<arg>|<arg>...". Tests may clear it.
     */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private StatService() {
    }

    public static void onResume(Context context) {
        record("onResume|" + name(context));
    }

    public static void onPause(Context context) {
        record("onPause|" + name(context));
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        StringBuilder event = new StringBuilder("trackCustomEvent|").append(eventId);
        if (args != null) {
            for (String arg : args) {
                event.append('|').append(arg);
            }
        }
        record(event.toString());
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
    }
}
