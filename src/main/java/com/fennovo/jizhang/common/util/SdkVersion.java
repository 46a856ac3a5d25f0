/*
 * Returns Build.VERSION.SDK_INT, the running device's API level, through one static method.
 */
package com.fennovo.jizhang.common.util;

import android.os.Build;

/**
 * The Android version the app runs on.
 */
public final class SdkVersion {
    private SdkVersion() {
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
