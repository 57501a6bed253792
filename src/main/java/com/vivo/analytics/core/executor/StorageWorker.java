/*
 * Runs storage tasks strictly in submission order on one daemon thread named v-storage- plus the
 * type name, fed by an unbounded queue. The thread exits after 60 idle seconds and is recreated
 * when another task arrives, and both execute overloads reject only null.
 */
package com.vivo.analytics.core.executor;

import com.vivo.analytics.core.task.NamedRunnable;
import com.vivo.analytics.core.util.CommonUtils2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StorageWorker implements Worker {

    private static final String NAME = "StorageWorker";
    private final ThreadPoolExecutor executor;

    StorageWorker(int type) {
        this("v-storage-" + CommonUtils2.typeToName(type));
    }

    StorageWorker(String name) {
        final int threads = 1;
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, queue,
                Workers.createThreadFactory(name, true));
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

    public boolean execute(NamedRunnable task) {
        if (task != null) {
            executor.execute(task);
            return true;
        }
        return false;
    }
}
