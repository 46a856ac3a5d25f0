// Stand-in for the data-binding runtime's ObservableArrayList (android.databinding library, not
// served by any registry). Written from its callers: the view models' lists (add, addAll, clear,
// set) and ViewDataBinding, which observes them through baseLibrary's ObservableList.
package android.databinding;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that reports the changes its callers make (add, addAll, clear, set) to its
 * OnListChangedCallbacks as inserted, removed and changed ranges.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int RANGE_CHANGED = 1;
    private static final int RANGE_INSERTED = 2;
    private static final int RANGE_REMOVED = 3;

    /** Carries a range through CallbackRegistry, whose argument slot takes one object. */
    private static final class Range {
        final int start;
        final int count;

        Range(int start, int count) {
            this.start = start;
            this.count = count;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final CallbackRegistry.NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, Range> NOTIFIER =
            new CallbackRegistry.NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, Range>() {
                @Override
                public void onNotifyCallback(ObservableList.OnListChangedCallback callback, ObservableList sender, int kind, Range range) {
                    switch (kind) {
                        case RANGE_CHANGED:
                            callback.onItemRangeChanged(sender, range.start, range.count);
                            break;
                        case RANGE_INSERTED:
                            callback.onItemRangeInserted(sender, range.start, range.count);
                            break;
                        case RANGE_REMOVED:
                            callback.onItemRangeRemoved(sender, range.start, range.count);
                            break;
                        default:
                            callback.onChanged(sender);
                            break;
                    }
                }
            };

    @SuppressWarnings("rawtypes")
    private transient CallbackRegistry<ObservableList.OnListChangedCallback, ObservableList, Range> listeners;

    @Override
    public synchronized void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (listeners == null) {
            listeners = new CallbackRegistry<>(NOTIFIER);
        }
        listeners.add(callback);
    }

    @Override
    public synchronized void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (listeners != null) {
            listeners.remove(callback);
        }
    }

    private void notify(int kind, int start, int count) {
        @SuppressWarnings("rawtypes")
        CallbackRegistry<ObservableList.OnListChangedCallback, ObservableList, Range> registry;
        synchronized (this) {
            registry = listeners;
        }
        if (registry != null) {
            registry.notifyCallbacks(this, kind, new Range(start, count));
        }
    }

    /**
     * Only add(T), addAll(Collection), clear and set notify callbacks in this stub. add(int, T),
     * addAll at an index, remove and removeRange change the list without notice, unlike the
     * library's ObservableArrayList, which reports all of them.
     */
    @Override
    public boolean add(T item) {
        super.add(item);
        notify(RANGE_INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        int start = size();
        boolean added = super.addAll(items);
        if (added) {
            notify(RANGE_INSERTED, start, size() - start);
        }
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        if (count != 0) {
            notify(RANGE_REMOVED, 0, count);
        }
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        notify(RANGE_CHANGED, index, 1);
        return old;
    }
}
