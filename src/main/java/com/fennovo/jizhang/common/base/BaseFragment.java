/*
 * Gives account fragments the same result, close and toast helpers as BaseActivity by acting on
 * the host activity. It implements UiHelper so a fragment can serve as a presenter's view, and it
 * tracks whether the fragment sits between onStop and onStart.
 */
package com.fennovo.jizhang.common.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennovo.common.base.ui.UiHelper;

/**
 * An account screen's fragment: hands results to its activity, closes it, and shows toasts. A
 * detached fragment (no activity or context) does nothing.
 */
public class BaseFragment extends com.fennovo.common.base.BaseFragment implements UiHelper {

    public void returnResult(int resultCode, Intent data) {
        // getActivity is null once the fragment is detached, so a late network callback changes
        // nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    public void returnResultCode(int resultCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode);
        }
    }

    public void close() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String getResourceString(int resId) {
        // Returns null when detached; AccountCallback.onFailed then passes that null to showToast,
        // which shows nothing.
        return getContext() != null ? getContext().getString(resId) : null;
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are skipped, so a refusal with an empty message shows no toast.
        if (getContext() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- for the profile screen (userprofile.UserProfileFragment) ----
    private boolean stopped;

    @Override
    public void onStart() {
        super.onStart();
        // Cleared after super.onStart, so isStopped turns false as soon as the fragment starts
        // again.
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set after super.onStop and stays true until the next onStart.
        stopped = true;
    }

    /**
     * Between onStop and the next onStart, when no dialog may be shown (its state is saved).
     */
    public boolean isStopped() {
        return stopped;
    }
}
