/*
 * Thin wrappers over android.util.Log. All methods but one use the shared tag.
 */
package common;

import android.util.Log;

public class Logger {

    private static final String TAG = "BatterySaver";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(Throwable e) {
        // String.valueOf turns a null exception message into the text "null" before it reaches
        // Log.
        Log.d(TAG, String.valueOf(e.getMessage()), e);
    }
}
