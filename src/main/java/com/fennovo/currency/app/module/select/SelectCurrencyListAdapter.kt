package com.fennovo.currency.app.module.select

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennovo.currency.app.data.Currency
import me.yokeyword.indexablerv.d

class SelectCurrencyListAdapter(layoutInflater: LayoutInflater)
	: d<CurrencyEntry>(), d.b<CurrencyEntry> {
	private val inflater: LayoutInflater = layoutInflater
    var selectedCurrency: Currency? = null
    var listener: CurrencySelectListener? = null

    init {
        // Passes itself as the d.b<CurrencyEntry> argument; its a(v, …) override forwards entities
        // to listener.
        a(this)
    }

    override fun a(parent: ViewGroup): RecyclerView.ViewHolder =
            CurrencyIndexViewHolder.create(inflater, parent)

	/**
	 * Expects holders built by b(); any other type fails the cast.
	 */
	override fun a(holder: RecyclerView.ViewHolder, entity: CurrencyEntry) {
		(holder as CurrencyViewHolder).bind(entity)
	}

	override fun a(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as CurrencyIndexViewHolder).indexView.text = indexTitle
    }

    override fun a(v: View?, originalPosition: Int, currentPosition: Int, entity: CurrencyEntry) {
        listener?.onCurrencySelected(entity)

    }

    override fun b(parent: ViewGroup): RecyclerView.ViewHolder? =
            CurrencyViewHolder.create(inflater, parent)

    fun selectCurrentItems() {
        // Only sets flags to true; entries not matching selectedCurrency keep their current value.
        d()?.filter { it.currency == selectedCurrency }
                ?.forEach { it.isSelected = true }
        c()
    }
}
