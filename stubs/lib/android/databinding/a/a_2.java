// Stand-in for the data-binding adapters' TextViewBindingAdapter (android.databinding adapters
// library, not served by any registry), under the shrunk names its callers use
// (android.databinding.a.a_2.a(TextView, CharSequence) in the generated bindings): setText.
package android.databinding.a;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class a_2 {
    private a_2() {
    }

    /**
     * Sets the text only when it differs from what the view shows, so an unchanged value does not
     * reset the cursor, selection or layout. Null and empty count as the same; styled (Spanned)
     * text is always set, since equal characters may carry different spans.
     */
    public static void a(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old) {
            return;
        }
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(old)) {
            return;
        }
        if (!(text instanceof Spanned) && text != null && old != null
                && TextUtils.equals(text.toString(), old.toString())) {
            return;
        }
        view.setText(text);
    }
}
