/*
 * Base fragment that offers a keyboard-hiding helper and an attached flag. The flag turns true
 * once the host activity has finished creation. This class only ever sets the flag to true.
 */
package com.fennovo.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class BaseFragment extends Fragment {
    protected boolean attached = false;

    /**
     * 隐藏键盘
     */
    public void hideSoftInput(Context context) {
        // Does nothing for non-activity contexts or when no view has focus. The hide is posted to
        // the focused view, so it runs on a later pass of that view's message loop instead of
        // inside the caller.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            final View focus = activity.getCurrentFocus();
            if (focus != null) {
                focus.post(new Runnable() {
                    @Override
                    public void run() {
                        // Also sets the window's soft input mode to hidden, so the keyboard is not
                        // shown again when the window next gains focus.
                        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attached = true;
    }
}
