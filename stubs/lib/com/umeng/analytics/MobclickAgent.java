// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics, not served by any registry).
// Written from its caller AnalyticsHelper: onResume(Context), onPause(Context),
// onEvent(Context, key, value), and onEvent(Context, key) for the jizhang
// analytics. Nothing is sent anywhere: each call is logged and kept in EVENTS,
// in call order, for tests to read.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * One entry per call: "onResume|<context class simple name>", "onPause|<...>",
     * "onEvent|<key>|<value>", "onEvent|<key>". Tests may clear it.
     */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        record("onResume|" + name(context));
    }

    public static void onPause(Context context) {
        record("onPause|" + name(context));
    }

    /** Recorded as "onEvent|<key>" (for callers that send no value, e.g. jizhang's Analytics). */
    public static void onEvent(Context context, String eventId) {
        record("onEvent|" + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent|" + eventId + "|" + label);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
    }
}
