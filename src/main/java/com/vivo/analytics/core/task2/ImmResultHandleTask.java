/*
 * Handles the HTTP response of an immediate upload batch. A missing response only interrupts the
 * chain. An OK response interrupts the chain, records the success and data cost, and tells the
 * upload limiter that the upload succeeded. Any other response gets a network or server error
 * code, is reported to the limiter as a failure, and triggers an immediate-upload-failed result. A
 * pooled CacheAssistCallback is passed to the limiter in both cases, and a final result carrying
 * the merged events and the chosen code follows. The merged events are returned.
 */
package com.vivo.analytics.core.task2;

import android.text.TextUtils;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.dispatch.DataProcessorHost;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventAdapter;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.event2.ImmFailedCache;
import com.vivo.analytics.core.event2.UploadBatch;
import com.vivo.analytics.core.http.HttpResponse;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.util.Recyclable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmResultHandleTask extends CoreTask<UploadBatch,List<Event>>{

    private static final String TAG7 = "ImmFailedStorageTask";

    ImmResultHandleTask(Recyclable<CoreTask<UploadBatch,List<Event>>> recyclable) {
        super(recyclable,"v-"+"imm-result");
    }

    @Override
    protected List<Event> process(UploadBatch raw) {
            // getUploadConfig holds the HTTP response of the batch, which is null if none is
            // attached.
            HttpResponse response = raw.getUploadConfig();
            List<Event> events = raw.getMergedEvents();
            List<EventEntity> failedEvents = raw.getFailedEvents();
            // The batch's appId is used only as the data in messages. The callback is keyed on the
            // task's appId.
            String cacheKey = raw.getAppId();
            int eventType = eventManager.getEventType();
            if (response == null) {
                interrupt();
            } else {
                int code = Callback.CODE_UPLOAD_SUCCEED;
                String data = null;

                // The callback is taken before branching and goes back to the pool right after the
                // limiter call returns, ready for the next obtain.
                CacheAssistCallback callback = CacheAssistCallback.obtain(appId,eventManager);
                if (response.isOk()){
                    // Only a successful upload stops the chain. After a failure, the events are
                    // passed on.
                    interrupt();
                    uploadPolicy.addSuccess(events.size(),1).save();
                    if (response.resultCode != 1 && response.resultCode > -1) {
                        uploadPolicy.addDataCost((long)response.getTotalBytes(),10).save();
                    }

                    data = buildMessage("upload successfully! ",eventType,cacheKey);
                    eventManager.getUploadLimiter().onUploadSuccess(failedEvents,callback);
                } else {
                    if (!response.isSuccess()) {
                        data = buildMessage("has occurred a network exception! ",eventType,cacheKey);
                        // This is the same mapping as the delayed path: the network error code
                        // plus 200.
                        code = response.error.getCode() + 200;
                    } else {
                        data = buildMessage("server return exception! ",eventType, cacheKey);
                        code = Callback.CODE_NET_SERVER_EXCEPTION;
                    }
                    //普通事件failed
                    eventManager.getUploadLimiter().onUploadFailed(failedEvents,callback);
                    reporter.dispatchResult(EventResult.obtain().configure(appId, Callback.CODE_IMM_UPLOAD_FAIL,"实时埋点上报失败"));
                }
                callback.recycle();

                // This result is dispatched for both outcomes and carries the merged events.
                reporter.dispatchResult(EventResult.obtain().configureWithEvents(
                        appId, events, code, data));
            }
            return events;
    }

    /**
     * Works like DelayUploadTask's buildMessage, except that the data field here holds the cache
     * key rather than a request body.
     */
    private String buildMessage(String message,int eventType,String jsonData) {
        if (DLog.sensitiveEnabled && !TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject object = new JSONObject();
                object.put("msg",message);
                object.put("eventType",eventType);
                object.put("data",jsonData);
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return message;
            }
        } else {
            return message;
        }
    }

    /**
     * A pooled UploadCallback that carries a storage host and a cache key. reset clears both
     * fields, so an idle pooled instance holds no references.
     */
    private static class CacheAssistCallback extends Recyclable.RecyclableBase<CacheAssistCallback> implements ImmFailedCache.UploadCallback{
        @Override
        protected void reset() {
            context = null;
            cacheKey = null;
        }

        private static final Recyclable<CacheAssistCallback> POOL = new Recyclable<CacheAssistCallback>(2,"CacheAssistCallback",new Recyclable.RecyclableFactory() {
            public CacheAssistCallback newInstance() {
                return new CacheAssistCallback();
            }

            @Override
            public Object create() {
                return newInstance();
            }
        });
        private DataProcessorHost context;
        CacheAssistCallback(){}
        private String cacheKey;
        /**
         * The host and key are set only when the pool returns an instance.
         */
        public static CacheAssistCallback obtain(String cacheKey,DataProcessorHost context) {
            CacheAssistCallback callback = POOL.acquire();
            if(callback != null) {
                callback.context = context;
                callback.cacheKey = cacheKey;
            }
            return callback;
        }

        public void recycle() {
            POOL.release(this);
        }

        @Override
        public void onResult(boolean isSucceed, List<EventEntity> failedEvents) {
            // A null list skips deletion. Scheduling depends only on isSucceed.
            if(failedEvents != null) {
                EventAdapter adapter = context.getStorage();
                adapter.deleteEvents(cacheKey,failedEvents);
            }
            //定时器触发
            if(isSucceed) {
                context.scheduleUploadDelay("uploadDelaySchedule");
            }
        }
    }
}
