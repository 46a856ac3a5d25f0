/*
 * Lets a presenter reach its screen's context, strings and toasts through an interface rather than
 * a concrete screen class.
 */
package com.fennovo.common.base.ui;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * What a screen offers its presenter: its context, string lookup and short messages.
 */
public interface UiHelper {

    Context getContext();

    @Nullable
    String getResourceString(int resId);

    void showToast(String msg);
}
