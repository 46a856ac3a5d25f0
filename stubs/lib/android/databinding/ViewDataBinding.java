// Stand-in for the data-binding runtime's ViewDataBinding (android.databinding library, not served
// by any registry). Written from its callers, the generated bindings in
// com.fennovo.currency.app.binding, with the members they call.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final String BINDING_TAG_PREFIX = "binding_";

    /** Root view -> its binding; weak, so a dropped view hierarchy takes its binding with it. */
    private static final Map<View, ViewDataBinding> BINDINGS_BY_ROOT =
            Collections.synchronizedMap(new WeakHashMap<View, ViewDataBinding>());

    private static Handler mainHandler;

    private final DataBindingComponent bindingComponent;
    private final View root;
    /** One slot per observed field of the binding; each holds the listener on that slot's object. */
    private final FieldListener[] fieldListeners;

    private boolean pendingRebind;
    private boolean executing;
    private boolean rebindAgain;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            // This runs the pending bindings whether or not the root view is attached to a window.
            // The data-binding library, on KitKat and later, instead waits until a detached root
            // is attached again before it binds.
            executePendingBindings();
        }
    };

    /** The include table of a layout. This app has no includes, so bindings always pass null. */
    public static class IncludedLayouts {
    }

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = bindingComponent;
        this.root = root;
        this.fieldListeners = new FieldListener[localFieldCount];
    }

    /** The binding that owns this root view, or null. */
    static ViewDataBinding bindingOf(View root) {
        return root == null ? null : BINDINGS_BY_ROOT.get(root);
    }

    /**
     * Collects the views a binding reads into an array of {@code count} slots: the root (tagged
     * {@code layout/<name>_<n>}) goes to slot n, a view tagged {@code binding_<k>} to slot k, and an
     * untagged view whose id is in {@code viewsWithIds} to the slot the map gives. Nested views
     * whose tag starts with {@code layout/} belong to another binding and are not entered.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int count, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] slots = new Object[count];
        collect(root, slots, viewsWithIds, true);
        return slots;
    }

    private static void collect(View view, Object[] slots, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tagObject = view.getTag();
        String tag = tagObject instanceof String ? (String) tagObject : null;
        boolean placed = false;
        if (tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            if (!isRoot) {
                return;
            }
            int underscore = tag.lastIndexOf('_');
            int slot = underscore < 0 ? -1 : parseIndex(tag, underscore + 1);
            if (slot >= 0 && slot < slots.length && slots[slot] == null) {
                slots[slot] = view;
                placed = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int slot = parseIndex(tag, BINDING_TAG_PREFIX.length());
            if (slot >= 0 && slot < slots.length && slots[slot] == null) {
                slots[slot] = view;
                placed = true;
            }
        }
        if (!placed && viewsWithIds != null && view.getId() != View.NO_ID) {
            int slot = viewsWithIds.get(view.getId(), -1);
            if (slot >= 0 && slot < slots.length && slots[slot] == null) {
                slots[slot] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), slots, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int from) {
        if (from >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = from; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /** Records this binding as the owner of the root view (the views' own tags are left cleared). */
    protected void setRootTag(View root) {
        // The library stores the binding in the root view's own tag under a resource id. Here it
        // goes only into this map, so bindingOf() is the only way to find it.
        BINDINGS_BY_ROOT.put(root, this);
    }

    /** Pushes the dirty values into the views and clears the dirty flags. */
    protected abstract void executeBindings();

    /** Whether some value changed since executeBindings() last ran. */
    public abstract boolean hasPendingBindings();

    /**
     * The object observed in {@code slot} changed ({@code fieldId} 0 = all of it).
     * Returns true when that marks the binding dirty, which then asks for a rebind.
     */
    protected abstract boolean onFieldChange(int slot, Object observed, int fieldId);

    /**
     * Runs the pending bindings once, soon, on the main thread. Calls made before
     * that run are folded into it.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // The library posts the rebind through Choreographer on API 16 and up, so it runs on the
        // next frame. This stub posts to a main-thread Handler, so the rebind runs with the next
        // queued message instead.
        mainHandler().post(rebindRunnable);
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Runs executeBindings() now if anything is dirty. A call from inside it (a binding adapter changing an
     * observed value) is run again right after the current pass instead of nesting.
     */
    public void executePendingBindings() {
        // The library answers a call made during a pass by calling requestRebind(), which puts the
        // next pass off until later. This stub instead loops within the same call.
        if (executing) {
            rebindAgain = true;
            return;
        }
        executing = true;
        try {
            do {
                rebindAgain = false;
                if (hasPendingBindings()) {
                    executeBindings();
                }
            } while (rebindAgain);
        } finally {
            executing = false;
        }
    }

    public View getRoot() {
        return root;
    }

    /**
     * Observes {@code observable} (an ObservableList or an Observable such as
     * ObservableField; null stops observing) in {@code slot}. A change calls onFieldChange(slot, observable,
     * id) and, when that returns true, requestRebind(). Returns true when the observed object changed.
     */
    protected boolean updateRegistration(int slot, Object observable) {
        FieldListener current = fieldListeners[slot];
        if (observable == null) {
            if (current == null) {
                return false;
            }
            current.detach();
            fieldListeners[slot] = null;
            return true;
        }
        if (current != null && current.target == observable) {
            return false;
        }
        if (current != null) {
            current.detach();
        }
        FieldListener listener;
        if (observable instanceof ObservableList) {
            listener = new ListListener(this, slot, (ObservableList<?>) observable);
        } else if (observable instanceof Observable) {
            listener = new PropertyListener(this, slot, (Observable) observable);
        } else {
            // An ObservableMap also ends up here and throws in this stub, while the library has
            // its own overload that observes maps.
            throw new IllegalArgumentException("Cannot observe " + observable.getClass().getName());
        }
        fieldListeners[slot] = listener;
        listener.attach();
        return true;
    }

    private void handleFieldChange(int slot, Object observed, int fieldId) {
        FieldListener listener = fieldListeners[slot];
        // A late change from an object this slot no longer watches is ignored.
        if (listener == null || listener.target != observed) {
            return;
        }
        if (onFieldChange(slot, observed, fieldId)) {
            requestRebind();
        }
    }

    /**
     * A listener on one observed object. It holds the binding weakly, so an observable that lives
     * longer than the views (a ViewModel's list) does not keep the binding alive; once the binding
     * is gone the listener removes itself at the next change.
     */
    private abstract static class FieldListener {
        final WeakReference<ViewDataBinding> binding;
        final int slot;
        final Object target;

        FieldListener(ViewDataBinding binding, int slot, Object target) {
            this.binding = new WeakReference<>(binding);
            this.slot = slot;
            this.target = target;
        }

        abstract void attach();

        abstract void detach();

        void changed(int fieldId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                detach();
                return;
            }
            owner.handleFieldChange(slot, target, fieldId);
        }
    }

    private static final class ListListener extends FieldListener {
        private final ObservableList<?> list;
        @SuppressWarnings("rawtypes")
        private final ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback() {
            @Override
            public void onChanged(ObservableList sender) {
                changed(0);
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int start, int count) {
                changed(0);
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int start, int count) {
                changed(0);
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
                changed(0);
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int start, int count) {
                changed(0);
            }
        };

        ListListener(ViewDataBinding binding, int slot, ObservableList<?> list) {
            super(binding, slot, list);
            this.list = list;
        }

        @SuppressWarnings("unchecked")
        @Override
        void attach() {
            list.addOnListChangedCallback(callback);
        }

        @SuppressWarnings("unchecked")
        @Override
        void detach() {
            list.removeOnListChangedCallback(callback);
        }
    }

    private static final class PropertyListener extends FieldListener {
        private final Observable observable;
        private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed(propertyId);
            }
        };

        PropertyListener(ViewDataBinding binding, int slot, Observable observable) {
            super(binding, slot, observable);
            this.observable = observable;
        }

        @Override
        void attach() {
            observable.addOnPropertyChangedCallback(callback);
        }

        @Override
        void detach() {
            observable.removeOnPropertyChangedCallback(callback);
        }
    }
}
