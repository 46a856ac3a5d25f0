package com.fennovo.currency.app.analytics

import android.content.Context
import com.tencent.stat.StatService
import com.umeng.analytics.MobclickAgent

object AnalyticsHelper {

    /**
     * 开始统计
     * @param context 上下文
     */
    fun resume(context: Context) {
        // Both analytics services are notified on every resume, so each screen's session is
        // counted separately by each one.
        StatService.onResume(context)
        MobclickAgent.onResume(context)
    }

    /**
     * 结束统计
     * @param context 上下文
     */
    fun pause(context: Context) {
        StatService.onPause(context)
        MobclickAgent.onPause(context)
    }

    /**
     * A null context drops the event silently; otherwise both services receive the same key and
     * value.
     */
    fun trackEvent(context: Context?, key: String, value: String) {
        if (context == null) {
            return
        }
        MobclickAgent.onEvent(context, key, value)
        StatService.trackCustomEvent(context, key, value)
    }

    /** An event without a value; a null context drops it silently. */
    fun trackEvent(context: Context?, key: String) {
        if (context == null) {
            return
        }
        MobclickAgent.onEvent(context, key)
        StatService.trackCustomEvent(context, key)
    }
}
