package com.lorriria.driverlibrary.util;

import android.util.Log;

/**
 * Loading and bridge trace, written to logcat under the tag "Console" with the caller's tag and
 * code.
 */
public class ConsoleLogUtil {

    private static final String TAG = "Console";

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logI(String msg, String tag, int code) {
        Log.i(TAG, "[" + tag + ":" + code + "] " + msg);
    }

    public static void logE(String msg, String tag, int code) {
        Log.e(TAG, "[" + tag + ":" + code + "] " + msg);
    }
}
