/*
 * A pooled, singly linked chain of CoreTasks. Its tasks share the context, host, warning limiter
 * and callback dispatcher given to obtain. addTask binds each task to a worker and to this chain,
 * then links it after the current tail. start submits the data to the head once. reset clears all
 * fields, including the started flag, so a recycled chain can be built and started again.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.callbacks.CallbackDispatcher;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.dispatch.DataProcessorHost;
import com.vivo.analytics.core.executor.Worker;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.j.warning.DataWarns;
import com.vivo.analytics.core.util.Recyclable;

/**
 * Tips:
 * 1. obtain(context, host, limiter, dispatcher)
 * 2. addTask(task, worker)
 * 3. addTask(task, worker, delayed)
 * 4. setData(data)
 * 5. setName().setData().start()
 *
 */
public final class TaskChain extends Recyclable.RecyclableBase<TaskChain> {
    private static final String TAG = "Chain";
    /**
     * head receives the data, and tail is where the next addTask links in.
     */
    private CoreTask head;
    private CoreTask tail;
    private Object data;
    private String name;
    private AnalyticsContext config;
    private DataProcessorHost params;
    private boolean started;
    private DataWarns.DataWarnApi trafficLimiter;
    private CallbackDispatcher scheduler;

    public static TaskChain obtain(AnalyticsContext config, DataProcessorHost controller, DataWarns.DataWarnApi limiter, CallbackDispatcher scheduler) {
        TaskChain chain = POOL.acquire();
        chain.config = config;
        chain.params = controller;
        chain.trafficLimiter = limiter;
        chain.scheduler = scheduler;
        return chain;
    }

    public static void clearPool() {
        POOL.clear();
    }

    String getName() {
        return name;
    }

    public AnalyticsContext getConfig() {
        return config;
    }

    public DataProcessorHost getParams() {
        return params;
    }

    public DataWarns.DataWarnApi getTrafficLimiter() {
        return trafficLimiter;
    }

    public CallbackDispatcher getScheduler() {
        return scheduler;
    }

    public void start() {
        // The started flag blocks a second submission of the same data. Only reset clears it.
        if (started) {
            if (DLog.fileLogEnabledAny) logState("already start", false);
            return;
        }
        // Both a head and data are required. If either is missing, started stays false, so start
        // can be called again after setData or addTask.
        if (head != null && data != null) {
            if (DLog.fileLogEnabledAny) logState("start", false);
            setStarted(true);
            head.submit(data);
        } else if (DLog.fileLogEnabledAny) logState("start failed, illegal state!!! ", true);
    }

    @Override
    protected void reset() {
        head = null;
        tail = null;
        data = null;
        name = null;
        started = false;
        config = null;
        params = null;
        trafficLimiter = null;
        scheduler = null;
    }

    private static final Recyclable<TaskChain> POOL = new Recyclable<>(1, 3, TAG, new Recyclable.RecyclableFactory() {
        public TaskChain newInstance() {
            return new TaskChain();
        }

        @Override
        public Object create() {
            return newInstance();
        }
    });

    /**
     * The constructor is private, so instances come only from the pool factory.
     */
    private TaskChain() {
    }

    public void recycle() {
        POOL.release(this);
    }

    public static void setPoolSize(int size) {
        POOL.resize(size);
    }

    public TaskChain addTask(CoreTask task, Worker worker) {
        return addTask(task, worker, false);
    }

    public TaskChain addTask(CoreTask task, Worker worker, boolean isDelayed) {
        // The worker decides where this task runs. The delayed flag is passed through to the task
        // unchanged.
        task.setDispatcher(worker).bind(this).setDelayed(isDelayed);
        // The first task becomes the head, and each later task is linked after the previous tail,
        // in the order of addTask calls.
        if (this.head == null) {
            this.head = task;
        } else {
            tail.setNextTask(task);
        }
        this.tail = task;
        return this;
    }


    public TaskChain setData(Object data) {
        this.data = data;
        return this;
    }

    public TaskChain setName(String name) {
        this.name = name;
        return this;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * logState reads the host's app config and event type, so it relies on obtain having set
     * params.
     */
    private void logState(String message, boolean isError) {
        StringBuilder sb = new StringBuilder();
        sb.append(message).append(",Chain: ").append(name);
        sb.append(",AppId: ").append(params.getAppConfig().getAppId()).append(",EventType: ").append(params.getEventType());
        if (isError)
            DLog.error(TAG, sb.toString());
        else
            DLog.info(TAG, sb.toString());
    }

}
