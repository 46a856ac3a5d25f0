package com.fennovo.currency.app.module.select

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.yqritc.recyclerviewflexibledivider.a_2

class CurrencyDividerDecoration(builder: a_2.a_3) : a_2(builder) {
    override fun getItemOffsets(rect: Rect, v: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(v)
        // items of this view type get no divider offset
        if (2147483646 == parent.adapter.getItemViewType(pos)) {
            return
        }
        // All other view types keep the offsets computed by a_2.
        super.getItemOffsets(rect, v, parent, state)
    }

    class CurrencyDividerBuilder(context: Context) : a_2.a_3(context) {
        override fun a(): a_2 {
            // Installs DividerVisibilityFilter before constructing, so both it and getItemOffsets
            // test the same view type.
            a(DividerVisibilityFilter)
            return CurrencyDividerDecoration(this)
        }
    }
}
