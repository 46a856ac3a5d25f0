/*
 * The single point where account-screen events reach AnalyticsHelper.INSTANCE; Analytics and
 * EventLogger both funnel through it.
 */
package com.fennovo.jizhang.common.analytics;

import android.content.Context;

import com.fennovo.currency.app.analytics.AnalyticsHelper;

/**
 * Hands custom events on to the app's analytics services (AnalyticsHelper).
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void trackEvent(Context context, String key) {
        AnalyticsHelper.INSTANCE.trackEvent(context, key);
    }

    public static void trackEvent(Context context, String key, String value) {
        // A null value is sent as a plain keyed event instead, so a null label still logs the
        // event.
        if (value == null) {
            trackEvent(context, key);
            return;
        }
        AnalyticsHelper.INSTANCE.trackEvent(context, key, value);
    }
}
