/*
 * A shared thread pool that creates threads on demand, up to 32, with no waiting queue, and logs
 * each task's result or failure after it runs. getInstance uses double-checked locking on a
 * volatile field so its callers share one pool, although the public constructor can still create
 * separate pools.
 */
package com.vivo.pay.base.common.util;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedThreadPool extends ThreadPoolExecutor {

    private static volatile CachedThreadPool instance;

    public static CachedThreadPool getInstance(){
        if (instance != null) {
            return instance;
        }
        synchronized (CachedThreadPool.class){
            if (instance == null) {
                instance = new CachedThreadPool();
            }
        }
        return instance;
    }

    public CachedThreadPool() {
        // Core size 0 with a SynchronousQueue means each task needs an idle or new thread; once 32
        // threads are busy, DiscardPolicy drops the task silently. Idle threads exit after 30
        // seconds.
        super(0, 32, 30, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),  new  DefaultThreadFactory(){}, new ThreadPoolExecutor.DiscardPolicy());
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks passed to submit() are wrapped in a future that captures their exception, so t
        // arrives null; the future has already completed here, so get() returns at once and
        // unwraps the outcome.
        if (t == null && r instanceof Future<?>) {
            try {
                Future<?> future = (Future<?>) r;
                Object result = future.get();
                LogUtil2.i("DefaultThreadCachePool", "result: " + result);
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                // Uses the task's own exception so the log shows its message rather than the
                // wrapper's.
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // Restores the interrupt flag so the worker thread keeps its interrupted state.
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            LogUtil2.d("DefaultThreadCachePool", "Running Thread happen exception ! Thread [" + Thread.currentThread().getName() + "] msg--[" + t.getMessage() + "]");
        }
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }
}
