/*
 * Declares access to the warn_params table of the extra database as annotated methods that each
 * return a Task. Table and column names come from ExtraDbHelper.WarnParamsColumns, so the SQL text
 * follows the schema constants. Unlike EventDao there is no @ParamMarker argument; the app id is
 * an ordinary column filtered through a @ParamFlag value. Rows can be inserted singly or as a
 * list, deleted by app and event, by event alone or by event up to an id, and read in _id order
 * with a limit.
 */
package com.vivo.analytics.core.event2;

import com.vivo.analytics.annotation.MethodInfo;
import com.vivo.analytics.annotation.MethodKey;
import com.vivo.analytics.annotation.MethodValue;
import com.vivo.analytics.annotation.ParamFlag;
import com.vivo.analytics.annotation.ParamIndex;
import com.vivo.analytics.database.Task;

import java.util.List;

public interface WarnParamsDao {


    @MethodKey(key = ExtraDbHelper.WarnParamsColumns.TABLE)
    Task<Integer> insertParam(WarnEntity res);

    @MethodKey(key = ExtraDbHelper.WarnParamsColumns.TABLE)
    Task<Integer> insertParams(List<WarnEntity> res);

    @MethodInfo(group = ExtraDbHelper.WarnParamsColumns.TABLE, action = ExtraDbHelper.WarnParamsColumns.APP_ID + " = ? AND " +
            ExtraDbHelper.WarnParamsColumns.EVENT_ID + " = ?")
    Task<Integer> deleteByAppAndEvent(@ParamFlag String appId, @ParamFlag String eventId);

    /**
     * Matches the event id across every app id.
     */
    @MethodInfo(group = ExtraDbHelper.WarnParamsColumns.TABLE, action = ExtraDbHelper.WarnParamsColumns.EVENT_ID + " = ?")
    Task<Integer> deleteByEventId(@ParamFlag String eventId);

    /**
     * Inclusive cutoff: after reading rows 3 to 8 for an event, passing 8 deletes those rows and
     * any earlier ones but keeps rows inserted later with larger ids.
     */
    @MethodInfo(group = ExtraDbHelper.WarnParamsColumns.TABLE, action = ExtraDbHelper.WarnParamsColumns.EVENT_ID + " = ? AND " +
            ExtraDbHelper.WarnParamsColumns.ID + " <= ?")
    Task<Integer> deleteByEventIdUpTo(@ParamFlag String eventId, @ParamFlag int lastId);

    /**
     * Ascending _id follows insertion order because the key is AUTOINCREMENT.
     */
    @MethodValue(value = "SELECT * FROM " + ExtraDbHelper.WarnParamsColumns.TABLE + " WHERE " +
            ExtraDbHelper.WarnParamsColumns.APP_ID + " = ? AND " +
            ExtraDbHelper.WarnParamsColumns.EVENT_ID + " = ? " +
            "ORDER BY " +
            ExtraDbHelper.WarnParamsColumns.ID + " ASC")
    Task<List<WarnEntity>> queryByAppAndEvent(@ParamFlag String appId, @ParamFlag String eventId, @ParamIndex int limit);

    @MethodValue(value = "SELECT * FROM " + ExtraDbHelper.WarnParamsColumns.TABLE + " WHERE " +
            ExtraDbHelper.WarnParamsColumns.EVENT_ID + " = ? " +
            "ORDER BY " +
            ExtraDbHelper.WarnParamsColumns.ID + " ASC")
    Task<List<WarnEntity>> queryByEventId(@ParamFlag String eventId, @ParamIndex int limit);

}
