/*
 * Writes a debug-level message to Logcat under the tag "Logger".
 */
package logging.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
