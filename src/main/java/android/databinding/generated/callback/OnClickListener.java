// The click callback the data-binding compiler generates into the app, used by ActivityMainBinding,
// MoreItemBinding and SelectFragmentBinding.
package android.databinding.generated.callback;

import android.view.View;

/** A click listener that tells its binding which of the binding's click targets was clicked. */
public final class OnClickListener implements View.OnClickListener {
    /** Implemented by a binding: receives the id it gave the callback and the clicked view. */
    public interface Listener {
        /**
         * sourceId is the number the binding chose when it built this listener. One binding can
         * hold several of these, sharing one Listener but differing by id.
         */
        void _internalCallbackOnClick(int sourceId, View view);
    }

    private final Listener listener;
    /**
     * This is set once at construction and sent back on every click, so a listener always reports
     * the same target.
     */
    private final int sourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The click is forwarded with no logic of its own. The binding decides what each sourceId
        // does.
        listener._internalCallbackOnClick(sourceId, view);
    }
}
