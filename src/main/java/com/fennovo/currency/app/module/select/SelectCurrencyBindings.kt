/*
 * Static entry points that push currency lists into the selection screen's views. The
 * common-currency list becomes a header section of the indexable list. The full list replaces the
 * adapter's data and is marked against the selected currency. Search results go to
 * SearchCurrencyResultView.
 */
package com.fennovo.currency.app.module.select

import com.fennovo.currency.app.module.select.search.SearchCurrencyResultView
import me.yokeyword.indexablerv.IndexableLayout
import me.yokeyword.indexablerv.SimpleHeaderAdapter

object SelectCurrencyBindings {

    @JvmStatic
    fun bindCommonCurrencyList(indexableLayout: IndexableLayout, list: List<CurrencyEntry>) {
        // The cast throws unless indexableLayout.a holds a SelectCurrencyListAdapter.
        val adapter: SelectCurrencyListAdapter = indexableLayout.a as SelectCurrencyListAdapter
        // Flags are set before the list is wrapped in a SimpleHeaderAdapter; nothing is marked while selectedCurrency
        // is null.
        adapter.selectedCurrency?.let { currency ->
            list.filter { it.currency == currency }
                    .forEach { it.isSelected = true }
        }
        indexableLayout.addHeaderAdapter(SimpleHeaderAdapter(indexableLayout.a, "#", "常用币种", list))
    }

    @JvmStatic
    fun bindCurrencyList(indexableLayout: IndexableLayout, list: List<CurrencyEntry>) {
        (indexableLayout.a as SelectCurrencyListAdapter).apply {
            // toList copies the list, so later changes to the caller's list do not reach the
            // adapter; this must run before selectCurrentItems, which marks the adapter's current
            // items.
            setDatas(list.toList())
            selectCurrentItems()
        }
    }

    @JvmStatic
    fun bindSearchResults(searchCurrencyResultView: SearchCurrencyResultView, list: List<CurrencyEntry>) {
        searchCurrencyResultView.setDatas(list)
    }
}
