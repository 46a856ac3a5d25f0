/*
 * Finds which package acts as the home screen and which content provider holds launcher data. It
 * searches installed providers for one guarded by the stock launcher read permission. Every lookup
 * degrades to null instead of throwing. Callers should expect null on devices with no default
 * launcher or with a launcher that uses another permission.
 */
package com.fennovo.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

/**
 * Finds the home launcher and the content provider holding its shortcuts ("favorites"), for
 * ShortcutUtils. Every method returns null when nothing is found.
 */
public final class LauncherUtils {
    /** The permission stock launchers guard their settings provider with. */
    private static final String LAUNCHER_READ_SETTINGS = "com.android.launcher.permission.READ_SETTINGS";

    /**
     * The class holds static helpers only.
     */
    private LauncherUtils() {
    }

    /**
     * Authority of the provider readable with the stock launcher permission.
     */
    public static String getLauncherAuthority(Context context) {
        return getAuthorityFromPermission(context, LAUNCHER_READ_SETTINGS);
    }

    /**
     * Authority of the first installed content provider whose read (or write) permission is
     * {@code permission}; when the provider lists several authorities, the first.
     */
    public static String getAuthorityFromPermission(Context context, String permission) {
        // A null context or an empty permission gives null before the package manager is asked.
        if (context == null || TextUtils.isEmpty(permission)) {
            return null;
        }
        try {
            // GET_PROVIDERS fills each PackageInfo's providers array. Without that flag the array
            // is left null.
            List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packs == null) {
                return null;
            }
            for (PackageInfo pack : packs) {
                // Packages that declare no providers have a null array and are skipped.
                if (pack.providers == null) {
                    continue;
                }
                for (ProviderInfo provider : pack.providers) {
                    if (provider.authority != null
                            && (permission.equals(provider.readPermission) || permission.equals(provider.writePermission))) {
                        // An authority field may list several names separated by semicolons. For
                        // example, "a.settings;b.settings" gives "a.settings". The first match in
                        // the installed-package order wins.
                        return provider.authority.split(";")[0];
                    }
                }
            }
        } catch (RuntimeException e) {
            // A RuntimeException from the package manager is printed and turned into the null
            // below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Package of the activity that handles the HOME intent; null when there is none, or when the
     * system would ask the user to choose (no default launcher).
     */
    public static String getLauncherPackageName(Context context) {
        if (context == null) {
            return null;
        }
        // ACTION_MAIN with CATEGORY_HOME is the intent the system sends for the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // resolveActivity returns the one activity the system would start for this intent, or
        // null.
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res == null || res.activityInfo == null) {
            return null;
        }
        // "android" is the system chooser shown when several launchers have no default.
        if ("android".equals(res.activityInfo.packageName)) {
            return null;
        }
        return res.activityInfo.packageName;
    }
}
