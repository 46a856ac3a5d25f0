/*
 * Fills an intent's data and MIME type with a Uri from FileProviderHelper and adds the permission
 * grants the receiving app needs to use a content Uri.
 */
package com.fennovo.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;

/**
 * Sets an intent's data to a file the receiving app can read (and write, if asked): a
 * FileProvider content Uri with grant flags on Android N and later, a file Uri before.
 */
public class FileProviderUtil {

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(FileProviderHelper.getUriForFile(context, file), type);
        // Grants are added only from N on, where the Uri is a content Uri. Read access is always
        // granted, and write access only when writeAble is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
