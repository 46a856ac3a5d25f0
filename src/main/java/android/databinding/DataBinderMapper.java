// The layout-to-binding mapper the data-binding compiler generates into the app. It lists this
// app's binding layouts and their classes in com.fennovo.currency.app.binding; DataBindingUtil.inflate
// asks it for a binding.
package android.databinding;

import android.view.View;

import com.fennovo.currency.app.R;
import com.fennovo.currency.app.binding.ActivityMainBinding;
import com.fennovo.currency.app.binding.ConverterListItemBinding;
import com.fennovo.currency.app.binding.MainFragmentBinding;
import com.fennovo.currency.app.binding.MoreBinding;
import com.fennovo.currency.app.binding.MoreItemBinding;
import com.fennovo.currency.app.binding.SelectCurrencyItemBinding;
import com.fennovo.currency.app.binding.SelectFragmentBinding;

/**
 * Only static lookups are offered, and the private constructor keeps anyone from creating an
 * instance.
 */
class DataBinderMapper {
    private DataBinderMapper() {
    }

    /**
     * The binding for a view inflated from {@code layoutId}, or null when that layout is not a
     * binding layout. The root must carry the tag the layout was written with
     * ({@code layout/<name>_0}); anything else means the view is not from that layout.
     */
    static ViewDataBinding getDataBinder(DataBindingComponent component, View root, int layoutId) {
        // Each branch pairs one layout id with one binding class. The tag check runs before the
        // binding's constructor, so a root that does not match never reaches it.
        if (layoutId == R.layout.skc_activity_main) {
            checkTag(root, "layout/skc_activity_main_0", "skc_activity_main");
            return new ActivityMainBinding(component, root);
        }
        if (layoutId == R.layout.skc_activity_more) {
            checkTag(root, "layout/skc_activity_more_0", "skc_activity_more");
            return new MoreBinding(component, root);
        }
        if (layoutId == R.layout.skc_converter_item) {
            checkTag(root, "layout/skc_converter_item_0", "skc_converter_item");
            return new ConverterListItemBinding(component, root);
        }
        if (layoutId == R.layout.skc_fragment_main) {
            checkTag(root, "layout/skc_fragment_main_0", "skc_fragment_main");
            return new MainFragmentBinding(component, root);
        }
        if (layoutId == R.layout.skc_fragment_select) {
            checkTag(root, "layout/skc_fragment_select_0", "skc_fragment_select");
            return new SelectFragmentBinding(component, root);
        }
        if (layoutId == R.layout.skc_subview_more_list_item) {
            checkTag(root, "layout/skc_subview_more_list_item_0", "skc_subview_more_list_item");
            return new MoreItemBinding(component, root);
        }
        if (layoutId == R.layout.skc_subview_select_currency_list_item) {
            checkTag(root, "layout/skc_subview_select_currency_list_item_0", "skc_subview_select_currency_list_item");
            return new SelectCurrencyItemBinding(component, root);
        }
        // Any id not in the chain, 0 included, falls through to null rather than throwing. Only a
        // known id whose root carries the wrong tag throws.
        return null;
    }

    /**
     * The check compares with equals on the expected string, so a null tag fails too and the
     * message ends with "Received: null". For example, a root tagged layout/skc_fragment_main_0
     * passed with R.layout.skc_fragment_select throws here.
     */
    private static void checkTag(View root, String expected, String layoutName) {
        Object tag = root.getTag();
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
    }
}
