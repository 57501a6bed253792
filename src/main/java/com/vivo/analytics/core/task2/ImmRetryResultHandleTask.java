/*
 * Final step of the immediate-retry chain: it inspects the HTTP response that the upload step
 * stored in the batch and records the outcome. On success it counts the retried events (and, for
 * some result codes, their bytes) against the traffic policy, then tells the upload limiter. On
 * failure it reports a retry failure through the scheduler and tells the limiter. A pooled
 * CacheAssistCallback is handed to those limiter calls, and its onResult can schedule a delayed
 * upload and delete events from storage.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.dispatch.DataProcessorHost;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.event2.ImmFailedCache;
import com.vivo.analytics.core.event2.UploadBatch;
import com.vivo.analytics.core.http.HttpResponse;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.util.Recyclable;

import java.util.List;

public class ImmRetryResultHandleTask extends CoreTask<UploadBatch, UploadBatch> {
    private static final String TAG = "ImmRetryResultHandleTask";

    ImmRetryResultHandleTask(Recyclable<CoreTask<UploadBatch, UploadBatch>> pool) {
        super(pool, "v-retry-imme");
    }

    @Override
    protected UploadBatch process(UploadBatch param) {
        HttpResponse connection = param.getUploadConfig();
        List<EventEntity> retryEvents = param.getRetryEvents();
        String appId = param.getAppId();
        int eventType = eventManager.getEventType();
        CacheAssistCallback callback = CacheAssistCallback.obtain(this.appId, eventManager);
        // No response was stored by the upload step: the chain stops and no counters or limiter
        // callbacks are touched.
        if (connection == null) {
            if (DLog.fileLogEnabledAny) DLog.debug(TAG, "response is exception!!!,interrupt");
            interrupt();
        } else {
            if (connection.isOk()) {
                uploadPolicy.addSuccess(retryEvents.size(), 1).save();
                // Byte cost is recorded only when the result code is not 1 and is at least 0; for
                // example, code 0 or 2 records bytes, while 1 or -1 does not.
                if (connection.resultCode != 1 && connection.resultCode > -1) {
                    uploadPolicy.addDataCost(connection.getTotalBytes(), 10).save();
                }
                eventManager.getUploadLimiter().onRetryUploadSuccess(retryEvents, callback);
                if (DLog.fileLogEnabledAny) DLog.debug(TAG, "retry events upload success!");
            } else {
                reporter.dispatchResult(EventResult.obtain().configure(this.appId, Callback.CODE_RETRY_FAIL, "重试上报失败"));
                eventManager.getUploadLimiter().onRetryUploadFailed(retryEvents, callback);
                if (DLog.fileLogEnabledAny) DLog.debug(TAG, "retry events upload failure!!!");
            }
        }
        // Returned to its pool on every path, including the null-response one, once the limiter
        // calls have returned.
        callback.recycle();
        return param;
    }

    /**
     * Pooled upload callback that binds an app id and an event manager for the limiter's result,
     * so the limiter needs no reference to this task.
     */
    private static class CacheAssistCallback extends Recyclable.RecyclableBase<CacheAssistCallback>
            implements ImmFailedCache.UploadCallback {
        private static final Recyclable<CacheAssistCallback> pool =
                new Recyclable<>(2, "CacheAssistCallback",
                        new Recyclable.RecyclableFactory<CacheAssistCallback>() {
                            @Override
                            public CacheAssistCallback create() {
                                return new CacheAssistCallback();
                            }
                        });

        private DataProcessorHost manager;
        private String appId;

        CacheAssistCallback() {
        }

        /**
         * Returns null when the pool yields no instance; the fields are set only on a non-null
         * instance.
         */
        public static CacheAssistCallback obtain(String appId, DataProcessorHost manager) {
            CacheAssistCallback callback = pool.acquire();
            if (callback != null) {
                callback.manager = manager;
                callback.appId = appId;
            }
            return callback;
        }

        @Override
        protected void reset() {
            manager = null;
            appId = null;
        }

        public void recycle() {
            pool.release(this);
        }

        /**
         * An overflow schedules a delayed upload, and a non-null event list is deleted from
         * storage for the bound app id; both can happen in the same call.
         */
        @Override
        public void onResult(boolean retryOverflow, List<EventEntity> events) {
            if (retryOverflow) {
                manager.scheduleUploadDelay("uploadDelaySchedule");
            }
            if (events != null){
                manager.getStorage().deleteEvents(appId, events);
            }
        }
    }
}
