/*
 * RecyclerView that shows currency search results as a vertical list with dividers. initialize
 * must run before setDatas: it installs the layout manager, a SearchCurrencyAdapter and the
 * divider, then gives the listener to the adapter. The listener is set in the same call, before
 * layout creates any row holders, so the rows pick it up. setDatas casts adapter, so it throws if
 * called before initialize. It replaces the adapter's items and redraws every row.
 */
package com.fennovo.currency.app.module.select.search

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import com.fennovo.currency.app.R
import com.fennovo.currency.app.module.select.CurrencyEntry
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class SearchCurrencyResultView : RecyclerView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initialize(listener: SearchListener) {
        layoutManager = LinearLayoutManager(context)
        val inflater = LayoutInflater.from(context)
        setAdapter(SearchCurrencyAdapter(inflater))
        // showLastDivider also draws a divider after the last result.
        addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .color(ContextCompat.getColor(context, R.color.colorDivider))
                        .sizeResId(R.dimen.divider_size)
                        .showLastDivider()
                        .build()
        )
        (adapter as SearchCurrencyAdapter).listener = listener
    }

    fun setDatas(datas: List<CurrencyEntry>) {
        val searchAdapter: SearchCurrencyAdapter = adapter as SearchCurrencyAdapter
        searchAdapter.items = datas
        searchAdapter.notifyDataSetChanged()
    }
}
