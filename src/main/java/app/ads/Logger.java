/*
 * Writes debug, error and info messages to logcat under one fixed tag, and drops all of them when
 * Constants.testMode is false.
 */
package app.ads;

import android.util.Log;

import app.base.Constants;

public class Logger {

    public static void logDebug(String message) {
        if (!Constants.testMode) return;
        Log.d("brsya_okhttp_log__", message);
    }


    public static void logError(String message) {
        if (!Constants.testMode) return;
        Log.e("brsya_okhttp_log__", message);
    }

    public static void logInfo(String message) {
        if (!Constants.testMode) return;
        Log.i("brsya_okhttp_log__", message);
    }
}
