/*
 * Binds one row of the more list: a clickable container, a title, an arrow and a subtitle, all
 * filled from a MoreItem. Each setter stores its value, sets a bit in dirtyFlags under the object
 * lock and requests a rebind. executeBindings later takes and clears the bits and updates only the
 * views those bits cover. The constructor's markDirty makes the first pass a full one, and
 * container clicks go through one callback that hands the current item to the current listener.
 */
package com.fennovo.currency.app.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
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
import com.fennovo.currency.app.module.more.MoreItem;
import com.fennovo.currency.app.module.more.MoreItemListener;

public class MoreItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ImageView arrowImage;
    @NonNull
    private final FrameLayout container;
    /**
     * Bit 1 means a new item, bit 2 a new listener and bit 4 a full pass; the starting -1 (every
     * bit set) is replaced by 4 when the constructor calls markDirty.
     */
    private long dirtyFlags = -1;
    @Nullable
    private MoreItem item;
    @Nullable
    private MoreItemListener listener;
    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView titleText;

    public MoreItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's four views into indexes 0 to 3, which the casts below rely on.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.arrowImage = (ImageView) bindings[2];
        this.arrowImage.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        // Leaves bit 4 set, so the first executeBindings attaches the click callback and fills the
        // views even before setItem.
        markDirty();
    }

    @NonNull
    public static MoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MoreItemBinding) DataBindingUtil.inflate(inflater, R.layout.skc_subview_more_list_item, root, attachToRoot, bindingComponent);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        MoreItem item = this.item;
        MoreItemListener listener = this.listener;
        if (listener != null) {
            listener.onMoreItemClick(item);
        }
    }

    public void setItem(@Nullable MoreItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Bit 2 on its own makes executeBindings() update no views, because the click handler fetches the listener
     * itself.
     */
    public void setListener(@Nullable MoreItemListener listener) {
        this.listener = listener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so changes inside a MoreItem never trigger a rebind;
     * call setItem again to refresh the row.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long      dirtyFlags = 0;
        String    title      = null;
        String    subtitle   = null;
        MoreItem  item       = null;
        boolean   isVersion  = false;
        int       arrowVis   = 0;
        int       subVis     = 0;

        // Copying and clearing the bits under the lock means a setter that runs during binding
        // sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        item = this.item;
        if ((dirtyFlags & 5) != 0) {
            // A null item leaves title and subtitle null and isVersion false, which gives a
            // visible arrow and a hidden subtitle.
            if (item != null) {
                // read item.title
                title = item.getTitle();
                // read item.subtitle
                subtitle = item.getVersionName();
                // read item.isVersion
                isVersion = item.isVersion();
            }
            if ((dirtyFlags & 5) != 0) {
                if (isVersion) {
                    dirtyFlags |= 16;
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 8;
                    dirtyFlags |= 32;
                }
            }

            // read isVersion ? GONE : VISIBLE
            arrowVis = isVersion ? View.GONE : View.VISIBLE;
            // read isVersion ? VISIBLE : GONE
            subVis = isVersion ? View.VISIBLE : View.GONE;
        }

        // Only a full pass reattaches the callback. For example, setItem alone gives flags 1, and
        // 1 & 4 is 0, so the listener is not touched.
        if ((dirtyFlags & 4) != 0) {
            this.container.setOnClickListener(this.mCallback1);
        }
        // Bit 1 or 4 refreshes the texts and visibilities; a listener change alone gives flags 2,
        // and 2 & 5 is 0, so the views stay as they are.
        if ((dirtyFlags & 5) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            this.arrowImage.setVisibility(arrowVis);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            this.subtitleText.setVisibility(subVis);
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
            // Assigns rather than ORs, replacing pending bits; nothing is lost because bit 4
            // repeats every update bits 1 and 2 would cause.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }
}
