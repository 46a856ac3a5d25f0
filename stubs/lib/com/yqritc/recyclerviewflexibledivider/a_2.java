// Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration (com.yqritc.
// recyclerviewflexibledivider, not served by any registry), under the shrunk names its callers
// use (ConverterView, SearchCurrencyResultView, CurrencyDividerDecoration): class a_2 and its
// Builder a_3 with a(int) color, c(int) sizeResId, b() showLastDivider, a(f) visibilityProvider
// and a() build.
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
public class a_2 extends FlexibleDividerDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean showLastDivider;
    private final f visibilityProvider;

    protected a_2(a_3 builder) {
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
        return visibilityProvider == null || !visibilityProvider.a(position, parent);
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

    /** Builder: collects the settings, a() makes the decoration. */
    public static class a_3 {
        private final Context context;
        int color = 0xFFDDDDDD;
        private int sizeResId;
        boolean showLastDivider;
        f visibilityProvider;

        public a_3(Context context) {
            this.context = context;
        }

        /** color: the line colour as ARGB (default light grey). */
        public a_3 a(int color) {
            this.color = color;
            return this;
        }

        /** sizeResId: a dimen resource giving the line thickness (default 1dp). */
        public a_3 c(int sizeResId) {
            this.sizeResId = sizeResId;
            return this;
        }

        /** showLastDivider: also draw the line under the last row. */
        public a_3 b() {
            this.showLastDivider = true;
            return this;
        }

        /** visibilityProvider: hides the line under the rows it picks. */
        public a_3 a(f provider) {
            this.visibilityProvider = provider;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(this);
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
