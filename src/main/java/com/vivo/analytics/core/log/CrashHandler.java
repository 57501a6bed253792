/*
 * Logs an uncaught throwable through DLog, waits briefly when a log file writer exists so its
 * queued write can finish, then passes the throwable on to the default handler. getInstance hands
 * out one lazily created instance.
 */
package com.vivo.analytics.core.log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Crash";
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleCrash(e);
        Thread.UncaughtExceptionHandler dh = Thread.getDefaultUncaughtExceptionHandler();
        if (dh != null) {
            dh.uncaughtException(t, e);
        }
    }
    private boolean handleCrash(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        DLog.error(TAG, "thread: " + Thread.currentThread().getName()
                + " crashed!!!", ex);
        // flushFileLog only queues the write on the writer's own thread, so the 300 ms pause gives
        // it time to reach the file before the crash goes on.
        if (DLog.flushFileLog()) {
            try {
                Thread.sleep(300);
            } catch (Exception e) {
            }
        }
        return true;
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }
}
