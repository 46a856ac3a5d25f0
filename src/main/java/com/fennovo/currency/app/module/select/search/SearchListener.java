package com.fennovo.currency.app.module.select.search;

import com.fennovo.currency.app.module.select.CurrencySelectListener;

/**
 * Adds search open, clear and cancel events to currency selection.
 */
public interface SearchListener extends CurrencySelectListener {

    void onSearchOpened();

    void onSearchCleared();

    void onSearchCancelled();

}
