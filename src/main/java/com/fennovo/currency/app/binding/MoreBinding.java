/*
 * Binds a title text and a RecyclerView to a view model that holds two observables: a string field
 * for the title and an array list of items. executeBindings() registers the field in slot 0 and
 * the list in slot 1, and a later change in either sets only its own dirty bit, so a title change
 * re-reads only the title and an item change rebinds only the list. setMoreViewModel and
 * markAllDirty set bits that refresh both. The flags are snapshotted and cleared under the lock at
 * the start of each pass.
 */
package com.fennovo.currency.app.binding;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.currency.R;
import com.fennovo.currency.app.module.more.MoreItem;
import com.fennovo.currency.app.module.more.MoreListBindings;
import com.fennovo.currency.app.module.more.MoreViewModel;

public class MoreBinding
        extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is found by view id, so it keeps its tag, unlike the three views
        // cleared in the constructor.
        sViewsWithIds.put(R.id.toolbar, 3);
    }

    /**
     * Bits: 0x1 title changed, 0x2 items changed, 0x4 view model set, 0x8 mark-all. Starts at -1
     * until the constructor's markAllDirty replaces it.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final RecyclerView itemList;
    @Nullable
    private MoreViewModel moreViewModel;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    private final TextView titleView;

    public MoreBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View paramView) {
        // Two observed-field slots: 0 for the title field, 1 for the item list.
        super(bindingComponent, paramView, 2);
        Object[] paramVarArgs = mapBindings(bindingComponent, paramView, 4, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) paramVarArgs[0]);
        this.rootLayout.setTag(null);
        this.titleView = ((TextView) paramVarArgs[2]);
        this.titleView.setTag(null);
        this.itemList = ((RecyclerView) paramVarArgs[1]);
        this.itemList.setTag(null);
        this.toolbar = ((Toolbar) paramVarArgs[3]);
        setRootTag(paramView);
        markAllDirty();
    }

    @NonNull
    public static MoreBinding inflate(@NonNull LayoutInflater paramLayoutInflater) {
        return inflate(paramLayoutInflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MoreBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(paramLayoutInflater.inflate(com.fennovo.currency.app.R.layout.skc_activity_more, null, false), bindingComponent);
    }

    @NonNull
    public static MoreBinding bind(@NonNull View paramView, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's, null included, is rejected with a
        // RuntimeException.
        if (!"layout/skc_activity_more_0".equals(paramView.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + paramView.getTag());
        }
        return new MoreBinding(bindingComponent, paramView);
    }

    private boolean onChangeItems(ObservableArrayList<MoreItem> paramObservableArrayList, int paramInt) {
        // Only change id 0 marks the item list dirty; true makes the base class schedule a rebind.
        if (paramInt == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> paramObservableField, int paramInt) {
        // Same rule as onChangeItems, for the title bit 0x1.
        if (paramInt == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1;
                return true;
            }
        }
        return false;
    }

    public void setMoreViewModel(@Nullable MoreViewModel paramMoreViewModel) {
        this.moreViewModel = paramMoreViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
        // Slot numbers must match the updateRegistration calls in executeBindings(); unknown slots
        // return false.
        switch (paramInt1) {
            default:
                return false;
            case 0:
                return onChangeTitle((ObservableField) paramObject, paramInt2);
            case 1:
                return onChangeItems((ObservableArrayList) paramObject, paramInt2);
        }
    }

    @Override
    protected void executeBindings() {
        long l1;
        synchronized (this) {
            l1 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MoreViewModel moreViewModel = this.moreViewModel;
        String channelText = null;
        ObservableArrayList<MoreItem> items = null;
        // 0xF is the union of the two masks below; with no bit set, nothing is fetched or written.
        if ((l1 & 0xF) != 0) {
            // 0xD = 0x1 | 0x4 | 0x8. Example: a title change leaves l1 = 0x1, which passes 0xD but
            // not 0xE, so the item list is left untouched.
            if ((l1 & 0xD) != 0) {
                ObservableField<String> channelTextField;
                if (moreViewModel != null) {
                    channelTextField = moreViewModel.getChannelText();
                } else {
                    channelTextField = null;
                }
                // Registering the current field watches it for title changes; registering null
                // drops the listener on a field registered earlier.
                updateRegistration(0, channelTextField);
                // With a null view model or field, channelText stays null and the title is set to null.
                if (channelTextField != null) {
                    channelText = channelTextField.get();
                }
            }
            // 0xE = 0x2 | 0x4 | 0x8: an item change, a new view model or mark-all.
            if ((l1 & 0xE) != 0) {
                if (moreViewModel != null) {
                    items = moreViewModel.getItems();
                }
                updateRegistration(1, items);
            }
        }
        if ((l1 & 0xD) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, channelText);
        }
        if ((l1 & 0xE) != 0) {
            // Passed null when there is no view model.
            MoreListBindings.bindItems(this.itemList, items);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigned, replacing pending bits; 0x8 is in both masks, so every view is rebound.
            this.mDirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Nullable
    public MoreViewModel getMoreViewModel() {
        return this.moreViewModel;
    }
}
