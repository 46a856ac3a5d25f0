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
     * Pixels: the default 15 is used as raw px, and an XML value is converted to whole pixels.
     */
    private int decimalTextSize = 15;

    public DecimalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DecimalTextView);
            decimalTextSize = a.getDimensionPixelSize(R.styleable.DecimalTextView_decimalTextSize, decimalTextSize);
            a.recycle();
        }
        // Loaded on every construction. Typeface.createFromAsset throws if the asset is missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets() , "EU-XFZ.TTF");
        setTypeface(typeface);
    }



    public void setDecimalText(CharSequence text) {
        String txt = text.toString();
        // For example, "12.50" shows "12" at the view's own size and ".50", dot included, at
        // decimalTextSize. Only text made of dots alone splits into zero parts.
        String[] txtSplite = txt.split("\\.");

        if (txtSplite.length == 0) {
            setText(txt);
        } else {
            SpannableString spannableString1 = new SpannableString(txt);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan((int) getTextSize(),false);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(decimalTextSize,false);
            spannableString1.setSpan(span1 , 0 , txtSplite[0].length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(span2 , txtSplite[0].length() , txt.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString1);
        }
    }
}
