/*
 * Holds one currency row built from a data binding; bind sets the row's entry, and the layout
 * shows it through the binding. The two factories differ only in click handling.
 * createWithListener attaches a CurrencyClickListener to the row root, which reads the bound entry
 * when clicked, so a recycled row reports its current entry. create leaves clicks to the owning
 * adapter.
 */
package com.fennovo.currency.app.module.select

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fennovo.currency.app.binding.SelectCurrencyItemBinding

class CurrencyViewHolder : RecyclerView.ViewHolder {
    private val binding: SelectCurrencyItemBinding

    constructor(binding: SelectCurrencyItemBinding) : super(binding.root) {
        this.binding = binding
    }

    constructor(binding: SelectCurrencyItemBinding, listener: CurrencySelectListener?) : this(binding) {
        this.binding.root.setOnClickListener(CurrencyClickListener(binding, listener))

    }

	fun bind(currencyEntry: CurrencyEntry) {
		binding.entry = currencyEntry
	}

	companion object {
		fun create(layoutInflater: LayoutInflater, parentView: ViewGroup): CurrencyViewHolder =
				CurrencyViewHolder(SelectCurrencyItemBinding.inflate(layoutInflater, parentView, false))

        fun createWithListener(layoutInflater: LayoutInflater, parentView: ViewGroup, listener: CurrencySelectListener?): CurrencyViewHolder =
            CurrencyViewHolder(SelectCurrencyItemBinding.inflate(layoutInflater, parentView, false), listener)
    }
}
