/*
 * Holds an index title row of the currency list. create inflates the title layout without
 * attaching it, leaving that to the RecyclerView. indexView is looked up once here, so binding
 * only sets its text.
 */
package com.fennovo.currency.app.module.select

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennovo.currency.app.R

class CurrencyIndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	val indexView: TextView = itemView.findViewById(R.id.indexName)

	companion object {
		fun create(layoutInflater: LayoutInflater, parentView: ViewGroup): CurrencyIndexViewHolder =
				CurrencyIndexViewHolder(layoutInflater.inflate(R.layout.skc_subview_select_currency_list_item_index, parentView, false))
	}
}
