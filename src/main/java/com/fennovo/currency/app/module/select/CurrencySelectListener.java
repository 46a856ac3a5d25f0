/*
 * Callback receiving a selected CurrencyEntry; SearchListener extends it.
 */
package com.fennovo.currency.app.module.select;

public interface CurrencySelectListener {
    void onCurrencySelected(CurrencyEntry entry);
}
