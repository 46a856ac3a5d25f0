// Stand-in for the data-binding runtime's ObservableField (android.databinding library, not
// served by any registry). Written from its callers: MoreViewModel (ObservableField<String>(),
// set) and MoreBinding (get, observed through ViewDataBinding's registration).
package android.databinding;

/** Holds one value and tells its callbacks (property id 0) when set() changes it. */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /** Stores the value; callbacks run only when it is a different object than before. */
    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
