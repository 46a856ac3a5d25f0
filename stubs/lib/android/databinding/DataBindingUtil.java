// Stand-in for the data-binding runtime's DataBindingUtil (android.databinding library, not served
// by any registry), written from its callers (the bindings' inflate methods): getDefaultComponent
// and inflate.
// Layout ids are turned into binding classes by the app's generated DataBinderMapper.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static DataBindingComponent defaultComponent;

    private DataBindingUtil() {
    }

    /** The component used when a binding is inflated without one; none is set in this app. */
    public static DataBindingComponent getDefaultComponent() {
        // Always null in this stub, since nothing here sets the field; the library's default
        // component can be set through setDefaultComponent.
        return defaultComponent;
    }

    /**
     * Inflates {@code layoutId} (attached to {@code parent} when {@code attachToParent}) and
     * returns the binding the mapper makes for its root, or null if the layout has no binding.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        boolean attached = parent != null && attachToParent;
        int childrenBefore = attached ? parent.getChildCount() : 0;
        View inflated = inflater.inflate(layoutId, parent, attachToParent);
        View root = inflated;
        if (attached) {
            // inflate() returned the parent: the layout's root is the child it just added.
            if (parent.getChildCount() != childrenBefore + 1) {
                // A layout that adds several root views (such as a merge) throws here, unlike the
                // library, which binds all the added children as an array.
                throw new IllegalStateException("Layout " + layoutId + " must have exactly one root view");
            }
            root = parent.getChildAt(childrenBefore);
        }
        return (T) DataBinderMapper.getDataBinder(component, root, layoutId);
    }
}
