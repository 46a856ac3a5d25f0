/*
 * Supplies currency rows to the converter list. Assigning items triggers a full rebind.
 * selectedPosition is shared with the holders: they compare against it to decide which row shows
 * the cursor, and showCursor writes it.
 */
package com.fennovo.currency.app.module.main.converter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fennovo.currency.app.data.Currency

class ConverterListAdapter constructor(
    private val layoutInflater: LayoutInflater,
    private val listener: ConverterListener
) : RecyclerView.Adapter<ConverterListViewHolder>() {

    var items: List<Currency>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selectedPosition = 0

    override fun onBindViewHolder(holder: ConverterListViewHolder, position: Int) {
        // This is only called for positions below getItemCount, which is 0 while items is null.
        holder.bind(items!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConverterListViewHolder {
        return ConverterListViewHolder.create(layoutInflater, parent, this, listener)
    }

    override fun getItemId(position: Int): Long {
        // Each row's id is simply its position.
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
