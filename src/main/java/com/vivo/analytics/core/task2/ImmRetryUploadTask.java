/*
 * Upload step of the immediate-retry chain. It serializes the batch's retry events, together with
 * a session entity, into JSON and builds a batch HTTP request tagged with their event ids. It
 * executes that request synchronously on this task's Worker and stores the response and the JSON
 * string in the batch for the result-handling step. Empty input or a failed JSON build stops the
 * chain and reports a result code through the scheduler instead.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.event2.UploadBatch;
import com.vivo.analytics.core.http.HttpRequest;
import com.vivo.analytics.core.http.HttpResponse;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.util.Recyclable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ImmRetryUploadTask extends CoreTask<UploadBatch, UploadBatch> {
    private static final String TAG = "ImmRetryUploadTask";

    ImmRetryUploadTask(Recyclable<CoreTask<UploadBatch, UploadBatch>> pool) {
        super(pool, "v-retry-imme");
    }

    @Override
    protected UploadBatch process(UploadBatch param) {
        List<EventEntity> retryEvents = param.getRetryEvents();
        if (retryEvents != null && retryEvents.size() != 0) {
            if (DLog.fileLogEnabledAny) DLog.debug(TAG, "retryCache size = " + retryEvents.size());

            // The event ids go into createBatchRequest; duplicate ids collapse in the set.
            Set<String> ids = new HashSet<>();
            if (retryEvents != null) {
                for (EventEntity event : retryEvents) {
                    ids.add(event.getEventId());
                }
            }
            final int eventType = eventManager.getEventType();
            EventEntity entity = eventManager.getUploaderConfig().convertSession(appContext.getParams()
                    , eventManager.getAppConfig());
            JSONObject eventJson =
                    eventManager.getUploaderConfig().buildEntityJson(retryEvents, entity, appContext.getParams(), eventManager.getAppConfig());
            if (eventJson == null) {
                reporter.dispatchResult(EventResult.obtain().configure(this.appId, Callback.CODE_NO_JSON_DATA, "Retry upload failed !!!, Retry data is null!!!"));
                interrupt();
            } else {
                final String eventJsonStr = eventJson.toString();
                if (DLog.sensitiveEnabled) {
                    DLog.debug(TAG, "getEventJson: " + eventJson);
                }
                // configEnabled is passed as false here, whereas ImmUploadTask derives it from the
                // first event's tags.
                final HttpRequest request = appContext.getSettings().createBatchRequest(eventJsonStr, retryEvents.size(), eventType, false, ids, appContext, eventManager.getAppConfig(), eventManager.getTrafficStats());
                // execute blocks this Worker until the call returns; ImmRetryResultHandleTask then
                // checks the response with isOk.
                HttpResponse result = appContext.getSettings().newCall(request, eventManager.getAppConfig().isRuleMatched()).execute();
                param.setUploadConfig(result);
                // The JSON string is stored through setAppId.
                param.setAppId(eventJsonStr);
            }
        } else {
            interrupt();
            reporter.dispatchResult(EventResult.obtain().configure(this.appId, Callback.CODE_NO_DATA, "retry event data is null"));
            if (DLog.fileLogEnabledAny) DLog.debug(TAG, "retryCache is empty!!!!");
            // Returns null after interrupt; run then finds no successor and finishes the chain.
            return null;
        }
        return param;
    }
}
