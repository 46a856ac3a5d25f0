/*
 * Adapter for the index-grouped currency list. The indexable base class supplies the rows, and
 * this class creates and binds their title and content holders. Content clicks reach listener
 * through onItemClick, not through the holders. selectedCurrency decides which entries
 * selectCurrentItems marks as selected.
 */
package com.fennovo.currency.app.module.select

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennovo.currency.app.data.Currency
import me.yokeyword.indexablerv.IndexableAdapter

class SelectCurrencyListAdapter(layoutInflater: LayoutInflater)
	: IndexableAdapter<CurrencyEntry>(), IndexableAdapter.OnItemContentClickListener<CurrencyEntry> {
	private val inflater: LayoutInflater = layoutInflater
    var selectedCurrency: Currency? = null
    var listener: CurrencySelectListener? = null

    init {
        // Listens to its own content clicks; onItemClick forwards the entity to listener.
        setOnItemContentClickListener(this)
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            CurrencyIndexViewHolder.create(inflater, parent)

	/**
	 * Expects holders built by onCreateContentViewHolder; any other type fails the cast.
	 */
	override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: CurrencyEntry) {
		(holder as CurrencyViewHolder).bind(entity)
	}

	override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as CurrencyIndexViewHolder).indexView.text = indexTitle
    }

    override fun onItemClick(v: View?, originalPosition: Int, currentPosition: Int, entity: CurrencyEntry) {
        listener?.onCurrencySelected(entity)

    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? =
            CurrencyViewHolder.create(inflater, parent)

    /**
     * Marks each current item whose currency equals selectedCurrency, then redraws the whole list.
     * Flags are only set here, never cleared. A null items list skips the marking but still
     * notifies.
     */
    fun selectCurrentItems() {
        items?.filter { it.currency == selectedCurrency }
                ?.forEach { it.isSelected = true }
        notifyDataSetChanged()
    }
}
