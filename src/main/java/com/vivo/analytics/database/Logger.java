/*
 * Level-based logging sink shaped like android.util.Log; every caller in these helpers checks it
 * for null first, so a logger is optional.
 */
package com.vivo.analytics.database;

public interface Logger {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable t);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable t);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable t);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable t);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable t);
}
