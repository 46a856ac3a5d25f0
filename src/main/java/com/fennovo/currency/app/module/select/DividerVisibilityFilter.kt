/*
 * Tells the divider decoration to skip index title rows, by asking the adapter for each position's
 * view type.
 */
package com.fennovo.currency.app.module.select

import android.support.v7.widget.RecyclerView
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
import me.yokeyword.indexablerv.EntityWrapper

object DividerVisibilityFilter : FlexibleDividerDecoration.VisibilityProvider {
    override fun shouldHideDivider(position: Int, parent: RecyclerView): Boolean {
        // no divider for items of this view type
        return EntityWrapper.TYPE_TITLE == parent.adapter.getItemViewType(position)
    }
}
