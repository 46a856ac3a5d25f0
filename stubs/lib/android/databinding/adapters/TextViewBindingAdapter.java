// Stand-in for the data-binding adapters' TextViewBindingAdapter (android.databinding adapters
// library, not served by any registry), written from its callers (the generated bindings):
// setText(TextView, CharSequence).
package android.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    /**
     * Sets the text only when it differs from what the view shows, so an unchanged value does not
     * reset the cursor, selection or layout. Null and empty count as the same; styled (Spanned)
     * text is always set, since equal characters may carry different spans.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old) {
            return;
        }
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(old)) {
            return;
        }
        // The library also skips a Spanned text that equals the old one, while this stub always
        // sets it.
        if (!(text instanceof Spanned) && text != null && old != null
                && TextUtils.equals(text.toString(), old.toString())) {
            return;
        }
        view.setText(text);
    }
}
