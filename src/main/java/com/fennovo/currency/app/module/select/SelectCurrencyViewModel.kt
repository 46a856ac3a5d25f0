/*
 * Supplies the picker's three lists: the user's common currencies, read by code from shared
 * preferences; every currency from the repository; and search results filtered from that full set.
 * load must run before filter, because filter only searches the entries that load has collected.
 */
package com.fennovo.currency.app.module.select

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.content.Context
import android.databinding.ObservableArrayList
import android.text.TextUtils
import com.fennovo.currency.app.data.repository.CurrencyRepository

class SelectCurrencyViewModel(application: Application) : AndroidViewModel(application) {

    val commonCurrencies = ObservableArrayList<CurrencyEntry>()
    val searchResults = ObservableArrayList<CurrencyEntry>()
    val currencyEntries = ObservableArrayList<CurrencyEntry>()
    /**
     * Holds the same entry objects as currencyEntries, so the index that filter writes is also set
     * on those entries.
     */
    private val sourceEntries = mutableListOf<CurrencyEntry>()

    companion object {
        const val KEY_COMMON_LIST = "common_list"
        const val PREF_NAME = "common_list_pref"
    }

    private fun ensureDefaultCommonList() {
        val pref = getApplication<Application>().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val list = pref.getString(KEY_COMMON_LIST, "")
        // Seeds the default codes only when nothing is stored yet, so a list that is already saved
        // is kept.
        if (TextUtils.isEmpty(list)) {
            pref.edit()
                .putString(
                    KEY_COMMON_LIST,
                    "CNY,HKD,JPY,KRW,THB,USD,GBP,EUR,AUD,TWD"
                )
                .apply()
        }
    }

    private fun loadCommonCodes(): List<String> {
        val pref = getApplication<Application>().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Relies on ensureDefaultCommonList having run first. apply updates the in-memory
        // preferences at once, so a freshly written default can already be read here.
        return pref.getString(KEY_COMMON_LIST, "")!!.split(",")
    }

    fun filter(input: String) {
        searchResults.clear()
        if (TextUtils.isEmpty(input)) {
            return
        }
        val matchResults = mutableListOf<CurrencyEntry>()
        val result = sourceEntries
            .filter {
                it.name.contains(input)
                        || it.code.contains(input.toUpperCase())
                        || it.pinyin.contains(input.toUpperCase())
            }
        result.forEach { entry ->
            var index = Int.MAX_VALUE
            // Records the first pinyin position whose single character equals the whole input,
            // ignoring case. For input "y" with a Y at position 2, the index is 2. Input of two or
            // more characters never matches, keeps Int.MAX_VALUE, and is ordered by pinyin and
            // then code.
            for (i in 0 until entry.pinyin.length) {
                val char = entry.pinyin[i]
                val equal = input.equals(char.toString(), true)
                if (equal) {
                    index = i
                    break
                }
            }
            entry.index = index
            matchResults.add(entry)
        }
        searchResults.addAll(matchResults.sorted())
    }

    fun load() {
        ensureDefaultCommonList()
        val codes = loadCommonCodes()
        commonCurrencies.clear()
        CurrencyRepository.instance.getCurrenciesByCodes(codes).forEach {
            commonCurrencies.add(CurrencyEntry(it.name, it))
        }
        sourceEntries.clear()
        currencyEntries.clear()
        CurrencyRepository.instance.getCurrencies().forEach {
            val entry = CurrencyEntry(it.name, it)
            sourceEntries.add(entry)
            currencyEntries.add(entry)
        }

    }
}
