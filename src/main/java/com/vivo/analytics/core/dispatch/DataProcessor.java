/*
 * Runs one app's event pipeline for one event type, moving events between three in-memory queues
 * (immediate, delay and white), the database and uploads. Each operation builds a TaskChain from
 * the shared EventTaskManager and pairs each task with a worker. The shared executor handles queue
 * work, the storage worker handles merging and database steps, and the upload worker handles
 * network calls. The chain's data is the event list, an empty string or an upload size. Chain
 * results return through a callback that may start follow-up work and then always forwards the
 * result to the dispatcher's listener. A Handler on the config's main looper debounces flushes and
 * delayed reports, and the class exposes its queues, counters and collaborators to tasks through
 * DataProcessorHost.
 */
package com.vivo.analytics.core.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.callbacks.CallbackDispatcher;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.converter.EntityConverter;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventAdapter;
import com.vivo.analytics.core.event2.EventCache;
import com.vivo.analytics.core.event2.ImmFailedCache;
import com.vivo.analytics.core.executor.Worker;
import com.vivo.analytics.core.executor.Workers;
import com.vivo.analytics.core.j.warning.DataWarns;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.task.NamedHandler;
import com.vivo.analytics.core.task2.EventTaskManager;
import com.vivo.analytics.core.task2.TaskChain;
import com.vivo.analytics.core.trace.EmptyTraceStash;
import com.vivo.analytics.core.trace.RecordingTraceStash;
import com.vivo.analytics.core.trace.TraceStash;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.CommonUtils2;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class DataProcessor implements DataProcessorHost {
    private static final String TAG           = "DataProcessor";
    /**
     * Debounce window for MSG_FLUSH_CACHE, in milliseconds; processEvents schedules the flush this
     * long after a result unless one is already pending.
     */
    private static final int    DELAY_MS      = 500;
    /**
     * Handler message codes run from 1 to 4; ProcessorHandler does work only for the last three.
     */
    private static final int    MSG_IDLE      = 1;
    private static final int    MSG_DELAY_REPORT = MSG_IDLE + 1;
    private static final int    MSG_FLUSH_CACHE  = MSG_DELAY_REPORT + 1;
    private static final int    MSG_DELAY_UPLOAD  = MSG_FLUSH_CACHE + 1;
    private AnalyticsContext config;
    private EventAdapter storage;
    private EntityConverter uploader;
    private EventCallback trafficStats;
    private ConfigImpl appConfig;
    private int eventType;
    private Handler           handler;
    /**
     * getCounter returns this for type 10 and for any unrecognised type. It starts at
     * CommonUtils2.POOL_SIZE, while the delay counter starts at zero.
     */
    private AtomicInteger     immeCount     = new AtomicInteger(CommonUtils2.POOL_SIZE);
    private AtomicInteger delayCount = new AtomicInteger(0);
    /**
     * Read by uploadDelay2: while it is non-zero, only the "uploadDelayContinue" action may start
     * another delay upload chain.
     */
    private AtomicInteger     delaySendingCount     = new AtomicInteger(0);
    /**
     * Each queue is named by appId plus the type name and a suffix of -imme, -delay or -white;
     * getQueue and getPendingCount choose among them.
     */
    private EventCache<Event> immeQueue;
    private EventCache<Event> delayQueue;
    private EventCache<Event> whiteQueue;
    private Worker            executor;

    private ImmFailedCache uploadLimiter;
    /**
     * Delay/Imme Manager
     */
    private EventTaskManager  limiter;

    private CallbackDispatcher listener;
    /**
     * Holds pierce params and trace ids. Trace events get a recording stash; every other type gets
     * an empty one.
     */
    private TraceStash paramStore;

    DataProcessor(AnalyticsContext config, Worker executor, ConfigImpl appConfig, EventAdapter storage,
                  EntityConverter uploader, EventCallback trafficStats, int eventType,
                  CallbackDispatcher listener, Worker storageExecutor) {
        this.config = config;
        this.storage = storage;
        this.uploader = uploader;
        this.trafficStats = trafficStats;
        this.executor = executor;
        this.appConfig = appConfig;
        this.eventType = eventType;
        this.limiter = config.getExecutor();
        // Messages are handled on the config's main looper, so debounced flushes and delayed
        // reports start on that thread rather than on a worker.
        this.handler = new ProcessorHandler(config.getMainLooper());
        this.listener = listener;

        immeQueue = new EventCache<>(appConfig.getAppId(), CommonUtils2.typeToName(eventType) +
                "-imme");
        delayQueue = new EventCache<>(appConfig.getAppId(), CommonUtils2.typeToName(eventType) +
                "-delay");
        whiteQueue = new EventCache<>(appConfig.getAppId(), CommonUtils2.typeToName(eventType) +
                "-white");

        // bgExecutor is the per-type storage worker from the dispatcher, used for storage, merge
        // and result steps; executor is the process-wide shared worker.
        this.bgExecutor = storageExecutor;
        this.uploadLimiter = new ImmFailedCache(appConfig);

        if (Event.EVENT_TYPE_TRACE == eventType) {
            paramStore = new RecordingTraceStash();
        } else {
            paramStore = new EmptyTraceStash();
        }
    }

    private final Worker bgExecutor;

    /**
     * Apps whose config does not match the rule get the no-op warn object; otherwise the config
     * supplies a storage handle for this appId and event type.
     */
    private DataWarns.DataWarnApi buildWarn() {
        DataWarns.DataWarnApi dataWarn = null;
        if (!appConfig.isRuleMatched()) {
            if (DLog.fileLogEnabledAny) {
                DLog.info(TAG, "getDataWarn appId:" + appConfig.getAppId() + ",out of sample, " +
                        "return emptyWarn");
            }
            dataWarn = DataWarns.getNoop();
        } else {
            dataWarn = config.getStorageHandle(appConfig.getAppId(), eventType,
                    appConfig.isRuleMatched());
        }

        return dataWarn;
    }


    /**
     * Pops cached events (popAll flag false) on the shared executor, then stores them on the
     * storage worker. A result whose report type is "limitReport" starts an upload. Shared-report
     * apps use the tracker's static manualReport; others call uploadDelay2 with that action.
     */
    private void flushCacheToDb() {
        TaskChain.obtain(config, this, buildWarn(), new CallbackDispatcher() {
            @Override
            public void dispatchResult(EventResult result) {
                String actName = result.getReportType();
                if ("limitReport".equals(actName)) {
                    if (getAppConfig().isSharedReport()) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.info(TAG, "manualReport from cross report");
                        }
                        VivoSDKTracker.manualReport(getAppConfig().getAppId());
                    } else {
                        uploadDelay2(actName);
                    }
                }
                listener.dispatchResult(result);
            }
        })
                .setName("flushCacheToDb")

                .addTask(limiter.newPopAllCacheTask(false), executor)
                .addTask(limiter.newStorageTask(true), bgExecutor, true)
                .setData("")
                .start();
    }

    @Override
    public int getEventType() {
        return this.eventType;
    }

    @Override
    public Worker getExecutor() {
        return this.executor;
    }

    @Override
    public TraceStash getParamStore() {
        return this.paramStore;
    }

    /**
     * Drops any pending debounced flush so the cache is not flushed again shortly after, then
     * starts the flush chain directly.
     */
    public void flushNow() {
        if (handler.hasMessages(MSG_FLUSH_CACHE)) {
            handler.removeMessages(MSG_FLUSH_CACHE);
        }

        flushCacheToDb();
    }

    /**
     * Runs the same two steps as flushCacheToDb with the flags reversed (popAll true, storage
     * false). Results are only forwarded, with no limitReport follow-up.
     */
    public void flushAllCacheToDb() {
        TaskChain.obtain(config, this, buildWarn(), this.listener)
                .setName("flushAllCacheToDb")

                .addTask(limiter.newPopAllCacheTask(true), executor)
                .addTask(limiter.newStorageTask(false), bgExecutor, true)
                .setData("")
                .start();
    }

    @Override
    public AtomicInteger getDelaySendingCount() {
        return delaySendingCount;
    }

    @Override
    public ImmFailedCache getUploadLimiter() {
        return uploadLimiter;
    }

    /**
     * The dispatcher calls this when total pending memory is over its limit. It takes one batch
     * from the immediate queue and one from the white queue and writes them to storage as a single
     * list, immediate events first. Example: 3 immediate and 2 white events give a list of 5 as
     * chain data.
     */
    public void releaseMem() {
        int immeEventSize = 0;
        List<Event> immeEvents = immeQueue.popBatch();
        if (immeEvents != null && !immeEvents.isEmpty()) {
            immeEventSize += immeEvents.size();
        }
        List<Event> whiteEvents = whiteQueue.popBatch();
        if (whiteEvents != null && !whiteEvents.isEmpty()) {
            immeEventSize += whiteEvents.size();
        }
        // When both batches are null or empty, nothing is written and no chain starts.
        if (immeEventSize <= 0) {
            return;
        }

        List<Event> list = new ArrayList<>(immeEventSize);
        if (immeEvents != null && !immeEvents.isEmpty()) {
            list.addAll(immeEvents);
        }

        if (whiteEvents != null && !whiteEvents.isEmpty()) {
            list.addAll(whiteEvents);
        }

        TaskChain.obtain(config, this, buildWarn(), new CallbackDispatcher() {
            @Override
            public void dispatchResult(EventResult result) {
                String actName = result.getReportType();
                if ("limitReport".equals(actName)) {
                    if (getAppConfig().isSharedReport()) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.info(TAG, "manualReport from cross report");
                        }
                        VivoSDKTracker.manualReport(getAppConfig().getAppId());
                    } else {
                        uploadDelay2(actName);
                    }
                }
                listener.dispatchResult(result);
            }
        })
                .setName("releaseMem")

                .addTask(limiter.newStorageTask(true), bgExecutor, true)
                .setData(list)
                .start();

    }

    /**
     * Returns false when the SDK is not initialized or a delay upload is still sending; returns
     * true once the upload chain has started.
     */
    public boolean triggerManualReport() {
        return uploadDelay2("manualReport");
    }

    @Override
    public EntityConverter getUploaderConfig() {
        return uploader;
    }

    @Override
    public EventAdapter getStorage() {
        return storage;
    }

    @Override
    public ConfigImpl getAppConfig() {
        return appConfig;
    }

    @Override
    public EventCallback getTrafficStats() {
        return trafficStats;
    }

    /**
     * Pops immediate events (again marks a repeat round), merges them, uploads on the upload
     * worker, handles the result and stores what remains. Codes 200 and 201 to 209 start another
     * round with again set to true, so rounds repeat until a different code arrives. For example,
     * 205 repeats while 210 ends the loop.
     */
    private void uploadImmediate(boolean again) {
        TaskChain.obtain(config, this, buildWarn(), new CallbackDispatcher() {
            @Override
            public void dispatchResult(EventResult result) {
                int code = result.getCode();

                if (200 == code ||
                        (code >= 201 &&
                                code <= 209)) {
                    uploadImmediate(true);
                }

                listener.dispatchResult(result);
            }
        })
                .setName("immeUpload")

                .addTask(limiter.newImmEventPopTask(again), executor)
                .addTask(limiter.newImmMergeTask(), bgExecutor)
                .addTask(limiter.newImmUploadTask(), Workers.getUploadWorker(), true)
                .addTask(limiter.newImmResultHandleTask(), bgExecutor, true)
                .addTask(limiter.newStorageTask(false), bgExecutor, true)
                .setData("")
                .start();
    }

    /**
     * Runs on the shared executor, so the callback is invoked on that worker thread. With a null
     * callback the stash is still read, but nothing is delivered.
     */
    public void queryPierceParams(final PierceParamsCallback pierceCallback) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = paramStore.getCommitPierceParams2();
                if (pierceCallback != null) {
                    pierceCallback.onPierceParams(result);
                }
            }
        });
    }

    /**
     * Passes true to getTraceId2 and hands the value to the callback on the executor thread.
     */
    public void queryTraceId(final TraceIdCallback traceCallback) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                String traceId = paramStore.getTraceId2(true);
                if (traceCallback != null) {
                    traceCallback.onTraceId(traceId);
                }
            }
        });
    }

    /**
     * Returns before the stash changes; the key and value are cached later on the executor.
     */
    public void putPierceParam(final String key, final String value) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                paramStore.cacheTraceEvent(key, value);
            }
        });
    }

    /**
     * Type 10 maps to the immediate counter and 11 to the delay counter; any other value also
     * yields the immediate counter.
     */
    @Override
    public AtomicInteger getCounter(int type) {
        switch (type) {
            case 10:
                return immeCount;
            case 11:
                return delayCount;
            default:
                return immeCount;
        }
    }

    /**
     * The white flag takes precedence over type. Without it, type 10 selects the immediate queue
     * and every other type selects the delay queue.
     */
    @Override
    public EventCache<Event> getQueue(int type, boolean white) {
        return white ? whiteQueue : (type == 10 ? immeQueue :
                delayQueue);
    }

    /**
     * Type 10 counts immediate plus white events held in memory, which is the figure the
     * dispatcher sums for its memory limit. Type 11 counts delay events, and any other type
     * returns 0.
     */
    @Override
    public int getPendingCount(int type) {
        switch (type) {
            case 10:
                return immeQueue.getMemSize() + whiteQueue.getMemSize();
            case 11:
                return delayQueue.getMemSize();
            default:
                return 0;
        }
    }

    /**
     * Runs the retry task, sends on the upload worker and finishes on the storage worker; results
     * are forwarded unchanged with no follow-up.
     */
    public void retryUpload() {
        TaskChain.obtain(config, this, buildWarn(), new CallbackDispatcher() {
            @Override
            public void dispatchResult(EventResult result) {
                listener.dispatchResult(result);
            }
        })
                .setName("retry-immeUpload")

                .addTask(limiter.newImmRetryTask(), bgExecutor)
                .addTask(limiter.newImmRetryUploadTask(), Workers.getUploadWorker(), true)
                .addTask(limiter.newImmRetryUploadSendTask(), bgExecutor, true)
                .setData("")
                .start();
    }

    /**
     * Returns false only for a null or empty list. Otherwise it returns true as soon as the
     * forbid-check, init and filter chain has started, before any result is known.
     */
    boolean processEvents(List<Event> events) {
        if (null == events || events.size() == 0) {
            return false;
        }

        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "processEvent() appId "
                    + this.appConfig.getAppId()
                    + ", count: "
                    + events.size()
                    + ", events:" + events);
        }

        TaskChain.obtain(config, this, buildWarn(), new CallbackDispatcher() {
            @Override
            public void dispatchResult(EventResult result) {
                // Code 2000 uploads at once when the network state is known, and otherwise
                // schedules a flush; code 1000 schedules a delayed report and a flush.
                if (2000 == result.getCode()) {
                    if (Channel2.isNetworkKnown()) {
                        uploadImmediate(false);
                    } else {
                        if (!handler.hasMessages(MSG_FLUSH_CACHE)) {
                            handler.sendEmptyMessageDelayed(MSG_FLUSH_CACHE, DELAY_MS);
                        }
                    }
                } else if (1000 == result.getCode()) {

                    // The appId "65" never gets a delayed report here, but it still gets the flush
                    // below.
                    if (!"65".equals(appConfig.getAppId())) {
                        long delayMs = appConfig.getDelayMillis();
                        // A pending message is not replaced, so the first result fixes the time.
                        // Example: with a delay of 60,000 ms, results at 0 s and 30 s give one
                        // report near 60 s, not 90 s.
                        if (!handler.hasMessages(MSG_DELAY_REPORT)) {
                            handler.sendEmptyMessageDelayed(MSG_DELAY_REPORT, delayMs);
                        }
                    }

                    // The same rule applies to the flush: results at 0 ms and 300 ms produce one
                    // flush at about 500 ms.
                    if (!handler.hasMessages(MSG_FLUSH_CACHE)) {
                        handler.sendEmptyMessageDelayed(MSG_FLUSH_CACHE, DELAY_MS);
                    }
                }
                listener.dispatchResult(result);
            }
        })
                .setName("processEvent")
                .addTask(limiter.newCheckForbidTask(), executor)
                .addTask(limiter.newEventInitTask(), executor)
                .addTask(limiter.newFilterTask(), executor)
                .setData(events)
                .start();

        return true;
    }

    /**
     * Starts a delay upload chain that pops delay events, stores them, queries stored events for
     * the action, uploads on the upload worker and updates storage, with the app's upload size as
     * chain data. It returns false without doing anything when the config is not initialized. It
     * also returns false when a delay upload is still sending and the action is not
     * "uploadDelayContinue".
     */
    public boolean uploadDelay2(String action) {
        if (!config.isInitialized()) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "uploadDelay() failed!!! has not setIdentifiers() or " +
                        "setOverseaIdentifiers(), "
                        + "eventType: " + eventType + ", appId: " + appConfig.getAppId());
            }
            return false;
        }

        // delayCnt is used only in the log message below.
        int delayCnt = delayCount.get();

        int delaySendingCnt = getDelaySendingCount().get();

        if (delaySendingCnt != 0 && !"uploadDelayContinue".equals
                (action)) {

            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "uploadDelay , action : " + action
                        + ", appid " + appConfig.getAppId() + " , eventType :  " + eventType + " " +
                        "," +
                        "this action ignore , still has delay sending count :" + delaySendingCnt
                );

            }
            return false;
        }

        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "uploadDelay , action : "
                    + action + ", appid "
                    + appConfig.getAppId() + " , eventType :  " + eventType + " current has delay connection : " + delayCnt);
        }

        TaskChain.obtain(config, this, buildWarn(), new CallbackDispatcher() {
            @Override
            public void dispatchResult(EventResult result) {
                String actName = result.getReportType();
                // A continuation result with code 1001 starts the next round directly; its action
                // name lets it pass the sending-count check.
                if ("uploadDelayContinue".equals(actName)) {
                    if (result.getCode() == 1001) {
                        uploadDelay2("uploadDelayContinue");
                    }
                }
                listener.dispatchResult(result);
            }
        })
                .setName("uploadDelay")
                .addTask(limiter.newDelayEventPopTask(), executor)
                .addTask(limiter.newStorageTask(false), bgExecutor, true)
                .addTask(limiter.newQueryTask(action), bgExecutor, true)
                .addTask(limiter.newDelayUploadTask(action), Workers.getUploadWorker(), true)
                .addTask(limiter.newUpdateStorageTask(action), bgExecutor, true)
                .setData(getAppConfig().getUpSize())
                .start();
        return true;
    }

    /**
     * Called through DataProcessorHost. Removing first keeps at most one MSG_DELAY_UPLOAD queued,
     * and the upload then runs on the handler's looper as "uploadDelaySchedule".
     */
    @Override
    public void scheduleUploadDelay(String action) {
        // 确定发送时，直接remove掉延迟消息，立即执行
        if (handler.hasMessages(MSG_DELAY_UPLOAD)) {
            handler.removeMessages(MSG_DELAY_UPLOAD);
        }
        handler.sendEmptyMessage(MSG_DELAY_UPLOAD);
    }

    public void recordEvent(final String eventName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                paramStore.removeFirstTrace(eventName);
            }
        });
    }

    /**
     * Turns the three scheduled message types into work on the main looper and returns true for
     * them; MSG_IDLE and unknown codes return false.
     */
    private class ProcessorHandler extends NamedHandler<Object> {

        private ProcessorHandler(Looper looper) {
            super(looper);
        }

        @Override
        protected String getName() {
            return "ProcessorHandler";
        }

        @Override
        protected boolean onMessage(int what, Object msg) {
            switch (what) {
                // For a delayed report, shared-report apps go through the tracker's static
                // manualReport and others through uploadDelay2 with action "delayReport".
                case MSG_DELAY_REPORT:
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "delay upload() appId: " + appConfig.getAppId()
                                + ", eventType: " + eventType);
                    }

                    if (getAppConfig().isSharedReport()) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.info(TAG, "manualReport from cross report");
                        }
                        VivoSDKTracker.manualReport(getAppConfig().getAppId());
                    } else {
                        uploadDelay2("delayReport");
                    }
                    return true;

                case MSG_FLUSH_CACHE:
                    flushCacheToDb();
                    return true;

                case MSG_DELAY_UPLOAD:
                    uploadDelay2("uploadDelaySchedule");
                    return true;

                case MSG_IDLE:
                default:
                    break;
            }
            return false;
        }
    }

}
