/*
 * Shared pool for upload tasks with non-daemon threads all named v-upload, sized from the
 * processor count; idle threads, core ones included, end after 60 seconds and are recreated on
 * demand.
 */
package com.vivo.analytics.core.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadWorker implements Worker {

    private static final String NAME = "ProcessWorker";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // At least 2 and at most 4 threads in the core pool,
    // preferring one less than the CPU count
    private static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private final ThreadPoolExecutor executor;

    UploadWorker() {
        // With 8 processors this gives min(7, 4) = 4 threads, and with 2 it gives max(2, 1) = 2;
        // because core and maximum sizes are equal and the queue is unbounded, extra tasks wait
        // instead of adding threads.
        final int threads = POOL_SIZE;
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Workers.createThreadFactory("v-upload", false));
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public boolean execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
            return true;
        }
        return false;
    }

}
