/*
 * Data binding adapter that passes a layout's "items" list to a ConverterView through setDatas.
 */
package com.fennovo.currency.app.module.main.converter

import android.databinding.BindingAdapter
import com.fennovo.currency.app.data.Currency

object ConverterViewBinder {

    @BindingAdapter("items")
    @JvmStatic
    fun bindItems(view: ConverterView, items: List<Currency>) {
        view.setDatas(items)
    }
}
