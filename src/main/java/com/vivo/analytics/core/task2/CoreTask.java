/*
 * Base class for a pooled, chainable unit of work. A task gets its input through submit (or from
 * the previous task), runs process on its Worker, and passes the result to the next linked task,
 * either inline or by resubmitting it. bind copies the shared collaborators from a TaskChain, and
 * setNextTask and setDispatcher wire the chain; all of this must happen before the first submit.
 * Once process returns, each task releases itself to its Recyclable pool, and reset clears its
 * fields. A subclass ends the chain early by calling interrupt inside process, which frees all
 * downstream tasks.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.callbacks.CallbackDispatcher;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.dispatch.DataProcessorHost;
import com.vivo.analytics.core.executor.Worker;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.j.warning.DataWarns;
import com.vivo.analytics.core.task.NamedTimer;
import com.vivo.analytics.core.util.Recyclable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CoreTask<T, R> extends Recyclable.RecyclableBase<CoreTask<T, R>>
        implements Runnable {
    public static final String TAG = "Task";

    /**
     * Pool that owns this instance; run releases the task here once process finishes, and
     * interrupt releases each downstream task through that task's own pool.
     */
    protected final Recyclable<CoreTask<T, R>> recyclable;
    /**
     * Times process for the useTime log line; cleared by reset so a pooled instance starts from
     * zero.
     */
    private final NamedTimer stopWatch;

    /**
     * Input set by submit or by the previous task in run; if it is still null when run starts, run
     * logs an error and does nothing else.
     */
    private T params;

    protected String appId;
    private String threadName;
    String action;

    private boolean delayed;
    EventTaskManager taskFactory;
    AnalyticsContext appContext;

    DataProcessorHost eventManager;

    CallbackDispatcher reporter;

    DataWarns.DataWarnApi uploadPolicy;

    /**
     * Chain this task was bound to; it is recycled by whichever task finishes a valid run with no
     * successor.
     */
    TaskChain callback;

    // task 串联
    private volatile CoreTask nextTask;

    // 开始执行的dispatcher
    private Worker dispatcher;

    /**
     * tName serves both as the timer name and as the task label in log lines.
     */
    CoreTask(Recyclable<CoreTask<T, R>> pool, String tName) {
        recyclable = pool;
        threadName = tName;
        stopWatch = new NamedTimer();
    }


    // 仅在调试模式下校验结果类型
    private boolean isResultValid(R result) {
        if (!DLog.isDebugMode()) {
            return true;
        }
        Class<?> cls = getResultType();
        return cls.isInstance(result);
    }

    /**
     * 设置本来线程运行的dispatcher
     */
    public CoreTask setDispatcher(Worker dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    /**
     * Releases every task linked after this one. Each successor is read before its node is
     * released, so the walk does not depend on a node's state after release. When called from
     * inside process, nextTask is left null, so run treats this task as the last one: the
     * TaskChain is recycled and no result is passed on.
     */
    void interrupt() {
        final boolean needLog = DLog.fileLogEnabledAny;
        final String cxt = needLog
                ? "task: " + threadName + ", appId: " + appId + ", eventType: " + eventManager.getEventType()
                : "";
        if (needLog) {
            log("interrupt()", cxt, false);
        }

        CoreTask task = nextTask;
        while (task != null) {
            CoreTask next = task.nextTask;
            task.recyclable.release(task);
            task = next;
        }
        nextTask = null;
    }

    public String getThreadName() {
        return threadName;
    }

    protected abstract R process(T param);

    @Override
    public void run() {
        final boolean needLog = DLog.fileLogEnabledAny;
        final String cxt = needLog
                ? "task: " + threadName + ", appId: " + appId + ", eventType: "
                + (eventManager != null ? eventManager.getEventType() : "-1") : "";
        T params = this.params;
        if (params == null) {
            if (needLog) log("illegal state: null params!!!", cxt, true);
            return;
        }
        if (isParamsValid(params)) {
            stopWatch.beginNamed(threadName);
            // appId is recomputed from the event manager right before process, replacing the value
            // set by bind; it is empty when there is no event manager.
            appId = eventManager != null ? eventManager.getAppConfig().getAppId() : "";
            R result = process(this.params);
            long costTime = stopWatch.end();
            if (needLog) {
                log("useTime: " + costTime + " ms", cxt, false);
            }
            // Successor, worker and chain are copied to locals before this task goes back to its
            // pool, because the pool may hand the instance out again once it is released.
            CoreTask next = nextTask;
            Worker prevDispatcher = dispatcher;
            TaskChain callback = this.callback;
            recyclable.release(this);
            if (next != null) {
                // With the same Worker (including both null), the successor runs inline on this
                // thread, so one Worker executes consecutive steps as a single call stack.
                // Otherwise submit queues the successor on its own Worker.
                if (next.dispatcher == prevDispatcher) {
                    // 设置下一任务的参数，直接调用下一个的run方法
                    next.params = result;
                    next.run();
                } else {
                    // 下一个不需要跟进入，则提交下一个
                    next.submit(result);
                }
            } else {
                // No successor, either because this is the last step or because process called
                // interrupt: the chain is finished, so its TaskChain is returned.
                if (callback != null) {
                    callback.recycle();
                }
                if (needLog) {
                    log("complete", cxt, false);
                }
            }
        } else {
            // Reachable only in debug mode, since isParamsValid returns true otherwise.
            if (needLog) log("illegal state, params type: " + this.params.getClass().getName() + ","
                    + "require type: " + getParamType().getName(), cxt, true);
        }
    }

    @Override
    protected void reset() {
        callback = null;
        taskFactory = null;
        stopWatch.reset();
        nextTask = null;
        dispatcher = null;
        params = null;
        appContext = null;
        eventManager = null;
        uploadPolicy = null;
        delayed = false;
        action = null;
        reporter = null;
        appId = null;
    }

    // 仅在调试模式下校验参数类型
    private boolean isParamsValid(T params) {
        if (!DLog.isDebugMode()) {
            return true;
        }
        Class<?> cls = getParamType();
        return cls.isInstance(params);
    }


    void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }


    private Class getResultType() {
        return getTypeArgument(1);
    }

    /**
     * Copies the chain's config, event manager, traffic limiter and scheduler into this task's
     * fields; the process implementations dereference these. appId becomes the literal string
     * "null" when the chain has no event manager.
     */
    public CoreTask bind(TaskChain callback) {
        this.callback = callback;
        this.appContext = callback.getConfig();
        this.eventManager = callback.getParams();
        this.uploadPolicy = callback.getTrafficLimiter();
        this.reporter = callback.getScheduler();
        appId = eventManager != null ? eventManager.getAppConfig().getAppId() : "null";
        return this;
    }

    /**
     * 设置下一任务
     * 注意：因为是串联的，前一个任务的结果为下一个的参数
     */
    void setNextTask(CoreTask nextTask) {
        this.nextTask = nextTask;
    }

    /**
     * setDispatcher must have been called first; execute later calls run on that Worker.
     */
    public void submit(T params) {
        this.params = params;
        dispatcher.execute(this);
    }

    private Class getParamType() {
        return getTypeArgument(0);
    }

    /**
     * Reads the concrete subclass's type arguments to CoreTask and returns a class only when that
     * argument is itself generic, taking its raw type. StorageTask's List<Event> yields List,
     * while String or UploadBatch arguments yield Object, which matches any non-null value.
     */
    private Class getTypeArgument(int index) {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[index];

            if (type instanceof ParameterizedType) {
                Type t = ((ParameterizedType) type).getRawType();
                if (t instanceof Class) {
                    return (Class) t;
                }
            }
        }
        return Object.class;
    }

    private void log(String msg, String cxt, boolean error) {
        if (error) {
            DLog.error(TAG, msg + ", " + cxt);
        } else {
            DLog.info(TAG, msg + ", " + cxt);
        }
    }
}
