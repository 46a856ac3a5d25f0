/*
 * A text view that draws its text in a font loaded from the app's assets, and can show a number so
 * that everything from the first dot onward uses its own pixel size. That size is taken from the
 * decimalTextSize XML attribute, or is 15 px when the attribute is absent. Callers must use
 * setDecimalText instead of setText to get the split sizing.
 */
package com.fennovo.common.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import com.fennovo.common.R;

/**
 * title:小数部分加一个字号
 */
public class DecimalTextView extends AppCompatTextView {

    /**
     * Pixel size of the fractional part. It stays 15 when no attributes are given or when the
     * attribute is missing.
     */
    private int decimalTextSize = 15;

    public DecimalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DecimalTextView);
            // Converts the XML dimension to whole pixels, which matches the px unit the span below
            // uses with dip=false.
            decimalTextSize = a.getDimensionPixelSize(R.styleable.DecimalTextView_decimalTextSize, decimalTextSize);
            a.recycle();
        }
        // The font file must be present in assets, because createFromAsset throws at construction
        // when it cannot load it.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets() , "EU-XFZ.TTF");
        setTypeface(typeface);
    }



    public void setDecimalText(CharSequence text) {
        String txt = text.toString();
        // split drops trailing empty strings. So "12.50" gives ["12","50"], "12" gives ["12"], and
        // only text made of dots alone gives an empty array.
        String[] parts = txt.split("\\.");

        if (parts.length == 0) {
            setText(txt);
        } else {
            SpannableString spannable = new SpannableString(txt);
            // For "12.50" the integer span covers 0..2 at the view's current size, and the decimal
            // span covers 2..5, dot included. With no dot the decimal range is empty.
            AbsoluteSizeSpan integerSpan = new AbsoluteSizeSpan((int) getTextSize(),false);
            AbsoluteSizeSpan decimalSpan = new AbsoluteSizeSpan(decimalTextSize,false);
            spannable.setSpan(integerSpan , 0 , parts[0].length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(decimalSpan , parts[0].length() , txt.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
        }
    }
}
