package com.fennovo.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Turns a file into a Uri another app may open: a content:// Uri from the app's FileProvider
 * (authority = package name + ".fileprovider", declared in the manifest) on Android N and later,
 * a plain file:// Uri before.
 */
public class FileProviderHelper {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }
}
