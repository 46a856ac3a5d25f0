/*
 * Binds one row of the currency picker: a flag image, a name text and a selection marker, all
 * taken from a CurrencyEntry. setEntry stores the entry, sets bit 1 under the object lock and
 * requests a rebind. markDirty, run from the constructor, sets bit 2 so the first pass fills the
 * row even with no entry. executeBindings snapshots the bits and, when either is set, rewrites all
 * three views; the row has no click handling of its own.
 */
package com.fennovo.currency.app.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.currency.app.R;
import com.fennovo.currency.app.module.main.converter.ImageViewBinder;
import com.fennovo.currency.app.module.select.CurrencyEntry;

public class SelectCurrencyItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private CurrencyEntry entry;
    @NonNull
    public final ImageView flagImage;
    /**
     * Starts with every bit set and becomes 2 when the constructor calls markDirty; bit 1 marks a
     * new entry.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final TextView      nameText;
    @NonNull
    private final FrameLayout  root;
    @NonNull
    public final ImageView     selectedIcon;

    public SelectCurrencyItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four views at indexes 0 to 3: root container, flag, name and selected icon.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.flagImage = (ImageView) bindings[1];
        this.flagImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.selectedIcon = (ImageView) bindings[3];
        this.selectedIcon.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @NonNull
    public static SelectCurrencyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectCurrencyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SelectCurrencyItemBinding) DataBindingUtil.inflate(inflater, R.layout.skc_subview_select_currency_list_item, root, attachToRoot, bindingComponent);
    }

    public void setEntry(@Nullable CurrencyEntry entry) {
        this.entry = entry;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so an edit to an entry already bound, such as flipping
        // its selected state, shows only after setEntry is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        CurrencyEntry entry = null;
        String showName = null;
        boolean selected = false;
        int flagRes = 0;
        int selVis = 0;
        // Bits are read and zeroed under the lock, so a setEntry during binding marks the next
        // pass rather than being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        entry = this.entry;
        if ((dirtyFlags & 3) != 0) {
            // With a null entry the flag resource stays 0, the name null and selected false, so
            // the selected icon is hidden.
            if (entry != null) {
                // read entry.selected
                selected = entry.isSelected();
                // read entry.showName
                showName = entry.getShowName();
                flagRes = entry.getFlagRes();
            }
            if ((dirtyFlags & 3) != 0) {
                if (selected) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }

            // read selected ? VISIBLE : GONE
            selVis = selected ? View.VISIBLE : View.GONE;
        }
        // Either bit rewrites all three views; the flag goes through ImageViewBinder with the
        // resource id read from the entry.
        if ((dirtyFlags & 3) != 0) {
            ImageViewBinder.bindImage(this.flagImage, flagRes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, showName);
            this.selectedIcon.setVisibility(selVis);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Replaces any pending bits with 2, which covers the same updates as bit 1.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Nullable
    public CurrencyEntry getEntry() {
        return entry;
    }
}
