/*
 * Static, stateless forwarding of tagged messages to android.util.Log at debug, info, warn and
 * error levels. Each level comes with and without a Throwable, whose stack trace Log adds to the
 * entry.
 */
package com.vivo.utils;

import android.util.Log;

/**
 * The account and wallet SDKs' logger: tagged messages to the Android log.
 */
public final class VALog {

    private VALog() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null msg the text "null", so every Log call here gets a non-null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
