/*
 * Static wrappers over android.util.Log for the security code. Each takes a tag and a message and
 * forwards it at info, warn or error level, with no state and no level filtering.
 */
package com.vivo.security.utils;

import android.util.Log;

/**
 * The security SDK's logger: tagged messages to the Android log.
 */
public final class VLog {

    private VLog() {
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log; info below
        // does the same.
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
