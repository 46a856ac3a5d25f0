/*
 * Plain RecyclerView adapter for search results, using one CurrencyViewHolder row type whose
 * clicks go to listener. The caller replaces items as a whole and must then notify the adapter.
 */
package com.fennovo.currency.app.module.select.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fennovo.currency.app.module.select.CurrencyEntry
import com.fennovo.currency.app.module.select.CurrencyViewHolder

class SearchCurrencyAdapter(layoutInflater: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<CurrencyEntry>? = null

    var listener: SearchListener? = null
    private val inflater: LayoutInflater = layoutInflater

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored; every row is a currency row.
        return createItemViewHolder(group, viewType)
    }

    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): CurrencyViewHolder {
        // listener is read once per row, so later changes miss existing rows.
        return CurrencyViewHolder.createWithListener(inflater, viewGroup, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        bindItemViewHolder(holder as CurrencyViewHolder, index)
    }

    fun bindItemViewHolder(holder: CurrencyViewHolder, index: Int) {
        // items!! holds here because getItemCount reports 0 while items is null, so no row is
        // bound then.
        holder.bind(items!![index])
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

}
