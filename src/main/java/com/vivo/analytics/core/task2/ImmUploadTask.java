/*
 * Upload step for immediate events. It merges the batch's new events with previously failed
 * entities into one JSON payload and sends it as a batch request tagged with all their event ids.
 * The response and the JSON string are stored in the batch for the next task. An empty event list
 * or a failed JSON build stops the chain and reports CODE_NO_DATA or CODE_NO_JSON_DATA along with
 * the affected events.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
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

public class ImmUploadTask extends CoreTask<UploadBatch, UploadBatch> {
    private static final String TAG = "ImmUploadTask";

    public ImmUploadTask(Recyclable<CoreTask<UploadBatch, UploadBatch>> recyclable) {
        super(recyclable, "v-imm-upload");
    }

    @Override
    protected UploadBatch process(UploadBatch batch) {
        List<EventEntity> failedEvents = batch.getFailedEvents();
        List<Event> dataList = batch.getMergedEvents();

        if (dataList == null || dataList.size() == 0) {
            interrupt();
            // dataList may be null here; it is passed to the result as it is.
            reporter.dispatchResult(EventResult.obtain().configureWithEvents(this.appId, dataList, Callback.CODE_NO_DATA, "event data is null"));
            return null;
        }

        if (DLog.fileLogEnabledAny) DLog.info(TAG, "apply:" + dataList);
        // 提取eventId
        Set<String> ids = new HashSet<>();
        for (Event event : dataList) {
            ids.add(event.getEventId());
        }
        // Failed entities from earlier attempts are sent in the same payload, so their ids are
        // included as well.
        if (failedEvents != null) {
            for (EventEntity entity : failedEvents){
                ids.add(entity.getEventId());
            }
        }

        // Only the first event is checked against the flow-limit whitelist, and that flag applies
        // to the whole request; the list is known to be non-empty at this point.
        boolean configEnabled = EventTags.isInFlowLimitWhite(dataList.get(0));
        final int eventType = eventManager.getEventType();
        JSONObject eventJson = eventManager.getUploaderConfig().buildJson(dataList, failedEvents, appContext.getParams(), eventManager.getAppConfig());

        if (eventJson == null) {
            // 打包失败，构造response
            String msg = "upload failed ! eventType: " + eventType + ", data is null!!!";
            reporter.dispatchResult(EventResult.obtain().configureWithEvents(this.appId, dataList, Callback.CODE_NO_JSON_DATA, msg));
            interrupt();
        } else {
            final String eventJsonStr = eventJson.toString();
            if (DLog.sensitiveEnabled) {
                DLog.debug(TAG, "getEventJson: " + eventJson);
            }
            // 构造网络请求器
            final HttpRequest request = appContext.getSettings().createBatchRequest(eventJsonStr, dataList.size()
                    , eventType, configEnabled
                    , ids, appContext, eventManager.getAppConfig(), eventManager.getTrafficStats());
            HttpResponse result = appContext.getSettings().newCall(request, eventManager.getAppConfig().isRuleMatched()).execute();
            batch.setUploadConfig(result);
            batch.setAppId(eventJsonStr);
        }
        return batch;
    }
}
