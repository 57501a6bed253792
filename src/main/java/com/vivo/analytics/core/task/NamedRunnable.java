/*
 * Runnable counterpart of NamedCallable: run is final and wraps the abstract execute with thread
 * renaming, timing and a debug log.
 */
package com.vivo.analytics.core.task;

import com.vivo.analytics.core.log.DLog;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {

    private static final String TAG = "NamedRunnable";
    private final String name;
    protected volatile boolean running = false;

    private NamedTimer timer = new NamedTimer();

    public NamedRunnable(String name) {
        this.name = name;
    }

    public boolean isRunning() {
        return running;
    }

    protected String getName() {
        return name;
    }

    @Override
    public final void run() {
        running = true;
        timer.beginNamed(name);
        try {
            execute();
        } finally {
            long costTime = timer.end();
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "thread name: " + name + ", running use time: " + costTime + " ms");
            }
            running = false;
        }

    }

    protected abstract void execute();

    /**
     * format a fixed English pattern from the arguments provided.
     */
    private static String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    /**
     * Builds the name with String.format under Locale.US, so a pattern like "upload-%d" with 2
     * yields "upload-2" regardless of device locale.
     */
    public NamedRunnable(String pattern, Object... args) {
        this(format(pattern, args));
    }
}
