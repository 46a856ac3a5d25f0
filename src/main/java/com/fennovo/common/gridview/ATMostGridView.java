/*
 * Grid view that measures itself to the full height of its content instead of the height its
 * parent offers.
 */
package com.fennovo.common.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ATMostGridView extends GridView {

    public ATMostGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ATMostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height limit with an AT_MOST spec of Integer.MAX_VALUE >> 2. That
        // value is small enough to stay clear of the spec's two mode bits, so GridView sizes
        // itself to all of its rows.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
