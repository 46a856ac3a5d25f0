/*
 * Wraps a Currency as an entry for the indexable currency list and the search results. Its code,
 * name, pinyin and flag getters read the wrapped currency on every call. Entries sort by index,
 * then pinyin, then code, and the search filter sets index before sorting.
 */
package com.fennovo.currency.app.module.select

import com.fennovo.currency.app.data.Currency
import me.yokeyword.indexablerv.IndexableEntity

class CurrencyEntry(nick: String, currency: Currency) : Comparable<CurrencyEntry>,
    IndexableEntity {
    /**
     * Match position written by the view model's filter; lower values sort first.
     */
    var index: Int = 0
    var isSelected: Boolean = false
    var currency: Currency = currency
    val code: String
        get() {
            return currency.code
        }

    private var nick: String = ""

    val name: String
        get() {
            return currency.name
        }
    val pinyin: String
        get() {
            return currency.toPinyin()
        }
    val flagRes: Int
        get() {
            return currency.flagRes
        }

    val showName: String
        get() {
            return name + " " + code
        }

    init {
        this.nick = nick
    }

    /**
     * Indexes lie between 0 and Int.MAX_VALUE, so this subtraction cannot overflow.
     */
    override fun compareTo(other: CurrencyEntry): Int {
        val indexDiff = index - other.index
        if (indexDiff != 0) {
            return indexDiff
        }
        val pinyinDiff = pinyin.compareTo(other.pinyin)
        if (pinyinDiff == 0) {
            return code.compareTo(other.code)
        }
        return pinyinDiff
    }

    override fun getFieldIndexBy(): String {
        return nick
    }

    override fun setFieldIndexBy(indexField: String) {
        this.nick = indexField
    }

    override fun setFieldPinyinIndexBy(s: String?) {
        // Pinyin index is not stored
    }

}
