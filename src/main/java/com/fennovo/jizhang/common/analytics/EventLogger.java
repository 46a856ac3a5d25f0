/*
 * Event-name constants for the date widgets, plus one logging call that forwards to EventTracker.
 */
package com.fennovo.jizhang.common.analytics;

import android.content.Context;

/**
 * The widgets' analytics events, handed on to EventTracker.
 */
public final class EventLogger {
    public static final String EVENT_DATE_DIALOG_CLICK = "日期弹框_点击";
    public static final String EVENT_DATE_PICKER_CLICK = "日期选择_点击";

    private EventLogger() {
    }

    /**
     * Takes the event before the context, the reverse of EventTracker's argument order.
     */
    public static void logEvent(String event, Context context) {
        EventTracker.trackEvent(context, event);
    }
}
