/*
 * Hands out executor workers. The upload worker is one shared instance created when this class
 * initializes, while each process or storage call builds a fresh single-thread worker with its own
 * executor. createThreadFactory gives every thread it makes the same fixed name, the crash handler
 * for uncaught exceptions, and the requested daemon flag.
 */
package com.vivo.analytics.core.executor;

import com.vivo.analytics.core.log.CrashHandler;

import java.util.concurrent.ThreadFactory;

public class Workers {

    private static final Worker uploadWorker = new UploadWorker();

    public static Worker getUploadWorker() {
        return uploadWorker;
    }

    public static Worker newProcessWorker() {
        return new ProcessWorker();
    }

    public static Worker newProcessWorker(int type) {
        return new ProcessWorker(type);
    }

    public static Worker newStorageWorker(int type) {
        return new StorageWorker(type);
    }

    static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setUncaughtExceptionHandler(CrashHandler.getInstance());
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
