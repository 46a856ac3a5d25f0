/*
 * Base activity that acts as its own UiHelper, supplying its context, resource strings and short
 * toasts, and tracks lifecycle state for subclasses. onCreate sets the protected activity
 * reference, and onStart and onStop flip the stopped flag.
 */
package com.fennovo.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennovo.common.base.ui.UiHelper;

public class BaseActivity extends AppCompatActivity implements UiHelper {
    protected Activity activity;

    private boolean stopped = false;

    @Override
    public Context getContext() {
        return this;
    }

    @Nullable
    @Override
    public String getResourceString(int resId) {
        return getContext() != null ? getContext().getResources().getString(resId) : null;
    }

    @Override
    public void showToast(String msg) {
        // Skips empty or null messages and activities that are finishing, so callers may call this
        // during teardown without a stray toast.
        if (!isFinishing() && !TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is already non-null for anything that runs
        // during that call.
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
