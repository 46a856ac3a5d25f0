/*
 * Lets a layout bind a list to moreItems; the RecyclerView must already hold a MoreListAdapter, or
 * the cast throws.
 */
package com.fennovo.currency.app.module.more

import android.databinding.BindingAdapter
import android.support.v7.widget.RecyclerView

object MoreListBindings {
    @JvmStatic
    @BindingAdapter("moreItems")
    fun bindItems(view: RecyclerView, items: MutableList<MoreItem>) {
        (view.adapter as MoreListAdapter).setItems(items)
    }
}
