/*
 * Binds a converter view to the currency list of a view model. executeBindings() fetches the list
 * from the current view model, registers it in observed-field slot 0 and passes it to
 * ConverterViewBinder. Later changes to that list come back through onFieldChange, set bit 0x1 and
 * schedule another pass, so the converter refreshes without setViewModel being called again.
 * setViewModel sets 0x4 and markAllDirty 0x8; with 0x1 they make up the 0xD mask the pass tests.
 */
package com.fennovo.currency.app.binding;

import android.databinding.ViewDataBinding;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennovo.currency.app.R;
import com.fennovo.currency.app.data.Currency;
import com.fennovo.currency.app.module.main.MainMenuListener;
import com.fennovo.currency.app.module.main.MainViewModel;
import com.fennovo.currency.app.module.main.converter.ConverterView;
import com.fennovo.currency.app.module.main.converter.ConverterViewBinder;

public class MainFragmentBinding
        extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No views are found by id; both slots come from layout tags.
        sViewsWithIds = null;
    }

    @NonNull
    public final ConverterView converterView;
    @Nullable
    private MainMenuListener menuHandler;
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private MainViewModel viewModel;

    public MainFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View paramView) {
        // Reserves one observed-field slot, used as slot 0 for the currency list.
        super(bindingComponent, paramView, 1);
        Object[] paramVarArgs = mapBindings(bindingComponent, paramView, 2, sIncludes, sViewsWithIds);
        this.converterView = ((ConverterView) paramVarArgs[1]);
        this.converterView.setTag(null);
        this.rootLayout = ((LinearLayout) paramVarArgs[0]);
        this.rootLayout.setTag(null);
        setRootTag(paramView);
        markAllDirty();
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, boolean paramBoolean) {
        return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, boolean paramBoolean, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (MainFragmentBinding) android.databinding.DataBindingUtil.inflate(paramLayoutInflater, R.layout.skc_fragment_main, paramViewGroup, paramBoolean, bindingComponent);
    }

    private boolean onChangeCurrencies(ObservableList<Currency> currencies, int paramInt) {
        // Only change id 0 marks the list dirty; true makes the base class schedule a rebind,
        // false leaves the flags as they are.
        if (paramInt == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1;
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable MainViewModel paramMainViewModel) {
        this.viewModel = paramMainViewModel;
        synchronized (this) {
            // 0x4 is part of the 0xD mask, so a new view model refetches the list.
            this.mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Stores the handler without marking anything dirty, since nothing in executeBindings() reads it.
     */
    public void setMenuHandler(@Nullable MainMenuListener paramMainMenuListener) {
        this.menuHandler = paramMainMenuListener;
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
        // Slot 0 is the only one registered, so any other slot is ignored.
        if (paramInt1 != 0) {
            return false;
        }
        return onChangeCurrencies((ObservableList) paramObject, paramInt2);
    }

    @Override
    protected void executeBindings() {
        long l1;
        synchronized (this) {
            l1 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableList<Currency> currencies = null;
        MainViewModel viewModel = this.viewModel;
        // Example: a list change leaves l1 = 0x1; 0x1 & 0xD is non-zero, so the list is fetched
        // again and rebound.
        if ((l1 & 0xD) != 0) {
            if (viewModel != null) {
                currencies = viewModel.getCurrencies();
            }
            // Registering null, when there is no view model, drops the listener on any list
            // registered before.
            updateRegistration(0, currencies);
        }
        if ((l1 & 0xD) != 0) {
            // Also called with null when no view model is set.
            ConverterViewBinder.bindItems(this.converterView, currencies);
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
            // Replaces any pending bits. 0x8 alone satisfies the 0xD check in executeBindings().
            this.mDirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Nullable
    public MainViewModel getViewModel() {
        return this.viewModel;
    }
}
