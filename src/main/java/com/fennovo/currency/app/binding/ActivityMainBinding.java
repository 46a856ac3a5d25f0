/*
 * Binds a layout holding a menu button, an app bar and a fragment container. The constructor maps
 * the views and marks everything dirty, so the first executeBindings() pass attaches one shared
 * click listener to the menu button. Clicks reach _internalCallbackOnClick, which forwards them to
 * whatever menu handler is stored at that moment, so a handler set later takes effect without
 * another pass. Dirty bits live in mDirtyFlags, guarded by synchronizing on this, and are swapped
 * to zero at the start of each pass.
 */
package com.fennovo.currency.app.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennovo.currency.app.R;
import com.fennovo.currency.app.module.main.MainMenuListener;
import com.fennovo.currency.app.module.main.MainViewModel;

public class ActivityMainBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 and 3 are found by view id; slots 0 and 1 are found by their layout tags
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(com.fennovo.currency.R.id.fragment_container, 3);
    }

    @NonNull
    public final AppBarLayout appBarLayout;
    @Nullable
    private final View.OnClickListener clickListener;
    @NonNull
    public final FrameLayout fragmentContainer;
    @Nullable
    private MainMenuListener menuHandler;
    /**
     * setMenuHandler sets bit 0x1 and markAllDirty sets bit 0x4. Only 0x4 leads to any work in
     * executeBindings().
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final ImageView menuButton;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private MainViewModel viewModel;

    public ActivityMainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View paramView) {
        super(bindingComponent, paramView, 0);
        // Returns an array with one entry per binding slot, 4 here; each cast below assumes the
        // layout puts that view type in that slot.
        Object[] paramVarArgs = mapBindings(bindingComponent, paramView, 4, sIncludes, sViewsWithIds);
        this.appBarLayout = ((AppBarLayout) paramVarArgs[2]);
        this.fragmentContainer = ((FrameLayout) paramVarArgs[3]);
        this.menuButton = ((ImageView) paramVarArgs[1]);
        // Views found by tag have the tag cleared once mapped, leaving it free for other use.
        this.menuButton.setTag(null);
        this.rootLayout = ((LinearLayout) paramVarArgs[0]);
        this.rootLayout.setTag(null);
        setRootTag(paramView);
        // Created once. Id 1 is the value _internalCallbackOnClick(int, View) receives, but that method does not use it.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        markAllDirty();
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater paramLayoutInflater) {
        return inflate(paramLayoutInflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater paramLayoutInflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached, then checked by bind().
        return bind(paramLayoutInflater.inflate(R.layout.skc_activity_main, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View paramView, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's, including a null tag, is rejected with a
        // RuntimeException.
        if (!"layout/skc_activity_main_0".equals(paramView.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + paramView.getTag());
        }
        return new ActivityMainBinding(bindingComponent, paramView);
    }

    @Override
    public final void _internalCallbackOnClick(int paramInt, View paramView) {
        // Read when the click arrives; with no handler set the click is dropped.
        MainMenuListener menuHandler = this.menuHandler;
        if (menuHandler != null) {
            menuHandler.clickMainMenu(paramView);
        }
    }

    /**
     * Not marked dirty, because executeBindings() binds nothing from the view model.
     */
    public void setViewModel(@Nullable MainViewModel paramViewModel) {
        this.viewModel = paramViewModel;
    }

    public void setMenuHandler(@Nullable MainMenuListener paramMainMenuListener) {
        this.menuHandler = paramMainMenuListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int paramInt, Object paramObject, int paramInt2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long l;
        // Snapshot and clear under the lock, so a setter running during the pass keeps its bit for
        // the next pass.
        synchronized (this) {
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((l & 0x4) != 0) {
            this.menuButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, so this is true right after setMenuHandler until the next pass
            // clears it.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigned, not ORed. The all-dirty bit alone covers every check in executeBindings().
            this.mDirtyFlags = 0x4;
        }
        requestRebind();
    }
}
