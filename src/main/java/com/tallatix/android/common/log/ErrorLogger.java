package com.tallatix.android.common.log;

import android.util.Log;

/**
 * Writes caught errors to the log. With debug logging on (string isDebugLog = "true") the
 * stack traces are printed too.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";
    private static boolean debugLog;

    public static void setDebugLog(String value) {
        debugLog = Boolean.parseBoolean(value);
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), debugLog ? e : null);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
