/*
 * Runs tasks one at a time, in submission order, on a single daemon thread named all-data by
 * default or v- plus the type name. The queue is unbounded, and because core threads may time out,
 * the thread ends after 60 idle seconds and is recreated for the next task.
 */
package com.vivo.analytics.core.executor;

import com.vivo.analytics.core.task.NamedRunnable;
import com.vivo.analytics.core.util.CommonUtils2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProcessWorker implements Worker {

    private static final String NAME = "ProcessWorker";
    private final ThreadPoolExecutor executor;

    ProcessWorker() {
        this("all-data");
    }

    ProcessWorker(int type) {
        this("v-" + CommonUtils2.typeToName(type));
    }

    ProcessWorker(String name) {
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

    /**
     * Queues the task exactly as the Runnable overload does and likewise returns false only for
     * null.
     */
    public boolean execute(NamedRunnable task) {
        if (task != null) {
            executor.execute(task);
            return true;
        }
        return false;
    }

}
