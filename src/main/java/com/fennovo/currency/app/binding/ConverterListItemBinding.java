/*
 * Binds one currency row: a flag image, name, code, and a price field whose hint and text both
 * come from the same Currency. setCurrency and markAllDirty each set a dirty bit and schedule a
 * rebind, and executeBindings() then reads every value from the current currency and writes all
 * five views in one pass. No observable fields are registered, so a change made inside a Currency
 * object is shown only after setCurrency or markAllDirty is called again.
 */
package com.fennovo.currency.app.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.currency.app.R;
import com.fennovo.currency.app.data.Currency;
import com.fennovo.currency.app.module.main.converter.ImageViewBinder;

public class ConverterListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 and 6 are found by view id and keep their tags; slots 0 to 4 come from layout
        // tags, which the constructor clears.
        sViewsWithIds.put(R.id.currencyLayout, 5);
        sViewsWithIds.put(R.id.editCursor, 6);
    }

    @Nullable
    private Currency currency;
    @NonNull
    public final LinearLayout currencyLayout;
    /**
     * setCurrency sets bit 0x1 and markAllDirty sets bit 0x2. executeBindings() tests both together as 0x3.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final View editCursor;
    @NonNull
    private final ImageView flagView;
    @NonNull
    private final TextView codeView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameView;
    @NonNull
    public final TextView priceInput;

    public ConverterListItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View paramView) {
        // Zero observed-field slots, matching onFieldChange, which accepts no changes.
        super(bindingComponent, paramView, 0);
        Object[] paramVarArgs = mapBindings(bindingComponent, paramView, 7, sIncludes, sViewsWithIds);
        this.currencyLayout = ((LinearLayout) paramVarArgs[5]);
        this.editCursor = ((View) paramVarArgs[6]);
        this.rootLayout = ((LinearLayout) paramVarArgs[0]);
        this.rootLayout.setTag(null);
        this.flagView = ((ImageView) paramVarArgs[1]);
        this.flagView.setTag(null);
        this.nameView = ((TextView) paramVarArgs[2]);
        this.nameView.setTag(null);
        this.codeView = ((TextView) paramVarArgs[4]);
        this.codeView.setTag(null);
        this.priceInput = ((TextView) paramVarArgs[3]);
        this.priceInput.setTag(null);
        setRootTag(paramView);
        markAllDirty();
    }

    @NonNull
    public static ConverterListItemBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, boolean paramBoolean) {
        return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConverterListItemBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, boolean paramBoolean, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation and the optional attach to the parent are done by DataBindingUtil; the cast
        // expects the row layout to map to this class.
        return (ConverterListItemBinding) android.databinding.DataBindingUtil.inflate(paramLayoutInflater, R.layout.skc_converter_item, paramViewGroup, paramBoolean, bindingComponent);
    }

    public void setCurrency(@Nullable Currency paramCurrency) {
        this.currency = paramCurrency;
        // The lock guards the flags against a concurrent snapshot in executeBindings().
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long l;
        synchronized (this) {
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Defaults for a null currency: flag resource 0 and null texts, so the views are cleared
        // rather than left showing the previous row.
        int flagRes = 0;
        Currency currency = this.currency;
        String priceHint = null;
        String code = null;
        String price = null;
        String name = null;
        // Example: after setCurrency(null) l is 0x1, 0x1 & 0x3 is non-zero, so the else branch
        // runs and every view below is written with null or 0.
        if ((l & 0x3) != 0) {
            if (currency != null) {
                flagRes = currency.getFlagRes();
                priceHint = currency.getPriceHintShow();
                code = currency.getCode();
                price = currency.getPriceShow();
                name = currency.getName();
            } else {
                priceHint = null;
                code = null;
                price = null;
            }
        }
        if ((l & 0x3) != 0) {
            ImageViewBinder.bindImage(this.flagView, flagRes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.codeView, code);
            // The hint shows whenever the price text is empty, both coming from the same currency.
            this.priceInput.setHint(priceHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceInput, price);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts until the next executeBindings() clears it.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigned, not ORed, so a pending 0x1 is dropped; 0x2 alone still passes the 0x3 test
            // and rebinds everything.
            this.mDirtyFlags = 0x2;
        }
        requestRebind();
    }
}
