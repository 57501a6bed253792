/*
 * Forwards the database library's Logger calls to DLog, mapping each level, with or without a
 * throwable, to the DLog method of the same level. Every method returns 0 whatever DLog does, so
 * callers cannot learn from the return value whether anything was written.
 */
package com.vivo.analytics.core.event2;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.database.Logger;

public final class LogAdapter implements Logger {

    @Override
    public int v(String tag, String msg) {
        DLog.verbose(tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        DLog.debug(tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        DLog.info(tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        DLog.warn(tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        DLog.error(tag, msg);
        return 0;
    }

    /**
     * The throwable is passed through unchanged, leaving stack trace output to DLog.
     */
    @Override
    public int v(String tag, String msg, Throwable tr) {
        DLog.verbose(tag, msg, tr);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        DLog.debug(tag, msg, tr);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        DLog.info(tag, msg, tr);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        DLog.warn(tag, msg, tr);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        DLog.error(tag, msg, tr);
        return 0;
    }

}
