/*
 * First step of the immediate-retry chain: takes the pending retry events from the upload limiter
 * and wraps them in a new UploadBatch for the upload step. With none pending it stops the chain
 * and returns null, so no later step runs.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.event2.UploadBatch;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.Recyclable;

import java.util.List;

public class ImmRetryTask extends CoreTask<String, UploadBatch> {
    private static final String TAG = "ImmRetryTask";

    public ImmRetryTask(Recyclable<CoreTask<String, UploadBatch>> token) {
        super(token, "v-retry-imme");
    }

    @Override
    protected UploadBatch process(String param) {
        // The String parameter is not read; the events come only from the limiter.
        List<EventEntity> retryEvents = eventManager.getUploadLimiter().takeRetryEvents();
        UploadBatch batch = null;
        if (retryEvents != null && retryEvents.size() != 0) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "retry events size = " + retryEvents.size());
            }
            batch = new UploadBatch();
            batch.setRetryEvents(retryEvents);
        } else {
            interrupt();
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "retry events is empty!!!!");
            }
        }
        return batch;
    }
}
