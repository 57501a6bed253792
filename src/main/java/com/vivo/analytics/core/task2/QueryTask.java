/*
 * Gate and query step for delayed uploads. It checks connection slots, identifier state, report
 * blocking, network type and traffic state, and when all pass it loads stored events as an
 * EventSegment for the next task. Each failed check stops the chain and reports a result code
 * through the scheduler. On success it counts one more in-flight delayed send and connection, and
 * when stored events remain it requests another run with the action uploadDelayContinue.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.event2.EventSegment;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.util.CommonUtils2;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.Recyclable;

import java.util.concurrent.atomic.AtomicInteger;

public class QueryTask extends CoreTask<Integer, EventSegment> {
    private static final String TAG = "QueryTask";

    public QueryTask(Recyclable<CoreTask<Integer, EventSegment>> recyclable) {
        super(recyclable, "v-query");
    }

    @Override
    protected EventSegment process(Integer queryCount) {
        EventSegment segment = null;
        final int eventType = eventManager.getEventType();
        final AtomicInteger connections = eventManager.getCounter(11);
        // When the counter fetched with 11 reaches POOL_SIZE it is reset to 0. The task then
        // continues unless a delayed send is in flight or this run is itself a continuation, in
        // which case the chain stops and null is returned.
        if (connections.get() >= CommonUtils2.POOL_SIZE) {
            // can't query, fix value to 0
            connections.set(0);
            boolean canSend = eventManager.getDelaySendingCount().get() != 0 || "uploadDelayContinue".equals(action);
            if (DLog.fileLogEnabledAny) DLog.debug(TAG,
                    "no delay connection can use,  appId: " + this.appId
                            + ", eventType: " + eventType + " , action" + this.action
                            + ", still sending delay count : " + eventManager.getDelaySendingCount().get() + (canSend ? " can not send " : ""));
            if (canSend) {
                interrupt();
                return null;
            }
        }

        if (DLog.fileLogEnabledAny) DLog.info(TAG, "apply():50, appId: " + this.appId + ", eventType: " + eventType);
        // check net work
        int netType = Channel2.getType();
        // A true result from checkEnabled is treated as an interception: the chain stops with
        // CODE_INVAID_INTERCEPT.
        if (appContext.getParams().checkEnabled(eventManager.getAppConfig().getCachedStatus(), eventManager.getAppConfig().isDefaultIdentifiersEnabled())) {
            failWithMessage(this.appId, eventType, "intercept upload data for invalid identifier: ", Callback.CODE_INVAID_INTERCEPT);
        } else if (eventManager.getAppConfig().isReportBlocked()) {
            interrupt();
            String tips = "intercept upload data for disable report: " + appId + "," + eventType;
            reporter.dispatchResult(EventResult.obtain().configureWithType(this.appId, Callback.CODE_DISABLE_UPLOAD, action, tips));
        } else {
            // A true result from either network check stops the chain with CODE_NET_LIMIT; after
            // that, a true isTrafficAllowed stops it with CODE_TRAFFIC_STATUS_LIMITED.
            if (eventManager.getAppConfig().isDelayNetworkAllowed(netType) || eventManager.getAppConfig().isImdNetworkAllowed(netType)) {
                // do limit report
                String message = "limit by netType:" + netType + "," + appId + "," + eventType;
                interrupt();
                reporter.dispatchResult(EventResult.obtain().configureWithType(this.appId, Callback.CODE_NET_LIMIT, action, message));
            } else if (eventManager.getTrafficStats().isTrafficAllowed(0, eventManager.getAppConfig(), netType)) {
                interrupt();
                reporter.dispatchResult(EventResult.obtain().configureWithType(this.appId, Callback.CODE_TRAFFIC_STATUS_LIMITED, action, "upload failed for traffic status limit !"));
            } else {
                // DB_INIT
                DBInitTask initTask = taskFactory.newDBInitTask(eventManager, callback, action);
                initTask.process(50);
                initTask.recycle();

                int totalCount = eventManager.getStorage().getCount(appId);
                boolean fail = false;
                if (totalCount <= 0) {
                    fail = true;
                } else {
                    segment = eventManager.getStorage().queryEventsToReport2(this.appId, 50);
                    // A segment that conflicts with events held by the merge or retry paths is
                    // passed to removeSegment and the chain stops, but the segment is still
                    // returned.
                    if (segment == null || segment.entities == null || segment.entities.isEmpty()) {
                        fail = true;
                    } else if(
                            eventManager.getUploadLimiter().conflictsWithMerge(segment.entities)
                                    || eventManager.getUploadLimiter().conflictsWithRetry(segment.entities)) {
                        interrupt();
                        eventManager.getStorage().removeSegment(appId, segment);
                        if (DLog.fileLogEnabledAny) DLog.debug(TAG, " appId: " + appId + ", eventType: "
                                + eventType + " delayUpload interrupt for imm merge or retry task");
                        return segment;
                    }
                }

                if (fail) {
                    failNullData(this.appId, eventType);
                } else {
                    if (segment.session != null) {
                        eventManager.getUploadLimiter().removeQueried(segment.session.getStatus(), segment.entities);
                    }
                    // Both counters rise once for each successful query; the POOL_SIZE check at
                    // the top reads the second one.
                    int sendingCount = eventManager.getDelaySendingCount().incrementAndGet();
                    connections.getAndIncrement();
                    if (DLog.fileLogEnabledAny) DLog.debug(TAG, " appId: " + appId + ", eventType: "
                            + eventType + " add one delay connection , current connection : " + connections.get() +" , "
                            + sendingCount + " is sending");
                    // For example, 120 stored events with 50 returned leaves 70, so a continuation
                    // request with code 1001 is dispatched.
                    int left = totalCount - segment.entities.size();
                    if (DLog.fileLogEnabledAny) DLog.info(TAG, "query data: " + appId + "," + eventType + ","
                            + segment.entities.size() + " , still has " + left);
                    if (left > 0) {
                        // 还有类型的数据，申请自己
                        reporter.dispatchResult(EventResult.obtain().configureWithType(this.appId, 1001, "uploadDelayContinue", ""));
                    }
                }
            }
        }
        return segment;
    }

    private void failNullData(String appId, int eventType) {
        String message = "null data: " + appId + "," + eventType;
        failWithMessage(appId, eventType, message, Callback.CODE_NO_DATA);
    }

    /**
     * Shared by the identifier and empty-data cases: it stops the chain and reports the given code
     * together with this run's action.
     */
    private void failWithMessage(String appId, int eventType, String message, int code) {
        super.interrupt();
        reporter.dispatchResult(EventResult.obtain().configureWithType(appId, code, action, message));
    }
}
