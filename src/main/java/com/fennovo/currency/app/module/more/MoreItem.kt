/*
 * Describes one row of the More screen by its kind, title and version text.
 */
package com.fennovo.currency.app.module.more

class MoreItem(val moreType: MoreType, val title: String, val versionName: String) {
    enum class MoreType {
        FEEDBACK, RECOMMEND, SCORE, VERSION
    }

    fun isVersion(): Boolean {
        return moreType == MoreType.VERSION
    }
}
