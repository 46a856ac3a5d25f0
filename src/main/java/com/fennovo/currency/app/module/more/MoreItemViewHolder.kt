/*
 * Holds one data-bound More row. create inflates the row binding without attaching it to the
 * parent and gives it the click listener once, while bind sets the MoreItem each time the row is
 * reused.
 */
package com.fennovo.currency.app.module.more

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fennovo.currency.app.binding.MoreItemBinding

class MoreItemViewHolder(private val binding: MoreItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(moreItem: MoreItem) {
        binding.setItem(moreItem)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: MoreItemListener): MoreItemViewHolder {
            val binding: MoreItemBinding = MoreItemBinding.inflate(inflater, parent, false)
            binding.setListener(listener)
            return MoreItemViewHolder(binding)
        }
    }

}
