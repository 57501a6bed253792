/*
 * Applies the result of a delayed upload to storage: a locked segment is deleted and its count
 * recorded in uploadPolicy, otherwise removeSegment is called on it.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.event2.EventSegment;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.Recyclable;

/**
 * update or delete an {@link EventSegment} in storage.
 */
public class UpdateStorageTask extends CoreTask<EventSegment, Object> {
    private static final String TAG = "UpdateStorageTask";
    /**
     * One shared sentinel returned from every call, whatever storage reported.
     */
    private static final Object DONE = new Object();

    UpdateStorageTask(Recyclable<CoreTask<EventSegment, Object>> pool) {
        super(pool, "v-update");
    }

    @Override
    protected Object process(EventSegment args) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "apply:" + (args != null ? args.entities : "@null"));
        }
        if (args != null) {
            boolean del;
            String action;
            int count;

            // The assignment also records which branch ran, for the count check below.
            if (del = args.isLocked()) {
                action = "delete";
                count = eventManager.getStorage().deleteSegment(appId, args);
            } else {
                action = "update";
                count = eventManager.getStorage().removeSegment(appId, args);
            }

            if (count > 0) {
                if (del) {
                    // Recorded only for deletes that touched at least one row.
                    uploadPolicy.addDelete(count).save();
                }
            } else if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, action + " data failed!! ");
            }

            // Runs once per non-null segment, even when storage reported zero rows; a null segment
            // leaves the counter unchanged.
            int remainCount = eventManager.getDelaySendingCount().decrementAndGet();
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "delay upload finished ,Decrement one sending delay , current : " + remainCount);
            }
        }
        return DONE;
    }
}
