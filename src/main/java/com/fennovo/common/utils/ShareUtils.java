/*
 * Opens this app's market page, shares plain text through the system chooser, and checks whether a
 * package is installed.
 */
package com.fennovo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Market page, text sharing and installed-app checks.
 */
public class ShareUtils {

    /**
     * Opens this app's page in the market.
     */
    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Opens the system share chooser with the text.
     */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker even when the user has set a default, with title as its
        // heading. The subject travels with the text for apps that use it.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * This does the same check as AppUtils.isAppInstalled: a package that is not installed throws
     * NameNotFoundException and gives false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
