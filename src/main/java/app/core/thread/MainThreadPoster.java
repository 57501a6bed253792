/*
 * Gives callers two dispatch targets: the shared AsyncTaskPool executor for background work, and a
 * main-looper Handler for work that must run on the UI thread.
 */
package app.core.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 开线程池在子线程执行，外部不需要控制线程
     * 如果队列满且线程数已达上限，则丢弃任务
     */
    public static void executeOnPool(Runnable r) {
        AsyncTaskPool.THREAD_POOL_EXECUTOR.execute(r);
    }

    public static void postToMain(Runnable r) {
        HANDLER.post(r);
    }
}
