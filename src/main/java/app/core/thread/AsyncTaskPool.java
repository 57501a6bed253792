/*
 * Builds one process-wide ThreadPoolExecutor when the class loads. It is sized from the CPU count,
 * holds up to 64 waiting tasks, and names its threads AsyncTask #1, #2 and so on.
 */
package app.core.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncTaskPool {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int MAXIMUM_POOL_SIZE;
    private static final int CORE_POOL_SIZE;

    /**
     * This value is read only while the static block builds the executor, so changing it later has
     * no effect on keep-alive.
     */
    private static int KEEP_ALIVE_SECONDS = 30;

    private static final ThreadFactory THREAD_FACTORY;

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE;

    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;

    static {
        MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
        // Core size is clamped to the range 2..4. For example, 8 CPUs give min(7,4)=4 core threads
        // and 17 maximum, while 2 CPUs give max(2,1)=2 core threads and 5 maximum.
        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        THREAD_FACTORY = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
            }
        };
        POOL_WORK_QUEUE = new LinkedBlockingQueue<>(64);
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                POOL_WORK_QUEUE,
                THREAD_FACTORY,
                // Note: 当线程池中的队列满后，会新建线程执行任务，直到达到最大线程数
                // 之后再提交的任务直接丢弃
                new ThreadPoolExecutor.DiscardPolicy()
                );
    }
}
