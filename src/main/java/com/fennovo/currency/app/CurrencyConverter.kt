/*
 * Holds the keypad row and the number formats the converter screens share, and does the rate
 * arithmetic. Every conversion goes through convertByRates: the amount times the target's rate,
 * divided by the source's rate. convertToBase takes its source rate from baseCurrency, so
 * setBaseCurrency must run first for results to match the row being edited. Until then the
 * placeholder's rate of 1.0 is used.
 */
package com.fennovo.currency.app

import com.fennovo.currency.app.data.Currency
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Converts amounts between currencies. A currency's rate is how many units of it one unit of the
 * list's base currency buys, so the list's base currency has rate 1.0.
 */
object CurrencyConverter {

    /**
     * The row the keypad edits.
     */
    @JvmField
    var baseCurrency: Currency = Currency("", "", 1.0, 0.0)

    /**
     * This is a static method for Java callers, with the same effect as assigning baseCurrency.
     */
    @JvmStatic
    fun setBaseCurrency(currency: Currency) {
        baseCurrency = currency
    }

    /**
     * Grouped with commas, at most two decimals, no trailing zeros or dot.
     */
    @JvmField
    val priceFormat = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US))

    /**
     * Reads the keypad's raw text: digits and an optional, possibly trailing, dot.
     */
    @JvmField
    val thousandsFormat = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US))

    /**
     * This format always shows two decimals: 1234.5 gives "1,234.50", where priceFormat gives
     * "1,234.5".
     */
    @JvmField
    val defPriceFormat = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))

    /**
     * The value of amount units of the source currency in the target currency.
     */
    @JvmStatic
    fun convertByRates(targetRate: Double, sourceRate: Double, amount: Double): Double {
        // For example, 10 units at source rate 1.0 into target rate 7.0 gives 10 × 7.0 / 1.0 =
        // 70.0. This is Double arithmetic, so a source rate of 0.0 yields Infinity, or NaN when
        // amount is 0, rather than throwing.
        return amount * targetRate / sourceRate
    }

    /**
     * The keypad amount, in base-currency units, expressed in currency.
     */
    @JvmStatic
    fun convertToBase(currency: Currency, amount: Double): Double {
        // For example, a baseCurrency rate of 2.0, a currency rate of 8.0 and an amount of 5 give
        // 5 × 8.0 / 2.0 = 20.0.
        return convertByRates(currency.rate, baseCurrency.rate, amount)
    }

    /**
     * The source row's amount expressed in the target currency.
     */
    @JvmStatic
    fun convertBetween(target: Currency, source: Currency): Double {
        // This uses the source row's own price, so that price must already be set.
        return convertByRates(target.rate, source.rate, source.price)
    }
}
