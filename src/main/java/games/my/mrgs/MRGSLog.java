/*
 * Static wrappers write to the Android log under one fixed tag at debug, verbose or error level;
 * function logs a method name taken from the current stack trace.
 */
package games.my.mrgs;

import android.util.Log;

public final class MRGSLog {
    private static final String TAG = "MRGService";

    private MRGSLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void vp(String message) {
        Log.v(TAG, message);
    }

    public static void function() {
        Log.v(TAG, Thread.currentThread().getStackTrace()[3].getMethodName());
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
