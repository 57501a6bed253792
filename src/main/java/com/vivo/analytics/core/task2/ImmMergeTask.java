/*
 * Packs a popped list of immediate events into an UploadBatch, together with the failed entities
 * that the upload limiter hands over. One upload can then carry both. A null or empty list
 * interrupts the chain, reports CODE_NO_DATA and yields null.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.event2.UploadBatch;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.util.Recyclable;

import java.util.List;

public class ImmMergeTask extends CoreTask<List<Event>,UploadBatch> {

    private static final String TAG6 = "ImmMergeTask";

    public ImmMergeTask(Recyclable<CoreTask<List<Event>, UploadBatch>> recyclable) {
        super(recyclable,"v-"+"imme-merge");
    }

    @Override
    protected UploadBatch process(List<Event> raw) {
        if (raw == null || raw.size() == 0) {
            interrupt();
            EventResult result = EventResult.obtain().configureWithEvents(appId,raw,Callback.CODE_NO_DATA,"event data is null");
            reporter.dispatchResult(result);
            return null;
        } else {
            UploadBatch batch = new UploadBatch();
            // takeMergeEvents is not called when there are no new events, so no failed entities
            // are taken in that case.
            List<EventEntity> failed = eventManager.getUploadLimiter().takeMergeEvents();
            batch.setMergedEvents(raw);
            batch.setFailedEvents(failed);
            return batch;
        }
    }
}
