// Stand-in for recyclerview-flexibledivider's FlexibleDividerDecoration (com.yqritc.
// recyclerviewflexibledivider, not served by any registry). Written from its callers: the
// VisibilityProvider, under the shrunk names DividerVisibilityFilter implements (f.a).
package com.yqritc.recyclerviewflexibledivider;

import android.support.v7.widget.RecyclerView;

/** Base of the divider decorations. */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    /** VisibilityProvider: decides per adapter position whether that row's divider is hidden. */
    public interface f {
        /** shouldHideDivider: true hides the divider under the row at {@code position}. */
        boolean a(int position, RecyclerView parent);
    }
}
