/*
 * Keeps one SQLite event table per appId for a single event type and hands its rows out in upload
 * segments. prepare2 must run for an appId before the other methods, because it creates the table,
 * cleans it, inserts the default session row and creates the DualIndexQueue that the segment
 * methods look up. queryEventsToReport2 takes segments from the queue's secondary side or from the
 * database and puts them in the primary side. removeSegment moves a segment back to the secondary
 * side for a later retry, and deleteSegment removes its rows for good. The counts map tracks
 * stored events that are not held by an uploading segment.
 */
package com.vivo.analytics.core.event2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.database.CursorRecord;
import com.vivo.analytics.database.DaoProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventAdapterImpl implements EventAdapter {
    private static final String TAG = "EventAdapterImpl";
    private final Context context;
    private final EventDao dao;
    private final int eventType;
    /**
     * Per appId, the id that getStatus() gave for the default session row inserted by prepare2, or
     * -1; having a key here is what isPrepared checks.
     */
    private Map<String, Integer> startIds = new HashMap(8);
    /**
     * Per appId, the number of stored events not held by a primary segment. recordEvent and
     * takeEvents raise it, and deletes and queryEventsToReport2 lower it.
     */
    private Map<String, Integer> counts = new HashMap(8);
    /**
     * Per appId, true when the oldest row is not of data type 2 and has an empty event id, so rows
     * stored before the first head are sent first.
     */
    private Map<String, Boolean> hasLeftover = new HashMap(8);
    /**
     * Per appId, the primary side holds segments being uploaded and the secondary side holds
     * returned segments waiting to be reloaded.
     */
    private Map<String, DualIndexQueue> uploadingSegments = new HashMap(8);

    public EventAdapterImpl(Context context, AnalyticsContext acontext, int eventType) {
        this.context = context;
        this.eventType = eventType;
        DaoProvider daoProvider = acontext.getNetwork();
        // The factory lets the dao build a pooled EventEntity for each cursor row; the provider's
        // base URL serves as the database name.
        this.dao = createDao(daoProvider, acontext.getDeviceInfo(), eventType, daoProvider.getBaseUrl(), new CursorRecord.Factory() {
            @Override
            public CursorRecord create() {
                return EventEntity.obtain();
            }
        });
    }

    @Override
    public int prepare2(String appId, EventEntity defaultSession, ConfigImpl config) {
        this.dao.createTable(appId).execute();
        int count = this.dao.countAll(appId).execute().intValue();
        int deleteCount = 0;
        int limitSize = config.getMaxSize();
        if (limitSize > 0 && count >= limitSize) {
            deleteCount = this.dao.deleteAll(appId).execute().intValue();
        }
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "deleteAllWhenOverflow() delete count: " + deleteCount + ", call count: " + count + ", maxSize: " + limitSize);
        }
        // Rows created before now minus the expiration span are deleted.
        long validTime = System.currentTimeMillis() - config.getDataExpirationMillis();
        deleteCount = this.dao.deleteOverdueEvents(appId, validTime).execute().intValue();
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "deleteOverdueEvents() count: " + deleteCount);
        }
        deleteCount = this.dao.deleteUnknownType(appId).execute().intValue();
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "deleteUnknownType() count: " + deleteCount);
        }
        EventEntity sessionLatest = this.dao.queryNewest(appId).execute();
        // The newest row has data type 2 and no row follows it, so it is deleted before another
        // such row is inserted after it.
        if (sessionLatest != null && sessionLatest.getDataType() == 2) {
            deleteCount = this.dao.deleteById(appId, sessionLatest.getStatus()).execute().intValue();
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "deleteById() count: " + deleteCount);
            }
        }
        if (config.isForbid()) {
            deleteCount = this.dao.deleteAll(appId).execute().intValue();
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "deleteAll() of appId: " + appId + ", count: " + deleteCount);
            }
        }
        // The count is taken before the default session row is inserted.
        setCount(appId, this.dao.countEvents(appId).execute().intValue());
        EventEntity session = this.dao.insert(appId, defaultSession).execute();
        int startId = session != null ? session.getStatus() : -1;
        EventEntity first = this.dao.queryOldest(appId).execute();
        boolean hasLeftover = false;
        // The oldest row is not a type-2 head and has no event id, so events exist before any head
        // and queryEventsFromDb returns them first.
        if (first != null && first.getDataType() != 2 && TextUtils.isEmpty(first.getEventId())) {
            hasLeftover = true;
        }
        this.hasLeftover.put(appId, Boolean.valueOf(hasLeftover));
        this.uploadingSegments.put(appId, new DualIndexQueue());
        this.startIds.put(appId, Integer.valueOf(startId));
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "event adapter prepare() of appId: " + appId + ", eventType: " + this.eventType);
        }
        // The passed entity goes back to the pool, so callers must not use defaultSession after
        // this call.
        defaultSession.returnToPool();
        return startId;
    }

    @Override
    public int getStartId(String appId) {
        if (isPrepared(appId)) {
            return this.startIds.get(appId).intValue();
        }
        return -1;
    }

    @Override
    public int getCount(String appId) {
        if (this.counts.containsKey(appId)) {
            return this.counts.get(appId).intValue();
        }
        return 0;
    }

    /**
     * Re-reads a cached segment's rows, with the bounds widened by one on each side and at most
     * segment.count rows. For example, firstId 10 and lastId 19 query between 9 and 20. It returns
     * null when the segment is invalid or none of its rows remain, and the caller then queries
     * afresh.
     */
    private EventSegment reloadSegment(String appId, EventSegment cacheSegment) {
        if (cacheSegment != null && cacheSegment.isValid()) {
            int minId = Math.max(-1, cacheSegment.firstId - 1);
            int maxId = Math.min(cacheSegment.lastId + 1, Integer.MAX_VALUE);
            List<EventEntity> events = (List) this.dao.queryEventsBetween(appId, minId, maxId, cacheSegment.count).execute();
            if (events.size() > 0) {
                return EventSegment.create(cacheSegment.session, events, cacheSegment.deleted);
            }
        }
        return null;
    }

    @Override
    public int deleteEvents(String appId, List<EventEntity> events) {
        int count = this.dao.delete(appId, events).execute().intValue();
        if (count > 0) {
            addCount(appId, -count);
        }
        return count;
    }

    @Override
    public int deleteEvent(String appId, EventEntity event) {
        int count = this.dao.delete(appId, event).execute().intValue();
        if (count > 0) {
            addCount(appId, -count);
        }
        return count;
    }

    @Override
    public int removeSegment(String appId, EventSegment segment) {
        int count = 0;
        if (segment != null && segment.isValid()) {
            count = segment.count;
            boolean removed = this.uploadingSegments.get(appId).removePrimary(segment);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "removeUploadingSegment() result: " + removed);
            }
            if (removed) {
                boolean added = this.uploadingSegments.get(appId).addSecondary(segment);
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "addToCacheSegments() result: " + added);
                }
            }
            addCount(appId, count);
        }
        return count;
    }

    private void setCount(String appId, int count) {
        this.counts.put(appId, Integer.valueOf(count));
    }

    private int addCount(String appId, int delta) {
        // An appId with no entry starts from 0, so a delete before prepare2 can make the count
        // negative.
        int value = this.counts.containsKey(appId) ? this.counts.get(appId).intValue() : 0;
        Map map = this.counts;
        int updated = value + delta;
        map.put(appId, Integer.valueOf(updated));
        return updated;
    }

    @Override
    public boolean isPrepared(String appId) {
        return this.startIds.containsKey(appId);
    }

    @Override
    public int recordEvent(String appId, EventEntity event) {
        EventEntity entity = this.dao.insert(appId, event).execute();
        if (entity != null) {
            return addCount(appId, 1);
        }
        return getCount(appId);
    }

    @Override
    public List<EventEntity> takeEvents(String appId, List<EventEntity> entities) {
        List<EventEntity> events = (List) this.dao.insertAll(appId, entities).execute();
        if (events != null) {
            addCount(appId, events.size());
        }
        return events;
    }

    @Override
    public EventSegment queryEventsToReport2(String appId, int limit) {
        EventSegment value = this.uploadingSegments.get(appId).pollSecondary();
        if (value != null) {
            value = reloadSegment(appId, value);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "queryEventsToReport() from cache, result: " + value);
            }
        }
        if (value == null) {
            value = queryEventsFromDb(appId, this.uploadingSegments.get(appId).peekPrimaryMax(), limit, 0);
        }
        if (value != null && value.hasEntities()) {
            boolean added = this.uploadingSegments.get(appId).addPrimary(value);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "addToUploadingSegments() result: " + added);
            }
            if (added) {
                addCount(appId, -value.count);
            }
        }
        return value;
    }

    /**
     * Builds the next segment after prev. The third argument of EventSegment.create marks a
     * segment that reaches the end of its head's rows; deleteSegment later removes that head.
     */
    private EventSegment queryEventsFromDb(String appId, EventSegment prev, int limit, int retryCount) {
        int prevId = -1;
        // With no prev, the search starts at -1. When prev reached its end, it starts after
        // prev.lastId, skipping the finished head. Otherwise it starts at prev's head id, so that
        // head is found again and continued.
        int afterId = prev != null ? prev.deleted ? prev.lastId : prev.session != null ? prev.session.getStatus() : -1 : -1;
        if (prev != null) {
            prevId = prev.lastId;
        }
        // Only the first two heads returned are used.
        List<EventEntity> heads = (List) this.dao.querySessionHeads(appId, afterId, 2).execute();
        if (heads.size() <= 0) {
            return null;
        }
        boolean leftover = false;
        if (this.hasLeftover.containsKey(appId)) {
            Boolean objectLeftover = this.hasLeftover.get(appId);
            if (objectLeftover != null) {
                leftover = objectLeftover.booleanValue();
            }
        }
        if (heads.size() > 0 && leftover) {
            EventEntity firstEvent = heads.get(0);
            int firstId = firstEvent.getStatus();
            // Leftover rows lie before the first head. For example, prevId -1 and firstId 5 read
            // rows between -1 and 5; if prevId is already at or past firstId, the lower bound
            // falls back to -1.
            int lastId = prevId < firstId ? prevId : -1;
            List<EventEntity> events = (List) this.dao.queryEventsBetween(appId, lastId, firstId, limit).execute();
            if (events.size() > 0) {
                return EventSegment.create(firstEvent, events, false);
            }
        }
        // With a following head, the first head's rows are bounded by the second head's id, so the
        // segment can be known to end there.
        if (heads.size() > 1) {
            List<EventEntity> sessionEvents;
            EventEntity first = heads.get(0);
            EventEntity second = heads.get(1);
            // One extra event tells whether this segment reaches the end of the session.
            int queryLimit = limit;
            if (limit >= 0) {
                queryLimit = limit + 1;
            }
            // A head with no event id selects by id range from the larger of its own id and
            // prevId; otherwise the dao selects rows of that session after prevId.
            if (TextUtils.isEmpty(first.getEventId())) {
                int sessionId = first.getStatus();
                sessionEvents = (List) this.dao.queryEventsBetween(appId, Math.max(sessionId, prevId), second.getStatus(), queryLimit).execute();
            } else {
                sessionEvents = (List) this.dao.queryEventsOfSession(appId, first.getStatus(), prevId, queryLimit).execute();
            }
            boolean tail = false;
            // A head with no rows is deleted and the search repeats, at most five times. After
            // that an empty segment marked as ending is returned.
            if (sessionEvents.size() <= 0 && retryCount < 5) {
                int deleteCount = this.dao.deleteById(appId, first.getStatus()).execute().intValue();
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "deleteById() count: " + deleteCount);
                }
                return queryEventsFromDb(appId, prev, limit, retryCount + 1);
            } else if (queryLimit != limit && sessionEvents.size() > limit) {
                sessionEvents.remove(sessionEvents.size() - 1);
            } else {
                tail = true;
            }
            return EventSegment.create(first, sessionEvents, tail);
        } else if (heads.size() > 0) {
            EventEntity onlySession = heads.get(0);
            List<EventEntity> lastEvents;
            if (TextUtils.isEmpty(onlySession.getEventId())) {
                int sessionId = onlySession.getStatus();
                lastEvents = (List) this.dao.queryEventsBetween(appId, Math.max(sessionId, prevId), Integer.MAX_VALUE, limit).execute();
            } else {
                lastEvents = (List) this.dao.queryEventsOfSession(appId, onlySession.getStatus(), prevId, limit).execute();
            }
            if (lastEvents.size() > 0) {
                return EventSegment.create(onlySession, lastEvents, false);
            }
        }
        return null;
    }

    @Override
    public int deleteSegment(String appId, EventSegment segment) {
        int count = 0;
        if (segment != null) {
            if (segment.isValid()) {
                int minId = Math.min(segment.firstId, segment.lastId);
                int maxId = Math.max(segment.firstId, segment.lastId);
                count = this.dao.deleteByRange(appId, minId, maxId).execute().intValue();
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "deleteByRange() count: " + count);
                }
            }
            boolean removed = this.uploadingSegments.get(appId).removePrimary(segment);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "removeUploadingSegment() result: " + removed);
            }
            if (segment.deleted && !this.uploadingSegments.get(appId).containsInBoth(segment.session)) {
                int deleteCount = this.dao.deleteById(appId, segment.session.getStatus()).execute().intValue();
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "deleteById() count: " + deleteCount);
                }
            }
            segment.returnToPool();
        }
        return count;
    }

    private EventDao createDao(DaoProvider daoProvider, AppConfig config, int eventType, String dbName, CursorRecord.Factory factory) {
        // Each known event type gets its own helper; any other type yields a null dao.
        switch (eventType) {
            case Event.EVENT_TYPE_TRACE:
                return daoProvider.createWithAdapter(EventDao.class, new EventDbHelpers.DataReportDbHelper(this.context, dbName, config), factory);
            case Event.EVENT_TYPE_SINGLE:
                return daoProvider.createWithAdapter(EventDao.class, new EventDbHelpers.SingleEventDbHelper(this.context, dbName, config), factory);
            case Event.EVENT_TYPE_MONITOR:
                return daoProvider.createWithAdapter(EventDao.class, new EventDbHelpers.MonitorEventDbHelper(this.context, dbName, config), factory);
            case Event.EVENT_TYPE_WARN:
                return daoProvider.createWithAdapter(EventDao.class, new EventDbHelpers.SelfDataDbHelper(this.context, dbName, config), factory);
        }
        return null;
    }
}
