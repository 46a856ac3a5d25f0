// Stand-in for the data-binding runtime's ObservableArrayList (android.databinding library, not
// served by any registry). Written from its callers: the view models' lists (add, addAll, clear,
// set, ...) and ViewDataBinding, which observes them through baseLibrary's ObservableList.
package android.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * An ArrayList that reports each change to its OnListChangedCallbacks: inserts, removals and
 * replacements as ranges, bulk rewrites (sort, replaceAll, removeIf, ...) as onChanged.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int CHANGED = 0;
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

    @Override
    public boolean add(T item) {
        super.add(item);
        notify(RANGE_INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        notify(RANGE_INSERTED, index, 1);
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
    public boolean addAll(int index, Collection<? extends T> items) {
        int before = size();
        boolean added = super.addAll(index, items);
        if (added) {
            notify(RANGE_INSERTED, index, size() - before);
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
    public T remove(int index) {
        T removed = super.remove(index);
        notify(RANGE_REMOVED, index, 1);
        return removed;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        notify(RANGE_CHANGED, index, 1);
        return old;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        if (toIndex > fromIndex) {
            notify(RANGE_REMOVED, fromIndex, toIndex - fromIndex);
        }
    }

    // Bulk operations that ArrayList does not route through the methods above.

    @Override
    public boolean removeAll(Collection<?> items) {
        boolean changed = super.removeAll(items);
        if (changed) {
            notify(CHANGED, 0, 0);
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection<?> items) {
        boolean changed = super.retainAll(items);
        if (changed) {
            notify(CHANGED, 0, 0);
        }
        return changed;
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        boolean changed = super.removeIf(filter);
        if (changed) {
            notify(CHANGED, 0, 0);
        }
        return changed;
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        super.replaceAll(operator);
        notify(CHANGED, 0, 0);
    }

    @Override
    public void sort(Comparator<? super T> comparator) {
        super.sort(comparator);
        notify(CHANGED, 0, 0);
    }
}
