/*
 * Static entry points for the account screens' analytics. Each method passes straight to
 * EventTracker: the plain forms use its keyed overload and the label forms use its key-and-value
 * overload, so trackEvent and onEvent behave the same.
 */
package com.fennovo.jizhang.common.analytics;

import android.content.Context;

/**
 * The account screens' analytics calls, handed on to EventTracker.
 */
public final class Analytics {
    /**
     * Private constructor, since only the static methods are used.
     */
    private Analytics() {
    }

    public static void trackEvent(Context context, String event) {
        EventTracker.trackEvent(context, event);
    }

    public static void trackEventWithLabel(Context context, String event, String label) {
        EventTracker.trackEvent(context, event, label);
    }

    public static void onEvent(Context context, String event) {
        EventTracker.trackEvent(context, event);
    }

    /**
     * A null label falls back to the unlabelled event inside EventTracker.
     */
    public static void onEvent(Context context, String event, String label) {
        EventTracker.trackEvent(context, event, label);
    }
}
