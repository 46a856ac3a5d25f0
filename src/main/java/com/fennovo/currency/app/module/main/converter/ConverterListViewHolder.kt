/*
 * Shows one currency row and its blinking edit cursor. A whole-row click reports a base change
 * together with the current selectedPosition. A click on the currency layout reports a request to
 * pick a currency. On each bind, the row shows the cursor only if its layoutPosition equals the
 * adapter's selectedPosition. One ObjectAnimator drives the blink and is cancelled before it is
 * replaced.
 */
package com.fennovo.currency.app.module.main.converter

import android.animation.ObjectAnimator
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.fennovo.currency.app.binding.ConverterListItemBinding
import com.fennovo.currency.app.data.Currency

class ConverterListViewHolder constructor(
    private val binding: ConverterListItemBinding, private val adapter: ConverterListAdapter,
    private val listener: ConverterListener
) : RecyclerView.ViewHolder(binding.root) {

    private var animator: ObjectAnimator? = null

    init {
        binding.root.setOnClickListener {
            // selectedPosition is read at click time, so it is still the old row and serves as
            // previousPosition.
            listener.onRowClick(it, layoutPosition, adapter.selectedPosition)
        }

        binding.currencyLayout.setOnClickListener {
            listener.onItemClick(it, layoutPosition)
        }
    }

    private fun updateCursor() {
        if (layoutPosition == adapter.selectedPosition) {
            binding.editCursor.visibility = View.VISIBLE
            startCursorBlink()
            binding.priceInput.isSelected = true

        } else {
            // Recycled holders may still be blinking from a row they showed before, so the
            // animator is cancelled here.
            binding.editCursor.visibility = View.GONE
            animator?.apply {
                cancel()
            }
            binding.priceInput.isSelected = false

        }
    }

    private fun startCursorBlink() {
        binding.priceInput.requestFocus()
        animator?.apply { cancel() }
        // The alpha goes from 1 to 0 in 600 ms and then reverses, forever, so each fade-out-and-in
        // cycle takes 1200 ms.
        animator = ObjectAnimator.ofFloat(binding.editCursor, "alpha", 1.0f, 0.0f)
        animator?.apply {
            duration = 600
            interpolator = DecelerateInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }

    /**
     * This leaves selectedPosition alone, and showCursor on the new row updates it.
     */
    fun hideCursor() {
        binding.editCursor.visibility = View.GONE
        binding.priceInput.isSelected = false

        animator?.apply { cancel() }
    }

    fun bind(currency: Currency) {
        binding.setCurrency(currency)
        updateCursor()
    }

    fun showCursor() {
        // Storing the position here makes later binds of other rows hide their cursor.
        adapter.selectedPosition = layoutPosition
        binding.editCursor.visibility = View.VISIBLE
        binding.priceInput.isSelected = true
        startCursorBlink()
    }

    companion object Factory {
        fun create(
            layoutInflater: LayoutInflater, parent: ViewGroup,
            adapter: ConverterListAdapter, listener: ConverterListener
        ): ConverterListViewHolder {
            val binding = ConverterListItemBinding.inflate(layoutInflater, parent, false)
            return ConverterListViewHolder(binding, adapter, listener)
        }
    }
}
