/*
 * Adds a time limit to NamedCallable: compute runs doWork on a new thread with the same name and
 * waits up to getTimeout milliseconds for its result.
 */
package com.vivo.analytics.core.task;

import com.vivo.analytics.core.log.DLog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public abstract class TimedCallable<T> extends NamedCallable<T> {
    private static final String TAG = "WaitTimeRunnable";

    private final String name;

    private long timeoutMillis = TimeUnit.SECONDS.toMillis(60);

    public TimedCallable(String name) {
        super(name);
        this.name = name;
    }

    @Override
    protected final T compute() {
        T t = null;
        FutureTask<T> task = new FutureTask<T>(new Callable<T>() {

            @Override
            public T call() {
                return doWork();
            }
        });
        Thread httpThread = new Thread(task, name);
        httpThread.start();
        try {
            // A timeout, an exception from doWork (wrapped by FutureTask) or an interrupt all land
            // in the catch and leave t null, so callers cannot tell them from doWork returning
            // null; the worker thread is not stopped and may still finish later.
            t = task.get(getTimeout(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "FutureTask.get() time out!!", e);
            }
        }
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "FutureTask of " + name + " finished!!");
        }
        return t;
    }

    protected long getTimeout() {
        return timeoutMillis;
    }

    protected abstract T doWork();
}
