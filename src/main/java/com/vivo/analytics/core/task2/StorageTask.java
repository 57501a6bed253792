/*
 * Persists a batch of events. It runs database initialization inline, converts each event into an
 * entity using the storage's current start id, and passes all the entities to storage in one call.
 * Entities of events not tagged for delayed upload also go to the upload limiter's failed-event
 * cache, while delayed ones are returned to their pool afterwards. It reports a save result, and a
 * limitReport request when limited is set and storage is at its configured maximum, then returns
 * the number of input events.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.Recyclable;

import java.util.ArrayList;
import java.util.List;

public class StorageTask extends CoreTask<List<Event>, Integer> {
    /**
     * Set by the caller; reset clears it along with the three entity lists, which are reused
     * across pooled runs.
     */
    boolean limited = false;
    private static final String TAG = "StorageTask";
    private final List<EventEntity> allEntities = new ArrayList<>();
    private final List<EventEntity> cacheEntities = new ArrayList<>();
    private final List<EventEntity> delayEntities = new ArrayList<>();

    StorageTask(Recyclable<CoreTask<List<Event>, Integer>> pool) {
        super(pool, "v-storage");
    }

    /**
     * Returns each entity to its pool and empties the list so that the same list can be refilled
     * on the next run.
     */
    private void releaseEvents(List<EventEntity> entities) {
        for (EventEntity entity : entities) {
            entity.returnToPool();
        }
        entities.clear();
    }

    @Override
    protected void reset() {
        super.reset();
        limited = false;
        allEntities.clear();
        cacheEntities.clear();
        delayEntities.clear();
    }

    @Override
    protected Integer process(List<Event> events) {
        if (DLog.fileLogEnabledAny) DLog.info(TAG, "apply:" + events);

        if (events == null || events.size() == 0) {
            // Null or empty input returns 0 without touching storage; run still passes 0 to any
            // successor.
            return 0;
        }

        // DB_INIT
        DBInitTask initTask = taskFactory.newDBInitTask(eventManager, callback, action);
        initTask.process(events);
        initTask.recycle();

        // buildInsertData
        final int lastId = eventManager.getStorage().getStartId(appId);
        for (Event e : events) {
            EventEntity entity = eventManager.getUploaderConfig().convertEvent(e, lastId, appContext.getParams(), eventManager.getAppConfig());
            allEntities.add(entity);
            if (!EventTags.isDelayUpload(e)) {
                if (DLog.fileLogEnabledAny) DLog.debug(TAG, "imm failed event add to cache: " + e);
                cacheEntities.add(entity);
            } else {
                delayEntities.add(entity);
            }
        }
        if (DLog.fileLogEnabledAny) {
            for (int i = 0; i < allEntities.size(); i++) {
                DLog.debug(TAG, "SQL_INSERT_11111 mAppId:" + appId + " index: " + i + " EventEntity:" + allEntities.get(i));
            }
        }

        // The size of the returned list is used as failed below; a null list counts as 0.
        List<EventEntity> failList = eventManager.getStorage().takeEvents(appId, allEntities);

        int failed = 0;
        if (failList != null) {
            failed = failList.size();
        }

        int totalCount = eventManager.getStorage().getCount(appId);

        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "insert event of count: " + failed);
        }

        // For example, 10 entities with a returned list of 7 give 3, which is passed to
        // addWriteFailed.
        int failCount = allEntities.size() - failed;
        if (failCount > 0) {
            uploadPolicy.addWriteFailed(failCount);
        }

        int maxEvents = eventManager.getAppConfig().getMaxSize();
        // All three must hold: limited is set, the stored count is at or above getMaxSize, and the
        // network type is known.
        if (limited && totalCount >= maxEvents && Channel2.isNetworkKnown()) {
            String msg = null;
            if (DLog.fileLogEnabledAny) msg = "storage totalCount = " + totalCount + ", upload data";
            reporter.dispatchResult(EventResult.obtain().configureWithType(this.appId, 300, "limitReport", msg));
        }

        // The code is 301 when the returned list is empty or null, and 300 otherwise.
        int code = failed <= 0 ? 301 : 300;
        String msg = failed > 0 ? "save data success!" : "save events data failed ! ";
        reporter.dispatchResult(EventResult.obtain().configureWithEvents(this.appId, events, code, msg));

        // cacheEntities are handed to the limiter and are not returned to the pool here; only
        // delayEntities are released.
        eventManager.getUploadLimiter().cacheFailedEvents(cacheEntities);
        releaseEvents(delayEntities);
        return events.size();
    }
}
