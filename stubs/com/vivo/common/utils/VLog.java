/*
 * Stand-in for the vendor framework's logger com.vivo.common.utils.VLog (part of the phone's framework,
 * not on any registry): writes to android.util.Log at the same level.
 */
package com.vivo.common.utils;

import android.util.Log;

public final class VLog {

    private VLog() {
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
