/*
 * Builds the User-Agent text from the app key, this app's version name, the Android release and
 * the device model.
 */
package com.fennovo.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The client tag sent as the User-Agent header.
 */
public class ClientUtils {

    /**
     * "appKey/versionName (Android release; model)".
     */
    public static String buildUserAgent(Context context, String appKey) {
        // This stays "" when the own-package lookup fails, so the result still has its shape, e.g.
        // "currency/ (Android 9; X1)".
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // For example, key "currency", version "1.2", release "9" and model "X1" give
        // "currency/1.2 (Android 9; X1)".
        return appKey + "/" + versionName + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
