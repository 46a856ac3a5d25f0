/*
 * Base dialog fragment that removes the title bar and styles the dialog window from three
 * protected fields that subclasses may change. onCreate applies the style first, and
 * onActivityCreated then positions and sizes the window. By default the dialog is centered, full
 * width and content height, with a dimmed background and no decor padding.
 */
package com.fennovo.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fennovo.common.R;

public class BaseDialogFragment extends DialogFragment {
    /**
     * These are read only in onActivityCreated, so subclasses must set them before that callback
     * runs.
     */
    protected int gravity = Gravity.CENTER;
    protected int width = WindowManager.LayoutParams.MATCH_PARENT;
    protected int height = WindowManager.LayoutParams.WRAP_CONTENT;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /* 设置居中宽度：充满屏幕 */
        Window win = getDialog().getWindow();
        win.setGravity(gravity);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = height;
        lp.width = width;
        win.setAttributes(lp);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Clearing the decor view's padding keeps the content from being inset inside the window.
        win.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 设置dialog的样式：无标题 */
        setStyle(STYLE_NO_TITLE, R.style.SK_Base_Dialog);
    }
}
