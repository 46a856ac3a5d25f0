/*
 * A lazily made singleton that hands currency reads to one CurrencyListCache. It relays each saved
 * refresh to a single listener slot, so only the last listener assigned is told.
 */
package com.fennovo.currency.app.data.repository

import com.fennovo.currency.app.data.Currency

class CurrencyRepository {
    companion object {
        val instance: CurrencyRepository by lazy {
            CurrencyRepository()
        }
    }

    private val listCache = CurrencyListCache()
    fun getCurrencies() = listCache.getCurrencies()

    fun getCurrenciesByCodes(codes : List<String>) = listCache.getCurrenciesByCodes(codes)

    /** Told each time a refreshed list has been saved. */
    var onRefreshed: (() -> Unit)? = null

    fun refresh() {
        listCache.refresh { onRefreshed?.invoke() }
    }
}
