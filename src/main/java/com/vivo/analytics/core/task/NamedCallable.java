/*
 * Base for Callable work that renames the calling thread to the task's name while compute runs,
 * times it, and logs the cost. running is set before compute and cleared in finally, so it drops
 * back to false and the thread name is restored even when compute throws; the exception still
 * reaches the caller.
 */
package com.vivo.analytics.core.task;

import com.vivo.analytics.core.log.DLog;

import java.util.Locale;
import java.util.concurrent.Callable;

public abstract class NamedCallable<T> implements Callable<T> {

    private static final String TAG = "NamedCallable";
    private final String name;
    protected volatile boolean running = false;
    private NamedTimer timer = new NamedTimer();

    public NamedCallable(String name) {
        this.name = name;
    }

    protected String getName() {
        return name;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public T call() {
        T t = null;
        running = true;
        timer.beginNamed(name);
        try {
            t = compute();
        } finally {
            long costTime = timer.end();
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "thread name: " + name + ", running use time: " + costTime + " ms");
            }
            running = false;
        }
        return t;
    }

    protected abstract T compute();

    /**
     * format a fixed English pattern from the arguments provided.
     */
    private static String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    /**
     * Formats with Locale.US so digits stay ASCII, e.g. ("task-%d", 3) gives "task-3" on any
     * device locale.
     */
    public NamedCallable(String pattern, Object... args) {
        this(format(pattern, args));
    }
}
