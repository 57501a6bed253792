/*
 * Declares access to the event table as annotated methods that each return a Task, with the SQL or
 * WHERE text carried in the annotation and the @ParamFlag arguments filling its ? placeholders in
 * order. Rows with data_type 2 act as parents: data_type 1 rows point at them through parent_id,
 * as queryEventsOfSession and deleteOrphans show. The limit argument has no placeholder in the SQL
 * text.
 */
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

    /**
     * Returns data_type 2 rows starting at fromId inclusive, oldest first.
     */
    @MethodValue(value = "SELECT * FROM event WHERE data_type = 2 AND _id >= ? ORDER BY _id ASC")
    Task<List<EventEntity>> querySessionHeads(@ParamMarker String appId, @ParamFlag int fromId, @ParamIndex int limit);

    /**
     * Both bounds are exclusive: afterId=10 and beforeId=20 return data_type 1 rows with _id 11 to
     * 19.
     */
    @MethodValue(value = "SELECT * FROM event WHERE data_type = 1 AND _id > ?  AND _id < ?  ORDER BY _id ASC")
    Task<List<EventEntity>> queryEventsBetween(@ParamMarker String appId, @ParamFlag int afterId, @ParamFlag int beforeId, @ParamIndex int limit);

    /**
     * Returns the newest row by _id; queryOldest returns the oldest.
     */
    @MethodValue(value = "SELECT * FROM event ORDER BY _id DESC LIMIT 1")
    Task<EventEntity> queryNewest(@ParamMarker String appId);

    @MethodValue(value = "SELECT * FROM event ORDER BY _id ASC LIMIT 1")
    Task<EventEntity> queryOldest(@ParamMarker String appId);

    /**
     * Counts only data_type 1 rows, while countAll counts every row.
     */
    @MethodValue(value = "SELECT COUNT(*) FROM event WHERE data_type = 1")
    Task<Integer> countEvents(@ParamMarker String appId);

    @MethodValue(value = "SELECT COUNT(*) FROM event")
    Task<Integer> countAll(@ParamMarker String appId);

    @MethodName
    Task<Throwable> createTable(@ParamMarker String appId);

    @MethodInfo(action = "_id = ?", group = "event")
    Task<Integer> deleteById(@ParamMarker String appId, @ParamFlag int id);

    @MethodKey(key = "event")
    Task<List<EventEntity>> insertAll(@ParamMarker String appId, List<EventEntity> events);

    @MethodKey(key = "event")
    Task<EventEntity> insert(@ParamMarker String appId, EventEntity event);

    /**
     * Both ends inclusive and limited to data_type 1, so data_type 2 rows inside the range
     * survive.
     */
    @MethodInfo(action = "data_type = 1 AND _id >= ? AND _id <= ?", group = "event")
    Task<Integer> deleteByRange(@ParamMarker String appId, @ParamFlag int fromId, @ParamFlag int toId);

    /**
     * Removes rows whose parent row is gone; a parent_id of -1 marks a row with no parent and
     * keeps it.
     */
    @MethodInfo(action = "parent_id NOT IN ( SELECT _id FROM event ) AND parent_id != -1", group = "event")
    Task<Integer> deleteOrphans(@ParamMarker String appId);

    /**
     * The condition tests the whole table's row count, not each row: if the total is at least
     * maxCount every row matches, otherwise none.
     */
    @MethodInfo(action = "(SELECT COUNT(*) FROM event) >= ?", group = "event")
    @Deprecated
    Task<Integer> deleteAllWhenOverflow(@ParamMarker String appId, @ParamFlag int maxCount);

    /**
     * Only rows of types 1 and 2 survive.
     */
    @MethodInfo(action = "data_type NOT IN ( 2, 1)", group = "event")
    Task<Integer> deleteUnknownType(@ParamMarker String appId);

    /**
     * Inclusive cutoff, so a row created exactly at validTime is deleted too.
     */
    @MethodInfo(action = "created_at <= ?", group = "event")
    Task<Integer> deleteOverdueEvents(@ParamMarker String appId, @ParamFlag long validTime);

    /**
     * Drops every row older than the first data_type 2 row; with no such row the subquery yields
     * NULL, the comparison is never true and nothing is deleted.
     */
    @MethodInfo(action = "_id < (SELECT _id FROM event WHERE data_type = 2 ORDER BY _id ASC LIMIT 1)", group = "event")
    Task<Integer> deleteBeforeFirstSession(@ParamMarker String appId);

    @MethodValue(value = "SELECT * FROM event WHERE data_type = 1 ORDER BY _id ASC")
    Task<List<EventEntity>> queryEvents(@ParamMarker String appId, @ParamIndex int limit);

    /**
     * Returns the children of one parent that come after afterId, exclusive.
     */
    @MethodValue(value = "SELECT * FROM event WHERE data_type = 1 AND parent_id = ?  AND _id > ? ORDER BY _id ASC")
    Task<List<EventEntity>> queryEventsOfSession(@ParamMarker String appId, @ParamFlag int sessionId, @ParamFlag int afterId, @ParamIndex int limit);

    @MethodInfo(extra = "_id", group = "event")
    Task<Integer> delete(@ParamMarker String appId, EventEntity event);

    @MethodInfo(extra = "_id", group = "event")
    Task<Integer> delete(@ParamMarker String appId, List<EventEntity> events);

    @MethodInfo(group = "event")
    Task<Integer> deleteAll(@ParamMarker String appId);
}
