/*
 * Queues warning sources onto one Looper thread and writes them to the warning-params table. save
 * and saveAll post messages. On that thread, persistent sources gather in cachedEvents and go to
 * the database in one batch when a flush message fires, at least FLUSH_DELAY_MS after the latest
 * save; non-persistent sources are inserted at once. cachedEvents is touched only inside the
 * handler, so it needs no locking as long as all work goes through these messages. Reads and
 * deletes (queryEntities, countEvents) run directly on the caller's thread.
 */
package com.vivo.analytics.core.warn;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.analytics.core.event2.WarnEntity;
import com.vivo.analytics.core.event2.WarnParamsDao;
import com.vivo.analytics.core.task.NamedHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description:     警告类事件分发者
 */
public final class WarnEmitter {

    private static final String TAG = "WarnEmitter";

    private static final long FLUSH_DELAY_MS = TimeUnit.SECONDS.toMillis(10);

    private static final int QUERY_LIMIT = 1000;

    private static final int MSG_INIT = 0;

    private static final int MSG_SAVE_ONE = 1;

    private static final int MSG_SAVE_LIST = 2;

    private static final int MSG_FLUSH = 3;

    /**
     * Holds the first WarnEmitter ever built; later instances do not replace it.
     */
    @Deprecated
    private static WarnEmitter instance = null;

    private final Handler handler;

    private final WarnParamsDao dbManager;

    /**
     * Persistent sources waiting for the next MSG_FLUSH; read and cleared only on the handler's
     * thread.
     */
    private List<DbWarnSource> cachedEvents = new ArrayList<>();

    public WarnEmitter(WarnParamsDao dbManager, Looper looper) {
        this.dbManager = dbManager;
        handler = new EmitterHandler(looper);
        if (null == instance) {
            instance = this;
        }
    }

    public void cancelFlush() {
        if (handler.hasMessages(MSG_FLUSH)) {
            handler.removeMessages(MSG_FLUSH);
        }
    }

    @Deprecated
    public static WarnEmitter getInstance() {
        return instance;
    }

    /**
     * Replaces any pending delayed flush with one that runs as soon as the queue reaches it.
     */
    @Deprecated
    public boolean flushNow() {
        if (handler.hasMessages(MSG_FLUSH)) {
            handler.removeMessages(MSG_FLUSH);
        }
        Message.obtain(handler, MSG_FLUSH, null).sendToTarget();
        return true;
    }

    /**
     * Posts the source and returns true right away; the insert's result stays on the handler
     * thread.
     */
    public boolean save(DbWarnSource eve) {
        Message.obtain(handler, MSG_SAVE_ONE, eve).sendToTarget();
        return true;
    }

    public boolean saveAll(List<DbWarnSource> events) {
        Message.obtain(handler, MSG_SAVE_LIST, events).sendToTarget();
        return true;
    }

    /**
     * Despite the name, this deletes the rows for eventId up to lastId and returns the deleted
     * count.
     */
    public int countEvents(String eventId, int lastId) {
        return dbManager.deleteByEventIdUpTo(eventId, lastId).execute();
    }

    /**
     * Returns the result of Handler.sendMessageDelayed, which is false when the looper has quit.
     */
    public boolean flushDelayed(long delay) {
        if (handler.hasMessages(MSG_FLUSH)) {
            // 警告频繁时会在{@code FLUSH_DELAY_MS}内反复重置延迟任务, 数据可能延迟发送
            handler.removeMessages(MSG_FLUSH);
        }
        Message message = Message.obtain(handler, MSG_FLUSH, null);
        return handler.sendMessageDelayed(message, delay);
    }

    /**
     * Rows for one event id, capped at QUERY_LIMIT; the raw cast turns the DAO result into
     * WarnEntity items.
     */
    public List<WarnEntity> queryEntities(String eventId) {
        return (List) dbManager.queryByEventId(eventId, QUERY_LIMIT).execute();
    }

    private class EmitterHandler extends NamedHandler<Object> {

        public EmitterHandler(Looper looper) {
            super(looper);
        }

        @Override
        protected boolean isTimed() {
            return false;
        }

        @Override
        protected String getName() {
            return "CacheHandler";
        }

        @Override
        protected boolean onMessage(int event, Object msg) {
            boolean ret = false;
            switch (event) {
                case MSG_SAVE_ONE:
                    // Persistent sources wait in the cache and push the flush back another 10 s.
                    // Others are written now, and their pooled entity is released straight after
                    // the insert.
                    DbWarnSource eve = (DbWarnSource) msg;
                    if (eve.isPersistent()) {
                        ret = cachedEvents.add(eve);
                        flushDelayed(FLUSH_DELAY_MS);
                    } else {
                        WarnEntity entity = eve.toEntity();
                        // An insert result below 0 counts as failure.
                        ret = dbManager.insertParam(entity).execute() >= 0;
                        entity.release();
                    }
                    break;
                case MSG_SAVE_LIST:
                    List<DbWarnSource> events = (List) msg;
                    List<WarnEntity> dbCache = null;
                    // ret turns true once a persistent source is cached, and only then is a flush
                    // scheduled; the batch insert below then overwrites ret with its own result.
                    // Example: two persistent sources and one non-persistent source cache two
                    // entries, schedule a flush, and insert one row.
                    for (DbWarnSource ev : events) {
                        if (ev.isPersistent()) {
                            ret = cachedEvents.add(ev);
                        } else {
                            if (dbCache == null) {
                                dbCache = new ArrayList<>(events.size());
                            }
                            dbCache.add(ev.toEntity());
                        }
                    }
                    if (ret) {
                        flushDelayed(FLUSH_DELAY_MS);
                    }
                    if (dbCache != null && dbCache.size() > 0) {
                        ret = dbManager.insertParams(dbCache).execute() >= 0;
                        deleteEntities(dbCache);
                    }
                    break;
                case MSG_FLUSH:
                    if (cachedEvents == null || cachedEvents.size() <= 0) {
                        break;
                    }
                    // Copying and clearing first leaves the cache empty for the next batch even if
                    // the insert fails; those sources are not inserted again.
                    List<DbWarnSource> cache = new ArrayList<>(cachedEvents);
                    cachedEvents.clear();
                    List<WarnEntity> entities = new ArrayList<>(cache.size());
                    for (DbWarnSource eve2 : cache) {
                        entities.add(eve2.toEntity());
                    }
                    ret = dbManager.insertParams(entities).execute() >= 0;
                    deleteEntities(entities);
                    break;
                default:
                    break;

            }
            return ret;
        }

        /**
         * Returns each entity to its pool after a batch insert; no database rows are touched.
         */
        private void deleteEntities(List<WarnEntity> entities) {
            for (WarnEntity entity : entities) {
                entity.release();
            }
        }

    }

}
