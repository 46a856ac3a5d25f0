/*
 * Draws horizontal dividers in the currency list but leaves index title rows without one. The
 * builder's build installs DividerVisibilityFilter so no divider is drawn for those rows.
 * getItemOffsets also reserves no space for them, so drawing and spacing agree.
 */
package com.fennovo.currency.app.module.select

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import me.yokeyword.indexablerv.EntityWrapper

class CurrencyDividerDecoration(builder: HorizontalDividerItemDecoration.Builder) :
        HorizontalDividerItemDecoration(builder) {
    override fun getItemOffsets(rect: Rect, v: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(v)
        // items of this view type get no divider offset
        if (EntityWrapper.TYPE_TITLE == parent.adapter.getItemViewType(pos)) {
            return
        }
        // All other view types keep the offsets computed by HorizontalDividerItemDecoration.
        super.getItemOffsets(rect, v, parent, state)
    }

    class CurrencyDividerBuilder(context: Context) : HorizontalDividerItemDecoration.Builder(context) {
        override fun build(): HorizontalDividerItemDecoration {
            // This is set just before construction, so every decoration this builder makes carries
            // the filter.
            visibilityProvider(DividerVisibilityFilter)
            return CurrencyDividerDecoration(this)
        }
    }
}
