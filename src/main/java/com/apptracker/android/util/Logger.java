/*
 * Each method passes its tag and message unchanged to the android.util.Log call of the same level,
 * giving debug, info, warning and error output through one class.
 */
package com.apptracker.android.util;

import android.util.Log;

// Writes the ad library's log lines to android.util.Log
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * Logs the throwable with its stack trace and no message text.
     */
    public static void warn(String tag, Throwable error) {
        Log.w(tag, error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
