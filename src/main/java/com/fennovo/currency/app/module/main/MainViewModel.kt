/*
 * Holds the currencies shown on the main screen and recalculates their prices as the user types.
 * The code list is stored in preferences as a comma-separated string. loadCurrencies reads it,
 * asks the repository for those currencies and makes the first one the converter's base, and
 * persistCodes writes the current order back. Input goes through onInputChanged, which either
 * changes the base or hands the amount to onAmountChanged. Whenever a needed price is zero,
 * resetPrices trims the list to two blank rows.
 */
package com.fennovo.currency.app.module.main

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.content.Context
import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import android.text.TextUtils
import com.fennovo.currency.app.CurrencyConverter
import com.fennovo.currency.app.data.Currency
import com.fennovo.currency.app.data.repository.CurrencyRepository

class MainViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val CODES_PREF_NAME = "def_currency_code_list_pref"
        private const val CODES_PREF_KEY = "def_currency_code_list"
    }

    val currencies: ObservableList<Currency> = ObservableArrayList<Currency>()
    /**
     * currentIndex is the row being edited and baseIndex the row treated as base; onInputChanged
     * compares the two.
     */
    var currentIndex = 0
    var baseIndex = 0

    var listener : PriceListener? = null

    init {
        // Entered without the splash that waits for the list (the mini program), the first load
        // finds the cache empty: load again once the server's list is saved.
        CurrencyRepository.instance.onRefreshed = {
            if (currencies.isEmpty()) {
                loadCurrencies()
                resetPrices(100.0)
            }
        }
    }

    override fun onCleared() {
        // The repository outlives this model, so the callback is cleared to stop it holding the
        // model.
        CurrencyRepository.instance.onRefreshed = null
    }

    interface PriceListener {
        fun onPriceChanged(price: String?)
        fun onPricesReset()
    }

    private fun updatePrice(other: Currency, currency : Currency) {
        currency.let {
            it.price = CurrencyConverter.convertBetween(it, other)
            it.setPriceShowFormat()
            if(it == CurrencyConverter.baseCurrency) {
                //notify the base price to display
                listener?.onPriceChanged(it.priceShow)
            }
        }
    }

    private fun loadCodes(): List<String> {
        val pref = getApplication<Application>().getSharedPreferences(CODES_PREF_NAME, Context.MODE_PRIVATE)
        val codes = pref.getString(CODES_PREF_KEY, "")
        // An empty stored value splits to a single empty code, which matches no currency.
        return codes.split(",")
    }

    fun resetPrices(prices: Double) {
        val mayNotifyChanged = mutableListOf<Currency>()
        // Only the first two currencies are kept; e.g. a list of three is cut to two. Each gets a
        // zero price, blank text and a hint for 100 units, worked out from its rate and the first
        // currency's rate.
        if(currencies.size >= 1) {
            currencies[0].price = 0.0
            currencies[0].priceShow = ""
            currencies[0].priceHint = CurrencyConverter.convertByRates(currencies[0].rate, currencies[0].rate, 100.0)
            mayNotifyChanged.add(currencies[0])
        }
        if(currencies.size >= 2) {
            currencies[1].price = 0.0
            currencies[1].priceShow = ""
            currencies[1].priceHint = CurrencyConverter.convertByRates(currencies[1].rate, currencies[0].rate, 100.0)
            mayNotifyChanged.add(currencies[1])
        }
        // Clearing and re-adding, rather than editing in place, makes the observable list report
        // the change to its observers.
        currencies.clear()
        currencies.addAll(mayNotifyChanged)
        listener?.onPricesReset()
    }

    fun onInputChanged(currency:Currency?, inputContent:String) {
        currencies[currentIndex] = currency!!
        if(baseIndex == currentIndex) {
            CurrencyConverter.setBaseCurrency(currency)
            // Only rows 0 and 1 have a partner; editing any other base row recalculates nothing.
            val anotherCurrency: Currency = when(currentIndex) {
                0 -> {
                    currencies[1].apply {
                        if(price == 0.0) {
                            resetPrices(100.0)
                            return
                        }
                    }
                }

                1 -> {
                    currencies[0].apply {
                        if(price == 0.0) {
                            resetPrices(100.0)
                            return
                        }
                     }
                }
                else -> return
            }
            updatePrice(anotherCurrency, CurrencyConverter.baseCurrency)
        } else {
            // A zero base price leaves nothing to convert from, so the rows are reset instead.
            if(CurrencyConverter.baseCurrency.price == 0.0) {
                resetPrices(100.0)
                return
            }
            onAmountChanged(inputContent)
        }
    }

    fun onAmountChanged(price: String?) {
        if (TextUtils.isEmpty(price)) {
            resetPrices(100.0)
            return
        }
        val amount = CurrencyConverter.thousandsFormat.parse(price).toDouble()
        currencies.forEach {
            if(it == CurrencyConverter.baseCurrency) {
                it.price = CurrencyConverter.convertToBase(it, amount)
                it.setPriceShowFormat()
                // Keeps what the user typed while mid-entry. A trailing point, e.g. "12.", is put
                // back after formatting, and text containing ".0", e.g. "12.0", is shown exactly
                // as typed.
                if (price?.last()  == '.') {
                    it.priceShow += "."
                }
                if (price?.contains(".0") == true) {
                    it.priceShow = price
                }
            } else {
                it.price =  CurrencyConverter.convertToBase(it, amount)//baseCurrency price
                it.setPriceShowFormat()
            }
        }
    }

    fun saveDefaultCodes() {
        with(getApplication<Application>().getSharedPreferences(CODES_PREF_NAME, Context.MODE_PRIVATE)) {
            if (TextUtils.isEmpty(getString(CODES_PREF_KEY, ""))) {
                // Seeds "CNY,USD" only when no list is stored, so a saved choice is never
                // overwritten.
                edit().putString(CODES_PREF_KEY, "CNY,USD").apply()
            }
        }
    }

    fun persistCodes() {
        if(currencies.isEmpty()) return
        val sbCodes = StringBuilder()
        currencies.forEach {
            sbCodes.append(it.code + ",")
        }
        // Drops the trailing comma; the empty check above keeps the builder non-empty. E.g. CNY
        // and USD give "CNY,USD".
        sbCodes.deleteCharAt(sbCodes.lastIndex)
        getApplication<Application>().getSharedPreferences(CODES_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(CODES_PREF_KEY, sbCodes.toString()).apply()
    }

    fun loadCurrencies() {
        currencies.run {
            clear()
            addAll(CurrencyRepository.instance.getCurrenciesByCodes(loadCodes()))
            if(isNotEmpty()) {
                CurrencyConverter.setBaseCurrency(currencies[0])
            }
        }
    }
}
