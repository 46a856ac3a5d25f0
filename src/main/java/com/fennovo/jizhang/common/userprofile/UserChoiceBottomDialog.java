/*
 * Base for the profile's bottom sheets. A subclass gives a layout and the ids of its tappable
 * choices. This class inflates the layout, wires every id to its own onClick, and forwards the
 * tapped view's id to the listener passed to showDialog. Once the activity exists, the window is
 * stretched across the bottom with a dimmed background. The sheet never dismisses itself on a tap;
 * the listener decides what each choice, cancel included, does.
 */
package com.fennovo.jizhang.common.userprofile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fennovo.jizhang.common.R;

/**
 * A bottom sheet of choices, pinned to the bottom like UserAvatarBottomDialog. The chosen view id
 * is passed to the listener as the "which" argument.
 */
public abstract class UserChoiceBottomDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set by showDialog and cleared in onDestroyView; onClick checks it for null.
     */
    DialogInterface.OnClickListener listener;

    /** The sheet's layout. */
    protected abstract int layoutId();

    /** The ids of its choices, cancel included. */
    protected abstract int[] choiceIds();

    public void showDialog(FragmentManager fm, DialogInterface.OnClickListener listener) {
        // show only commits a fragment transaction and the views are created afterwards, so the
        // listener is in place before any choice can be tapped.
        show(fm, getClass().getSimpleName());
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Bottom gravity, MATCH_PARENT width and zero decor padding together make the sheet span
        // the screen from edge to edge along the bottom.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tapped view's id stands in for the "which" argument, so listeners compare it
            // with R.id values rather than with DialogInterface button constants.
            listener.onClick(getDialog(), view.getId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and lets SK_Dialog supply the sheet's look.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SK_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : choiceIds()) {
            // Every id must exist in layoutId's layout; otherwise findViewById returns null and
            // this line throws.
            view.findViewById(id).setOnClickListener(this);
        }
    }
}
