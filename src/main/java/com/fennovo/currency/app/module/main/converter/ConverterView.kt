/*
 * A compound view that inflates a numeric keyboard and a currency RecyclerView and offers the
 * operations the fragment drives. The keyboard's content holds the typed amount. The list adapter
 * is created only in initAdapter, so getCurrencyAt, moveFocus, refreshList and setDatas all
 * require initAdapter to have been called first.
 */
package com.fennovo.currency.app.module.main.converter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fennovo.currency.app.R
import com.fennovo.currency.app.data.Currency
import com.fennovo.currency.app.module.main.keyboard.KeyboardListener
import com.fennovo.currency.app.module.main.keyboard.NumericKeyboardView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class ConverterView : LinearLayout {
    lateinit var numericKeyboardView: NumericKeyboardView

    lateinit var currencyConverterListView: RecyclerView
    lateinit var converterListAdapter: ConverterListAdapter

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // The layout is attached to this view before initViews looks up its children.
        View.inflate(context, R.layout.skc_converter_view, this)
        initViews()
    }

    private fun initViews() {
        numericKeyboardView = findViewById(R.id.numericKeyboardView)

        currencyConverterListView = findViewById(R.id.currencyConverterListView)
        currencyConverterListView.layoutManager = LinearLayoutManager(context)
        // 分割线
        currencyConverterListView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.colorDivider))
                .sizeResId(R.dimen.divider_size).showLastDivider().build()
        )
    }

    fun getCurrencyAt(position: Int): Currency {
        // This throws if items is null or the position is out of range.
        return converterListAdapter.items?.get(position)!!
    }

    fun clearInput() {
        numericKeyboardView.content = StringBuilder()
    }

    /**
     * The previous row has no holder once it has scrolled off screen; it then drops its cursor
     * when it is bound again. The previous cursor is hidden first. showCursor then sets the
     * adapter's selectedPosition.
     */
    fun moveFocus(position: Int, previousPosition: Int) {
        // The target row must have a holder, because the non-null cast throws otherwise.
        val holder = currencyConverterListView.findViewHolderForAdapterPosition(position)
                as ConverterListViewHolder

        // A nullable cast, so a previous row without a holder is skipped.
        val previousHolder = currencyConverterListView.findViewHolderForAdapterPosition(
            previousPosition
        ) as ConverterListViewHolder?

        previousHolder?.hideCursor()
        holder.showCursor()
    }

    fun initAdapter(listActionsListener: ConverterListener) {
        val layoutInflater = LayoutInflater.from(context)
        converterListAdapter = ConverterListAdapter(layoutInflater, listActionsListener)
        currencyConverterListView.adapter = converterListAdapter

    }

    fun setInputValue(value: String?) {
        // A null or empty value leaves the keyboard content unchanged.
        if (TextUtils.isEmpty(value)) {
            return
        }
        val builder = StringBuilder()
        // Commas are removed, so "12,345.6" becomes "12345.6". The keyboard receives a new
        // StringBuilder.
        builder.append((value ?: "").replace(",", ""))
        numericKeyboardView.content = builder
    }

    fun refreshList() {
        // Every bound row re-evaluates its cursor against the adapter's selectedPosition.
        converterListAdapter.notifyDataSetChanged()
    }

    fun setDatas(items: List<Currency>) {
        // The adapter's setter calls notifyDataSetChanged.
        converterListAdapter.items = items
    }

    fun setNumericKeyboardViewListener(listener: KeyboardListener) {
        numericKeyboardView.listener = listener
    }
}
