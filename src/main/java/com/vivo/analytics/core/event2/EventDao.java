package com.vivo.analytics.core.event2;

import com.vivo.analytics.annotation.MethodInfo;
import com.vivo.analytics.annotation.MethodKey;
import com.vivo.analytics.annotation.MethodName;
import com.vivo.analytics.annotation.MethodValue;
import com.vivo.analytics.annotation.ParamFlag;
import com.vivo.analytics.annotation.ParamIndex;
import com.vivo.analytics.annotation.ParamMarker;
import com.vivo.analytics.database.Task;

import java.util.List;

interface EventDao {

    @MethodValue(value = "SELECT * FROM event WHERE data_type = 2 AND _id >= ? ORDER BY _id ASC")
    Task<List<EventEntity>> querySessionHeads(@ParamMarker String arg, @ParamFlag int arg2, @ParamIndex int arg3);

    /**
     * Both bounds are exclusive: with 10 and 20, rows 11 to 19 are returned.
     */
    @MethodValue(value = "SELECT * FROM event WHERE data_type = 1 AND _id > ?  AND _id < ?  ORDER BY _id ASC")
    Task<List<EventEntity>> queryEventsBetween(@ParamMarker String arg, @ParamFlag int arg2, @ParamFlag int arg3, @ParamIndex int arg4);

    /**
     * Returns the newest row by _id; queryOldest returns the oldest.
     */
    @MethodValue(value = "SELECT * FROM event ORDER BY _id DESC LIMIT 1")
    Task<EventEntity> queryNewest(@ParamMarker String arg);

    @MethodValue(value = "SELECT * FROM event ORDER BY _id ASC LIMIT 1")
    Task<EventEntity> queryOldest(@ParamMarker String arg);

    @MethodValue(value = "SELECT COUNT(*) FROM event WHERE data_type = 1")
    Task<Integer> countEvents(@ParamMarker String arg);

    @MethodValue(value = "SELECT COUNT(*) FROM event")
    Task<Integer> countAll(@ParamMarker String arg);

    @MethodName
    Task<Throwable> createTable(@ParamMarker String arg);

    @MethodInfo(action = "_id = ?", group = "event")
    Task<Integer> deleteById(@ParamMarker String arg, @ParamFlag int arg2);

    @MethodKey(key = "event")
    Task<List<EventEntity>> insertAll(@ParamMarker String arg, List<EventEntity> arg2);

    @MethodKey(key = "event")
    Task<EventEntity> insert(@ParamMarker String arg, EventEntity arg2);

    /**
     * Inclusive range delete of data_type 1 rows, unlike the exclusive range select above.
     */
    @MethodInfo(action = "data_type = 1 AND _id >= ? AND _id <= ?", group = "event")
    Task<Integer> deleteByRange(@ParamMarker String arg, @ParamFlag int arg2, @ParamFlag int arg3);

    /**
     * Deletes rows whose parent_id points at a row that no longer exists; a parent_id of -1
     * appears to mean no parent and is kept.
     */
    @MethodInfo(action = "parent_id NOT IN ( SELECT _id FROM event ) AND parent_id != -1", group = "event")
    Task<Integer> deleteOrphans(@ParamMarker String arg);

    @MethodInfo(action = "(SELECT COUNT(*) FROM event) >= ?", group = "event")
    @Deprecated
    Task<Integer> deleteAllWhenOverflow(@ParamMarker String arg, @ParamFlag int arg2);

    @MethodInfo(action = "data_type NOT IN ( 2, 1)", group = "event")
    Task<Integer> deleteUnknownType(@ParamMarker String arg);

    @MethodInfo(action = "created_at <= ?", group = "event")
    Task<Integer> deleteOverdueEvents(@ParamMarker String arg, @ParamFlag long arg2);

    /**
     * Deletes every row older than the first data_type 2 row; if no such row exists the subquery
     * yields NULL and nothing matches.
     */
    @MethodInfo(action = "_id < (SELECT _id FROM event WHERE data_type = 2 ORDER BY _id ASC LIMIT 1)", group = "event")
    Task<Integer> deleteBeforeFirstSession(@ParamMarker String arg);

    @MethodValue(value = "SELECT * FROM event WHERE data_type = 1 ORDER BY _id ASC")
    Task<List<EventEntity>> queryEvents(@ParamMarker String arg, @ParamIndex int arg2);

    @MethodValue(value = "SELECT * FROM event WHERE data_type = 1 AND parent_id = ?  AND _id > ? ORDER BY _id ASC")
    Task<List<EventEntity>> queryEventsOfSession(@ParamMarker String arg, @ParamFlag int arg2, @ParamFlag int arg3, @ParamIndex int arg4);

    @MethodInfo(extra = "_id", group = "event")
    Task<Integer> delete(@ParamMarker String arg, EventEntity arg2);

    @MethodInfo(extra = "_id", group = "event")
    Task<Integer> delete(@ParamMarker String arg, List<EventEntity> arg2);

    /**
     * No action is given, so this presumably removes every row in the event table.
     */
    @MethodInfo(group = "event")
    Task<Integer> deleteAll(@ParamMarker String arg);
}
