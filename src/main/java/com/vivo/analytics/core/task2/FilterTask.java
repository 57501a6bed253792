/*
 * Sorts prepared events into the delay cache or one of two immediate caches, and records counts in
 * the upload policy. Delayed-upload events go to the delay cache without any checks. Immediate
 * events are checked, in order, for identifier validity, report blocking, network type with
 * encrypt mode, and traffic status. Blocked events are dispatched with a result code and sent to
 * the delay cache. Afterwards at most one result is sent for each cache kind, and the valid and
 * invalid totals are added separately.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.core.event2.EventCache;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.Recyclable;

import java.util.List;

/**
 * 过滤策略仅针对immediate事件
 * */
public class FilterTask extends CoreTask<List<Event>,Object> {
    private static final String TAG5 = "FilterTask";
    FilterTask(Recyclable<CoreTask<List<Event>,Object>> recyclable) {
        super(recyclable,"v-" + "filter");
    }

    /**
     * Puts each event into exactly one cache. Intercepted or delayed events go to delayCache. The
     * rest go to immeCacheC (the white queue) when the event is flow-limit white, and to immeCache
     * otherwise. raw is returned unchanged.
     */
    @Override
    protected List<Event> process(List<Event> raw) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG5, "Chain appId: " + appId + ", events:" + raw);
        }
        EventCache<Event> delayCache = eventManager.getQueue(11,false);
        EventCache<Event> immeCacheC = eventManager.getQueue(10,true);
        EventCache<Event> immeCache = eventManager.getQueue(10,false);

        int invalidCount = 0;
        int validCount = 0;
        for(Event event1 : raw) {
            boolean interceptAtMoment = false;
            if (!EventTags.isDelayUpload(event1)) {
                //immediate
                //校验标识符是否有效
                AnalyticsParams host = appContext.getParams();
                // A true result from checkEnabled sends the event to the delay cache with
                // CODE_INVALID_UDID.
                if (host.checkEnabled(eventManager.getAppConfig().getCachedStatus(),eventManager.getAppConfig().isDefaultIdentifiersEnabled())) {
                    interceptAtMoment = true;
                    EventResult result = EventResult.obtain()
                            .configureWithEvent(appId,event1,Callback.CODE_INVALID_UDID,
                            "intercept upload for invalid identifier:"+appId+","+eventManager.getEventType());
                    reporter.dispatchResult(result);
                    invalidCount++;
                } else if (!eventManager.getAppConfig().isReportBlocked()) {
                    //未禁网
                    if (!(Channel2.getType() != 1 && !EventTags.isFlowLimitWhite(event1))) {
                        validCount++;
                    } else if (EventTags.checkEncryptMode(event1,Channel2.getType(),eventManager.getAppConfig().getNetType())) {
                        interceptAtMoment = true;
                        invalidCount++;
                        EventResult result = EventResult.obtain().configureWithEvent(appId,event1,Callback.CODE_NET_LIMIT,
                                "net limit! curNetType:"+Channel2.getType()+","+appId+","+eventManager.getEventType());
                        reporter.dispatchResult(result);
                    } else if (eventManager.getTrafficStats().isTrafficAllowed(1,eventManager.getAppConfig(),Channel2.getType())) {
                        interceptAtMoment = true;
                        invalidCount++;
                        EventResult result = EventResult.obtain().configureWithEvent(appId,event1,Callback.CODE_TRAFFIC_STATUS_LIMITED,
                                "upload failed for traffic status limit !");
                        reporter.dispatchResult(result);
                    } else {
                        validCount++;
                    }
                } else {
                    invalidCount++;
                    interceptAtMoment = true;
                    EventResult result = EventResult.obtain().configureWithEvent(appId,event1,Callback.CODE_DISABLE_UPLOAD,
                            "disable report data :"+appId+","+eventManager.getEventType());
                    reporter.dispatchResult(result);
                }
            } else {
                // Delayed-upload events skip every check and always count as invalid.
                invalidCount++;
                interceptAtMoment = true;
            }
            int paramLen = EventTags.getParamLength(event1);
            if (interceptAtMoment) {
                delayCache.add(event1, paramLen);
            } else if (EventTags.isFlowLimitWhite(event1)) {
                immeCacheC.add(event1,paramLen);
            } else {
                immeCache.add(event1,paramLen);
            }
        }
        // These are counts of whole caches, not only of events added in this run. A result can
        // therefore fire for events left over from earlier batches.
        if(delayCache.getCount() > 0) {
            EventResult result = EventResult.obtain().configure(appId,1000,"event in delay cache");
            reporter.dispatchResult(result);
        }
        if(immeCacheC.getCount() > 0 || immeCache.getCount() > 0) {
            EventResult result = EventResult.obtain().configure(appId,2000,"event in immediate cache");
            reporter.dispatchResult(result);
        }
        // Valid events are recorded with second argument 1 and invalid ones with 0. Each call
        // saves separately.
        if (validCount > 0) {
            uploadPolicy.addCreate(validCount,1).save();
        }
        if (invalidCount > 0) {
            uploadPolicy.addCreate(invalidCount,0).save();
        }
        return raw;
    }
}
