/*
 * Feeds a list of MoreItem rows to a RecyclerView using MoreItemViewHolder. Every row shares the
 * one listener passed to the constructor, and setItems replaces the whole list and redraws
 * everything. Until setItems is first called the adapter reports zero rows, so onBindViewHolder is
 * not reached with a null list.
 */
package com.fennovo.currency.app.module.more

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

class MoreListAdapter(context: Context, private val listener: MoreItemListener) : RecyclerView.Adapter<MoreItemViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var items: MutableList<MoreItem>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreItemViewHolder {
        return MoreItemViewHolder.create(inflater, parent, listener)
    }

    override fun onBindViewHolder(holder: MoreItemViewHolder, position: Int) {
        holder.bind(items!![position])
    }

    fun setItems(items: MutableList<MoreItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

}
