/*
 * Forwards a click on a currency row to the optional CurrencySelectListener, passing the entry the
 * row's binding holds at click time; with a null listener a click does nothing.
 */
package com.fennovo.currency.app.module.select

import android.view.View
import com.fennovo.currency.app.binding.SelectCurrencyItemBinding

class CurrencyClickListener : View.OnClickListener {
    private val binding: SelectCurrencyItemBinding
    private val listener: CurrencySelectListener?

    constructor(binding: SelectCurrencyItemBinding, listener: CurrencySelectListener?) {
        this.binding = binding
        this.listener = listener
    }

    override fun onClick(v: View?) {
        listener?.onCurrencySelected(binding.entry)
    }

}
