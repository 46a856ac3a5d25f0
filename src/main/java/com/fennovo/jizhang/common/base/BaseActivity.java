/*
 * Adds result and close helpers to the shared base activity, matching BaseFragment's methods so
 * either can back an account screen.
 */
package com.fennovo.jizhang.common.base;

import android.content.Intent;

/**
 * The account screens' activity: the common BaseActivity (its activity field and toasts) plus
 * handing a result back and closing.
 */
public class BaseActivity extends com.fennovo.common.base.BaseActivity {

    public void returnResult(int resultCode, Intent data) {
        // Only records the result; the screen still has to close for the opener to receive it.
        setResult(resultCode, data);
    }

    /**
     * Closes through finish(), so a screen's own finish() (its exit animation) still runs.
     */
    public void close() {
        finish();
    }
}
