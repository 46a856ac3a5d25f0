package com.fennovo.currency.app.module.select

import android.support.v7.widget.RecyclerView
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration

object DividerVisibilityFilter : FlexibleDividerDecoration.f {
    /**
     * Keep this view type in step with CurrencyDividerDecoration.getItemOffsets.
     */
    override fun a(position: Int, parent: RecyclerView): Boolean {
        // no divider for items of this view type
        return 2147483646 == parent.adapter.getItemViewType(position)
    }
}
