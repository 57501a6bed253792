/*
 * Creates one thread pool per instance, lazily on the first getExecutor call. Double-checked
 * locking on a volatile field means concurrent first calls build only one executor. The threads
 * carry the name given to the constructor.
 */
package com.vivo.analytics.database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 threads: 1 or 2 CPUs give 2, 4 CPUs give 3, and 5 or more give 4.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private volatile ThreadPoolExecutor executor;
    private final Object lock = new Object();
    private String threadName;


    public ThreadPoolManager(String mThreadName){
        threadName = mThreadName;
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    // Core and maximum sizes are equal and the queue is unbounded, so the pool
                    // never grows past CORE_POOL_SIZE and extra tasks wait in the queue.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE,
                            30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            newThreadFactory(threadName, false));
                    // Core threads also exit after 30 idle seconds, so an unused pool holds no
                    // threads.
                    executor.allowCoreThreadTimeOut(true);
                    this.executor = executor;
                }
            }
        }
        return executor;
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override public Thread newThread(Runnable runnable) {
                // Every thread made by this factory gets the same name.
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
