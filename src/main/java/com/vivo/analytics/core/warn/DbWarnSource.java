/*
 * Base for warning sources whose records live in a database table keyed by event id. save hands
 * the source to the shared WarnEmitter, which turns it into a WarnEntity through toEntity on its
 * own thread. pollEvents later reads those rows back, has the subclass map them to Events, and can
 * delete what it read. Subclasses supply that mapping and the params string.
 */
package com.vivo.analytics.core.warn;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.WarnEntity;
import com.vivo.analytics.core.log.DLog;

import java.util.Collections;
import java.util.List;

/**
 * Description:     警告类事件数据库持久实现
 */
public abstract class DbWarnSource implements WarnSource {

    private static final String TAG = "DBWarn";

    private final WarnEmitter emitter;

    private final boolean persistent;

    private final String eventId;

    private final String tableName;

    /**
     * The appId argument is kept in the field eventId and the eventId argument in tableName;
     * toEntity and pollEvents read the fields in those roles.
     */
    protected DbWarnSource(WarnEmitter emit, boolean persist, String appId, String eventId) {
        emitter = emit;
        persistent = persist;
        this.eventId = appId;
        tableName = eventId;
    }

    /**
     * Only queues the work, so true means it was posted, not that it reached the database.
     */
    @Override
    public final boolean save() {
        return emitter.save(this);
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Takes a pooled entity; whoever inserts it releases it afterwards.
     */
    public final WarnEntity toEntity() {
        WarnEntity entity = WarnEntity.obtain();
        entity.setAppId(eventId);
        entity.setEventId(tableName);
        entity.setWarnParams(getType());
        return entity;
    }

    @Override
    public List<Event> pollEvents(boolean delete) {
        // At most QUERY_LIMIT (1000) rows come back per call, so a larger backlog needs several
        // polls.
        List<WarnEntity> entities = emitter.queryEntities(tableName);
        List<Event> events = null;
        if (entities.size() > 0) {
            // Events are built before the entities are released below, so the conversion never
            // reads a released entity.
            events = toEvents(entities);
            if (delete) {
                // countEvents deletes the rows for this event id up to the last one read (rows
                // come in _id order) and returns how many went; a mismatch only logs.
                if (emitter.countEvents(this.tableName, entities.get(entities.size() - 1).getStatus()) != entities.size()) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "post() & query entity & delete entity failed!!");
                    }
                }
                for (WarnEntity e : entities) {
                    e.release();
                }
            }
        }
        // Never returns null; no rows gives an immutable empty list.
        return events == null ? Collections.<Event>emptyList() : events;
    }

    protected abstract List<Event> toEvents(List<WarnEntity> entities);

    protected abstract String getType();

}
