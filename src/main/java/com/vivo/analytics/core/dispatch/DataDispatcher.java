/*
 * Routes every per-app call to a DataProcessor kept in a map keyed by appId, creating the
 * processor on first use from a ProcessorProvider. All processors built by one dispatcher share
 * its storage adapter, its converter and its storage worker. Every dispatcher in the process also
 * hands the same static worker to its processors. Each processor reports results through a wrapper
 * callback, which first reacts to certain codes (for example by freeing memory across all
 * processors) and then forwards the result to the provider's listener for that appId. flushCache
 * and isUploadBlocked only look at processors that already exist.
 */
package com.vivo.analytics.core.dispatch;

import android.content.Context;

import com.vivo.analytics.callbacks.CallbackDispatcher;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.converter.ConverterFactory;
import com.vivo.analytics.core.converter.EntityConverter;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventAdapter;
import com.vivo.analytics.core.event2.EventAdapterImpl;
import com.vivo.analytics.core.event2.ImmFailedCache;
import com.vivo.analytics.core.executor.Worker;
import com.vivo.analytics.core.executor.Workers;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataDispatcher {
    private static final String TAG       = "DataDispatcher";
    /**
     * 1024 * 1024 * 3 = 3,145,728; releaseMemoryIfNeeded compares this with the summed type-10
     * pending counts of all processors.
     */
    private static final int    CACHE_LIMIT = 1024 * 1024 * 3;
    /**
     * Static, so one worker serves the processors of every dispatcher in the process; the per-type
     * storage worker is passed to each processor separately.
     */
    private static final Worker sharedExecutor = Workers.newProcessWorker();
    private              int    cacheLimit = CACHE_LIMIT;
    private int type;
    private Map<String, DataProcessor> processors;
    private AnalyticsContext           sdkConfig;
    private EventAdapter               storage;
    private EntityConverter            uploader;
    private Worker                     executor;

    public DataDispatcher(Context context, AnalyticsContext config, int type) {
        this.processors = new ConcurrentHashMap<>(8);
        this.sdkConfig = config;
        this.storage = new EventAdapterImpl(context, config, type);
        this.uploader = ConverterFactory.create(1, type);
        this.executor = Workers.newStorageWorker(type);
        this.type = type;
    }

    /**
     * The provider is used only when the processor is created. Later calls for the same appId
     * reuse that processor and the callback built around the first provider, whatever provider
     * they pass.
     */
    private DataProcessor getProcessor(final String appId, final ProcessorProvider
            provider) {
        DataProcessor processor = this.processors.get(appId);
        if (processor == null) {
            final CallbackDispatcher listener = new CallbackDispatcher() {
                public void dispatchResult(EventResult result) {
                    // Code 2000 may trigger a memory release, and 212 and 213 call the provider's
                    // upload start and end hooks. In every case the result is then forwarded to
                    // whatever listener the provider returns for this appId at that moment.
                    if (2000 == result.getCode()) {
                        releaseMemoryIfNeeded();
                    } else if (212 == result.getCode()) {
                        provider.onUploadStart(appId);
                    } else if (213 == result.getCode()) {
                        provider.onUploadEnd(appId);
                    }

                    provider.getListener(appId).dispatchResult(result);
                }
            };

            processor = new DataProcessor(this.sdkConfig, sharedExecutor, provider
                    .getAppConfig(appId), storage, uploader, provider.getTrafficStats(appId),
                    type, listener, executor);
            this.processors.put(appId, processor);
        }

        return processor;
    }

    public void retryUpload(String appId, ProcessorProvider provider) {
        getProcessor(appId, provider).retryUpload();
    }

    public boolean processEvents(String appId, ProcessorProvider provider,
                                 List<Event> events) {
        return getProcessor(appId, provider).processEvents(events);
    }

    /**
     * Unlike most methods here, an unknown appId does not create a processor, so the call does
     * nothing.
     */
    public void flushCache(String appId) {
        DataProcessor processor = processors.get(appId);
        if (processor != null) {
            processor.flushNow();
        }
    }

    public boolean manualReport(String appId, ProcessorProvider provider) {
        return getProcessor(appId, provider).triggerManualReport();
    }

    /**
     * 内存中待处理的即时事件总量达到上限时，释放各处理器的内存缓存并写入数据库
     */
    private void releaseMemoryIfNeeded() {
        // Sums the immediate and white queue sizes of every processor. Example: pending counts of
        // 2,000,000 and 1,200,000 give 3,200,000, which reaches 3,145,728. Every processor, not
        // just the busiest one, then moves its immediate and white events out of memory.
        int pendingCnt = 0;
        for (DataProcessor processor : processors.values()) {
            pendingCnt += processor.getPendingCount(10);
        }

        if (pendingCnt >= cacheLimit) {
            for (DataProcessor processor : processors.values()) {
                processor.releaseMem();
            }
        }
    }

    public void queryPierceParams(String appId, ProcessorProvider provider, PierceParamsCallback pierceCallback) {
        getProcessor(appId, provider).queryPierceParams(pierceCallback);
    }

    public void queryTraceId(String appId, ProcessorProvider provider, TraceIdCallback traceCallback) {
        getProcessor(appId, provider).queryTraceId(traceCallback);
    }

    public void putPierceParam(String appId, ProcessorProvider provider, String key, String value) {
        getProcessor(appId, provider).putPierceParam(key, value);
    }

    public void recordEvent(String appId, ProcessorProvider provider, String eventName) {
        getProcessor(appId, provider).recordEvent(eventName);
    }

    /**
     * Returns false when no processor exists for the appId or the processor has no limiter;
     * otherwise returns the limiter's isRetryCacheEmpty result.
     */
    public boolean isUploadBlocked(String appId) {
        boolean blocked = false;
        DataProcessor processor = processors.get(appId);
        if (processor != null) {
            ImmFailedCache cache = processor.getUploadLimiter();
            if (cache != null) {
                blocked = cache.isRetryCacheEmpty();
            }
        }

        return blocked;
    }

    public void flushAll() {
        for (DataProcessor processor : processors.values()) {
            processor.flushAllCacheToDb();
        }
    }

    /**
     * Supplies the per-appId objects when a processor is first created, and receives the upload
     * start and end notifications from the wrapper callback.
     */
    public interface ProcessorProvider {
        ConfigImpl getAppConfig(String appId);

        EventCallback getTrafficStats(String appId);

        CallbackDispatcher getListener(String appId);

        void onUploadStart(String appId);

        void onUploadEnd(String appId);
    }
}
