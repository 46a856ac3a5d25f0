// Stand-in for recyclerview-flexibledivider's FlexibleDividerDecoration (com.yqritc.
// recyclerviewflexibledivider, not served by any registry). Written from its callers: the
// VisibilityProvider that DividerVisibilityFilter implements.
package com.yqritc.recyclerviewflexibledivider;

import android.support.v7.widget.RecyclerView;

/** Base of the divider decorations. */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    /** Decides per adapter position whether that row's divider is hidden. */
    public interface VisibilityProvider {
        /** True hides the divider under the row at {@code position}. */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
