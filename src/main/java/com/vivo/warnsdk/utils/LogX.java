package com.vivo.warnsdk.utils;

import android.util.Log;

import com.vivo.warnsdk.debug.DebugManager;

/**
 * The SDK's logger: lines go to the system log under the "WarnSdk" tag, the caller's tag leading
 * the message. Once recording is on (debug mode, {@link #forceRecordLog()}), each line is also
 * kept in the debug history of {@link DebugManager}.
 */
public final class LogX {

    private static final String TAG = "WarnSdk";

    /**
     * Volatile so a switch made on one thread shows in logging from any thread.
     */
    private static volatile boolean sRecordLog;

    private LogX() {
    }

    /**
     * Turns recording on for the rest of the process.
     */
    public static void forceRecordLog() {
        // There is no way to switch it off again.
        sRecordLog = true;
    }

    public static boolean isRecordLog() {
        return sRecordLog;
    }

    public static void d(String msg) {
        d("", msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String msg) {
        w("", msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String msg) {
        e("", msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, "", msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        // A null or empty tag leaves out the "tag: " prefix. A null msg is printed as "null".
        String line = (tag == null || tag.isEmpty() ? "" : tag + ": ") + msg;
        if (tr != null) {
            line = line + '\n' + Log.getStackTraceString(tr);
        }
        // The system log line is written whether or not recording is on. DebugManager only gets a
        // copy.
        Log.println(priority, TAG, line);
        if (sRecordLog) {
            DebugManager.getInstance().saveLogInfo(line);
        }
    }
}
