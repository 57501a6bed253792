/*
 * Keeps one object pool per pipeline task type and hands out tasks already wired to this manager,
 * plus any per-call settings. Each pool is built with a factory that constructs its task type and
 * hands that task its own pool. Each newXxx method acquires from the matching pool, casts the
 * result to the concrete task class and fills its fields before the caller runs it. resizePools
 * and stopAll act on fourteen of the seventeen pools and leave the immRetry, immRetryUpload and
 * immRetryUploadSend pools alone.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.dispatch.DataProcessorHost;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventSegment;
import com.vivo.analytics.core.event2.UploadBatch;
import com.vivo.analytics.core.util.Recyclable;

import java.util.List;

/**
 * Pool of {@link CoreTask}s of different types.
 */
public final class EventTaskManager {
    /**
     * Passed as the same second constructor argument to every pool below, so changing it affects
     * all seventeen pools at once.
     */
    private static final int MAX_THREADS = 3;
    /**
     * Each pool pairs a generic CoreTask signature with one concrete task class; the casts in the
     * newXxx methods depend on every factory creating only that class.
     */
    private final Recyclable<CoreTask<List<Event>, List<Event>>> checkForbidPool = new Recyclable<>(1, MAX_THREADS, "CheckForbidTask", new Recyclable.RecyclableFactory<CoreTask<List<Event>, List<Event>>>() {
        @Override
        public CoreTask<List<Event>, List<Event>> create() {
            // The task receives the pool it came from, so each task object stays tied to a single
            // pool.
            return new CheckForbidTask(checkForbidPool);
        }
    });
    private final Recyclable<CoreTask<Object, Object>> dbInitPool = new Recyclable<>(1, MAX_THREADS, "DBInitTask", new Recyclable.RecyclableFactory<CoreTask<Object, Object>>() {
        @Override
        public CoreTask<Object, Object> create() {
            return new DBInitTask(dbInitPool);
        }
    });
    private final Recyclable<CoreTask<Integer, List<Event>>> delayEventPopPool = new Recyclable<>(1, MAX_THREADS, "DelayEventPopTask", new Recyclable.RecyclableFactory<CoreTask<Integer, List<Event>>>() {
        @Override
        public CoreTask<Integer, List<Event>> create() {
            return new DelayEventPopTask(delayEventPopPool);
        }
    });
    private final Recyclable<CoreTask<EventSegment, EventSegment>> delayUploadPool = new Recyclable<>(1, MAX_THREADS, "DelayUploadTask", new Recyclable.RecyclableFactory<CoreTask<EventSegment, EventSegment>>() {
        @Override
        public CoreTask<EventSegment, EventSegment> create() {
            return new DelayUploadTask(delayUploadPool);
        }
    });
    private final Recyclable<CoreTask<List<Event>, List<Event>>> eventInitPool = new Recyclable<>(1, MAX_THREADS, "EventInitTask", new Recyclable.RecyclableFactory<CoreTask<List<Event>, List<Event>>>() {
        @Override
        public CoreTask<List<Event>, List<Event>> create() {
            return new EventInitTask(eventInitPool);
        }
    });
    private final Recyclable<CoreTask<List<Event>, Object>> filterPool = new Recyclable<>(1, MAX_THREADS, "FilterTask", new Recyclable.RecyclableFactory<CoreTask<List<Event>, Object>>() {
        @Override
        public CoreTask<List<Event>, Object> create() {
            return new FilterTask(filterPool);
        }
    });
    private final Recyclable<CoreTask<String, List<Event>>> immEventPopPool = new Recyclable<>(1, MAX_THREADS, "ImmEventPopTask", new Recyclable.RecyclableFactory<CoreTask<String, List<Event>>>() {
        @Override
        public CoreTask<String, List<Event>> create() {
            return new ImmEventPopTask(immEventPopPool);
        }
    });
    private final Recyclable<CoreTask<List<Event>, UploadBatch>> immMergePool = new Recyclable<>(1, MAX_THREADS, "ImmMergeTask", new Recyclable.RecyclableFactory<CoreTask<List<Event>, UploadBatch>>() {
        @Override
        public CoreTask<List<Event>, UploadBatch> create() {
            return new ImmMergeTask(immMergePool);
        }
    });
    private final Recyclable<CoreTask<String, UploadBatch>> immRetryPool = new Recyclable<>(1, MAX_THREADS, "ImmRetryTask", new Recyclable.RecyclableFactory<CoreTask<String, UploadBatch>>() {
        @Override
        public CoreTask<String, UploadBatch> create() {
            return new ImmRetryTask(immRetryPool);
        }
    });
    private final Recyclable<CoreTask<UploadBatch, UploadBatch>> immRetryUploadPool = new Recyclable<>(1, MAX_THREADS, "ImmRetryUploadTask", new Recyclable.RecyclableFactory<CoreTask<UploadBatch, UploadBatch>>() {
        @Override
        public CoreTask<UploadBatch, UploadBatch> create() {
            return new ImmRetryUploadTask(immRetryUploadPool);
        }
    });
    /**
     * Creates ImmRetryResultHandleTask instances, which newImmRetryUploadSendTask hands out.
     */
    private final Recyclable<CoreTask<UploadBatch, UploadBatch>> immRetryUploadSendPool = new Recyclable<>(1, MAX_THREADS, "ImmRetryUploadTask", new Recyclable.RecyclableFactory<CoreTask<UploadBatch, UploadBatch>>() {
        @Override
        public CoreTask<UploadBatch, UploadBatch> create() {
            return new ImmRetryResultHandleTask(immRetryUploadSendPool);
        }
    });
    private final Recyclable<CoreTask<UploadBatch, List<Event>>> immResultHandlePool = new Recyclable<>(1, MAX_THREADS, "ImmResultHandleTask", new Recyclable.RecyclableFactory<CoreTask<UploadBatch, List<Event>>>() {
        @Override
        public CoreTask<UploadBatch, List<Event>> create() {
            return new ImmResultHandleTask(immResultHandlePool);
        }
    });
    private final Recyclable<CoreTask<UploadBatch, UploadBatch>> immUploadPool = new Recyclable<>(1, MAX_THREADS, "ImmUploadTask", new Recyclable.RecyclableFactory<CoreTask<UploadBatch, UploadBatch>>() {
        @Override
        public CoreTask<UploadBatch, UploadBatch> create() {
            return new ImmUploadTask(immUploadPool);
        }
    });
    private final Recyclable<CoreTask<String, List<Event>>> popAllCachePool = new Recyclable<>(1, MAX_THREADS, "PopAllCacheTask", new Recyclable.RecyclableFactory<CoreTask<String, List<Event>>>() {
        @Override
        public CoreTask<String, List<Event>> create() {
            return new PopAllTask(popAllCachePool);
        }
    });
    private final Recyclable<CoreTask<Integer, EventSegment>> queryPool = new Recyclable<>(1, MAX_THREADS, "QueryTask", new Recyclable.RecyclableFactory<CoreTask<Integer, EventSegment>>() {
        @Override
        public CoreTask<Integer, EventSegment> create() {
            return new QueryTask(queryPool);
        }
    });
    private final Recyclable<CoreTask<List<Event>, Integer>> storagePool = new Recyclable<>(1, MAX_THREADS, "StorageTask", new Recyclable.RecyclableFactory<CoreTask<List<Event>, Integer>>() {
        @Override
        public CoreTask<List<Event>, Integer> create() {
            return new StorageTask(storagePool);
        }
    });
    private final Recyclable<CoreTask<EventSegment, Object>> updateStoragePool = new Recyclable<>(1, MAX_THREADS, "UpdateStorageTask", new Recyclable.RecyclableFactory<CoreTask<EventSegment, Object>>() {
        @Override
        public CoreTask<EventSegment, Object> create() {
            return new UpdateStorageTask(updateStoragePool);
        }
    });

