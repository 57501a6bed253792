/*
 * Uploads one event segment over HTTP and reports the outcome. It collects the ids of entities
 * with origin type 10, builds one JSON body from the entities and the session, and creates and
 * executes a report request. handleResult then locks the segment only when the response is both
 * successful and OK, and unlocks it otherwise. It dispatches a result with the matching code, and
 * on success it adds to the upload policy counters. A null segment interrupts the chain and
 * decrements the delay-sending counter.
 */
package com.vivo.analytics.core.task2;

import android.text.TextUtils;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.event2.EventSegment;
import com.vivo.analytics.core.http.HttpRequest;
import com.vivo.analytics.core.http.HttpResponse;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.util.Recyclable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayUploadTask extends CoreTask<EventSegment,EventSegment> {
    private static final String TAG3 = "DelayUploadTask";

    DelayUploadTask(Recyclable<CoreTask<EventSegment,EventSegment>> recyclable) {
        super(recyclable,"v-"+"delay-upload");
    }

    @Override
    protected EventSegment process(EventSegment raw) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG3, "apply:" + raw + ", " + eventManager.getEventType());
        }
        if (raw != null) {
            List<EventEntity> entities = raw.entities;
            // The HashSet removes duplicate ids. Only entities with origin type 10 contribute, and
            // the set goes to createReportRequest.
            Set<String> ids = new HashSet<String>();
            for(EventEntity entity1 : entities) {
                if (entity1.getOriginType() == 10) {
                    ids.add(entity1.getEventId());
                }
            }

            ConfigImpl appConfig = eventManager.getAppConfig();
            int eventType = eventManager.getEventType();
            JSONObject data = eventManager.getUploaderConfig().buildEntityJson(entities, raw.session, appContext.getParams(), appConfig);
            if (data != null) {
                String dataStr = data.toString();
                HttpRequest request = appContext.getSettings().createReportRequest(dataStr, raw.count, eventType, false, ids, appContext, eventManager.getAppConfig(), eventManager.getTrafficStats());
                // execute() runs on the current worker and blocks until a response arrives.
                // isRuleMatched is passed to newCall alongside the request.
                HttpResponse response = appContext.getSettings().newCall(request, eventManager.getAppConfig().isRuleMatched()).execute();
                handleResult(response,eventType,dataStr,entities,raw);
            } else {
                // No request is sent when the JSON cannot be built. The segment is left unlocked
                // and the chain is not interrupted.
                raw.setLocked(false);
                String data1 = null;
                if (DLog.fileLogEnabledAny) {
                    data1 = "null json data! eventType:" + eventType;
                }
                EventResult result = EventResult.obtain().configureWithType(appId,Callback.CODE_NO_JSON_DATA,action,data1);
                reporter.dispatchResult(result);
            }
        } else {
            interrupt();
            // In this task, this null-segment path is the only place the delay-sending counter is
            // decremented.
            int result = eventManager.getDelaySendingCount().decrementAndGet();
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG3, "segment is null ,Decrement one sending delay , current : " + result);
            }
            // Unlike the null-JSON path above, this message is always set, whether or not logging
            // is on.
            EventResult result1 = EventResult.obtain().configureWithType(appId,Callback.CODE_NO_JSON_DATA,action,"null json data!");
            reporter.dispatchResult(result1);
        }
        return raw;
    }

    /**
     * There are three outcomes. A response that is not successful is a network failure, reported
     * as the error code plus 200, so error code 5 becomes 205. A successful response that is not
     * OK is a server exception. Only a response that is both successful and OK counts as an upload
     * success, and only that case locks the segment and updates the policy.
     */
    private void handleResult(HttpResponse response,int eventType,String requestJson,List<EventEntity> entities,EventSegment segment) {
        boolean success = false;
        if (!response.isSuccess()) {
            segment.setLocked(false);
            String data = buildMessage("has occurred a network exception! ",eventType,requestJson);
            EventResult result = EventResult.obtain().configureWithType(appId,response.error.getCode()+200,action,data);
            reporter.dispatchResult(result);
        } else {
            if (DLog.fileLogEnabledAny) {
                DLog.info(TAG3, response.toString());
            }
            if (!response.isOk()) {
                segment.setLocked(false);
                String data = buildMessage("server return exception! ",eventType,requestJson);
                EventResult result = EventResult.obtain().configureWithType(appId,Callback.CODE_NET_SERVER_EXCEPTION,action,data);
                reporter.dispatchResult(result);
            } else {
                success = true;
                segment.setLocked(true);
                String data = buildMessage("upload data successfully!!",eventType,requestJson);
                EventResult result = EventResult.obtain().configureWithType(appId,Callback.CODE_UPLOAD_SUCCEED,action,data);
                reporter.dispatchResult(result);
            }
        }
        if (success) {
            // The second argument is 0 here, while the immediate path in ImmResultHandleTask
            // passes 1.
            uploadPolicy.addSuccess(entities.size(),0).save();
            // Data cost is recorded only when resultCode is 0 or above and not 1. For example, -1
            // and 1 are skipped, while 0 and 2 are recorded.
            if (response.resultCode != 1 && response.resultCode > -1) {
                uploadPolicy.addDataCost((long)response.getTotalBytes(),0).save();
            }
        }
    }
    /**
     * The request JSON goes into a result only when sensitive logging is on and the JSON is
     * non-empty. It is then wrapped with the message and eventType in a JSON object. In every
     * other case, including a JSONException, the plain message is returned.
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
}
