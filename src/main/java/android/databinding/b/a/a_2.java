// Stands in for the click callback the data-binding compiler generates into the app
// (android.databinding.generated.callback.OnClickListener), under the shrunk names the bindings
// use: class a_2 (ActivityMainBinding, MoreItemBinding, SelectFragmentBinding) and its listener a_3.
package android.databinding.b.a;

import android.view.View;

/** A click listener that tells its binding which of the binding's click targets was clicked. */
public final class a_2 implements View.OnClickListener {
    /** Implemented by a binding: receives the id it gave the callback and the clicked view. */
    public interface a_3 {
        void a(int sourceId, View view);
    }

    private final a_3 listener;
    private final int sourceId;

    public a_2(a_3 listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.a(sourceId, view);
    }
}