    /**
     * Resize the pools, except the retry ones.
     *
     * @param size The new pool size.
     */
    public void resizePools(int size) {
        // Every pool gets the same size; the three retry pools keep whatever size they were given
        // at construction.
        checkForbidPool.resize(size);
        dbInitPool.resize(size);
        delayEventPopPool.resize(size);
        delayUploadPool.resize(size);
        eventInitPool.resize(size);
        filterPool.resize(size);
        immEventPopPool.resize(size);
        immMergePool.resize(size);
        immResultHandlePool.resize(size);
        immUploadPool.resize(size);
        popAllCachePool.resize(size);
        queryPool.resize(size);
        storagePool.resize(size);
        updateStoragePool.resize(size);
    }

    /**
     * @see CheckForbidTask
     */
    public CheckForbidTask newCheckForbidTask() {
        // The cast holds only while checkForbidPool's factory creates CheckForbidTask objects; a
        // different class there would throw ClassCastException here.
        CheckForbidTask t = (CheckForbidTask) checkForbidPool.acquire();
        // Setting taskFactory lets the task reach this manager, and through it the other newXxx
        // methods; it is reassigned on every acquire.
        t.taskFactory = this;
        return t;
    }

    /**
     * @see DelayEventPopTask
     */
    public DelayEventPopTask newDelayEventPopTask() {
        DelayEventPopTask t = (DelayEventPopTask) delayEventPopPool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see EventInitTask
     */
    public EventInitTask newEventInitTask() {
        EventInitTask t = (EventInitTask) eventInitPool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see FilterTask
     */
    public FilterTask newFilterTask() {
        FilterTask t = (FilterTask) filterPool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see ImmMergeTask
     */
    public ImmMergeTask newImmMergeTask() {
        ImmMergeTask t = (ImmMergeTask) immMergePool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see ImmRetryTask
     */
    public ImmRetryTask newImmRetryTask() {
        // The retry pools are still served here even though resizePools and stopAll skip them, so
        // retry tasks stay available after stopAll.
        ImmRetryTask t = (ImmRetryTask) immRetryPool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see ImmRetryUploadTask
     */
    public ImmRetryUploadTask newImmRetryUploadTask() {
        ImmRetryUploadTask t = (ImmRetryUploadTask) immRetryUploadPool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see ImmRetryResultHandleTask
     */
    public ImmRetryResultHandleTask newImmRetryUploadSendTask() {
        ImmRetryResultHandleTask t = (ImmRetryResultHandleTask) immRetryUploadSendPool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see ImmResultHandleTask
     */
    public ImmResultHandleTask newImmResultHandleTask() {
        ImmResultHandleTask t = (ImmResultHandleTask) immResultHandlePool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see ImmUploadTask
     */
    public ImmUploadTask newImmUploadTask() {
        ImmUploadTask t = (ImmUploadTask) immUploadPool.acquire();
        t.taskFactory = this;
        return t;
    }

    /**
     * @see PopAllTask
     */
    public PopAllTask newPopAllCacheTask(boolean check) {
        // The caller's flag is stored as forceAll on the task.
        PopAllTask t = (PopAllTask) popAllCachePool.acquire();
        t.taskFactory = this;
        t.forceAll = check;
        return t;
    }

    /**
     * @see StorageTask
     */
    public StorageTask newStorageTask(boolean sync) {
        // The sync argument is stored in the task's limited field.
        StorageTask t = (StorageTask) storagePool.acquire();
        t.taskFactory = this;
        t.limited = sync;
        return t;
    }

    /**
     * @see QueryTask
     */
    public QueryTask newQueryTask(String action) {
        // action is stored on the task so it travels with the query; a null action is stored as
        // given.
        QueryTask t = (QueryTask) queryPool.acquire();
        t.taskFactory = this;
        t.action = action;
        return t;
    }

    /**
     * @see UpdateStorageTask
     */
    public UpdateStorageTask newUpdateStorageTask(String action) {
        UpdateStorageTask t = (UpdateStorageTask) updateStoragePool.acquire();
        t.taskFactory = this;
        t.action = action;
        return t;
    }

    /**
     * Stop all the pools, except the retry ones.
     */
    public void stopAll() {
        // Clears the same fourteen pools that resizePools resizes; retry tasks can still be
        // acquired afterwards.
        checkForbidPool.clear();
        dbInitPool.clear();
        delayEventPopPool.clear();
        delayUploadPool.clear();
        eventInitPool.clear();
        filterPool.clear();
        immEventPopPool.clear();
        immMergePool.clear();
        immResultHandlePool.clear();
        immUploadPool.clear();
        popAllCachePool.clear();
        queryPool.clear();
        storagePool.clear();
        updateStoragePool.clear();
    }

    /**
     * used to get {@link DBInitTask} by the {@link DataProcessorHost}, {@link TaskChain} and {@code action}.
     */
    public DBInitTask newDBInitTask(DataProcessorHost eventManager, TaskChain config, String action) {
        // Unlike the other acquire methods, this one also binds the task to a TaskChain and gives
        // it the host and app id directly.
        DBInitTask t = (DBInitTask) dbInitPool.acquire();
        // bind runs first, before the other fields are set, so the task is attached to its chain
        // before it is configured.
        t.bind(config);
        t.taskFactory = this;
        t.eventManager = eventManager;
        t.action = action;
        // appId is read from the host's app config at acquire time; a null eventManager throws
        // NullPointerException here.
        t.appId = eventManager.getAppConfig().getAppId();
        return t;
    }

    /**
     * used to get {@link DelayUploadTask} by the {@code action}.
     */
    public DelayUploadTask newDelayUploadTask(String action) {
        // Stores only the action; any other state the task uses is not set here.
        DelayUploadTask t = (DelayUploadTask) delayUploadPool.acquire();
        t.taskFactory = this;
        t.action = action;
        return t;
    }

    /**
     * used to get {@link ImmEventPopTask} by {@code sync}.
     *
     * @param sync The sync mode.
     */
    public ImmEventPopTask newImmEventPopTask(boolean sync) {
        ImmEventPopTask t = (ImmEventPopTask) immEventPopPool.acquire();
        t.taskFactory = this;
        // The sync flag becomes holdsConnection on the task.
        t.holdsConnection = sync;
        return t;
    }
}
