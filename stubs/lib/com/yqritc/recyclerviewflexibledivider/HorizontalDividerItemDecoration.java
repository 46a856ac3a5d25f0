// Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration (com.yqritc.
// recyclerviewflexibledivider, not served by any registry), written from its callers
// (ConverterView, SearchCurrencyResultView, CurrencyDividerDecoration): the decoration and its
// Builder with color, sizeResId, showLastDivider, visibilityProvider and build.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a horizontal line of one colour and thickness under each row of a vertical RecyclerView
 * and reserves that much space below the row. No line under the last row unless showLastDivider,
 * none under rows the visibility provider hides.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean showLastDivider;
    private final VisibilityProvider visibilityProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size();
        showLastDivider = builder.showLastDivider;
        visibilityProvider = builder.visibilityProvider;
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (!showLastDivider && position >= count - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }

    /** Collects the settings; build() makes the decoration. */
    public static class Builder {
        private final Context context;
        /**
         * Light grey when color() is never called; the library, given no colour or paint, draws
         * the theme's android:attr/listDivider drawable instead.
         */
        int color = 0xFFDDDDDD;
        private int sizeResId;
        boolean showLastDivider;
        VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        /** The line colour as ARGB (default light grey). */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** A dimen resource giving the line thickness (default 1dp). */
        public Builder sizeResId(int sizeResId) {
            this.sizeResId = sizeResId;
            return this;
        }

        /** Also draws the line under the last row. */
        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        /** Hides the line under the rows it picks. */
        public Builder visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }

        int size() {
            if (sizeResId != 0) {
                return context.getResources().getDimensionPixelSize(sizeResId);
            }
            return Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    context.getResources().getDisplayMetrics())));
        }
    }
}
