/*
 * Manages the SQLite event tables for one event type, one table per appId, named "event" plus a
 * suffix. onCreate builds the current schema, which has marks and pt_v columns, except for the
 * warn event type. onDowngrade drops the tables and rebuilds. upgradeToGdpr adds any missing
 * columns to every existing event table. Subclasses supply the database name and version.
 */
package com.vivo.analytics.core.event2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.FbeUtil;
import com.vivo.analytics.database.BaseTableHelper;
import com.vivo.analytics.database.CloseUtils;

import java.util.List;

abstract class EventDBHelper extends BaseTableHelper {
    private static final String TAG = "EventDBHelper";
    private final int eventType;

    /**
     * Column and table names shared by the table SQL and the upgrade code.
     */
    interface EventColumns {
        String COL_CREATED_AT = "created_at";
        String COL_DATA = "data";
        String COL_DATA_SIZE = "data_size";
        String COL_DATA_TYPE = "data_type";
        String COL_EVENT_ID = "event_id";
        String COL_ID = "_id";
        String COL_MARKS = "marks";
        String COL_ORIGIN_TYPE = "origin_type";
        String COL_PARENT_ID = "parent_id";
        String COL_PT_V = "pt_v";
        String TABLE_NAME = "event";
    }

    interface EventTableSql {
        /**
         * The %s placeholder takes the table suffix; V2 differs from V1 only by the marks and pt_v
         * columns, both defaulting to 0.
         */
        String CREATE_TABLE_SQL_V1 = "CREATE TABLE IF NOT EXISTS event%s (  _id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT , data TEXT NOT NULL , parent_id INTEGER DEFAULT -1 , data_type INTEGER DEFAULT 1 , origin_type INTEGER , created_at INTEGER NOT NULL , data_size INTEGER )";
        String CREATE_TABLE_SQL_V2 = "CREATE TABLE IF NOT EXISTS event%s (  _id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT , data TEXT NOT NULL , parent_id INTEGER DEFAULT -1 , data_type INTEGER DEFAULT 1 , origin_type INTEGER , created_at INTEGER NOT NULL , data_size INTEGER , marks INTEGER DEFAULT 0 , pt_v INTEGER DEFAULT 0 )";
    }

    /**
     * A LIMIT 0 query returns the column names without any rows. Any throwable yields false, so
     * the caller then tries the ALTER.
     */
    private boolean checkColumnExists(SQLiteDatabase database, String tableName, String columnName) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            exists = cursor != null && cursor.getColumnIndex(columnName) != -1;
            database.setTransactionSuccessful();
        } catch (Throwable th) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "checkColumnExist()", th);
            }
            return false;
        } finally {
            CloseUtils.close(cursor);
            CloseUtils.close(database);
        }
        return exists;
    }

    protected EventDBHelper(Context context, int eventType, String dbName, int version, String tableName) {
        // The database is opened through the context returned by FbeUtil.getProtectedContext for
        // dbName.
        super(FbeUtil.getProtectedContext(context, dbName), dbName, version, tableName, false);
        this.eventType = eventType;
    }

    @Override
    public void initTable(SQLiteDatabase db, String appId) {
        createTableWithSuffix(db, EventTableSql.CREATE_TABLE_SQL_V2, appId);
    }

    protected void createLegacyTable(SQLiteDatabase db, String suffix) {
        createTableWithSuffix(db, EventTableSql.CREATE_TABLE_SQL_V1, suffix);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (this.eventType != Event.EVENT_TYPE_WARN) {
            initTable(db, this.tableName);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean result = dropAllTables(db);
        if (!result) {
            result = dropTableWithSuffix(db, "event", this.tableName);
        }
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "onDowngrade() drop success: " + result);
        }
        onCreate(db);
    }

    protected boolean upgradeToGdpr(SQLiteDatabase database) {
        // Every existing event table suffix is processed within one transaction; any throwable
        // makes the method return false.
        List<String> appIdSufList = queryTableNames(database, EventColumns.TABLE_NAME);
        try {
            database.beginTransaction();
            for (String appIdSuf : appIdSufList) {
                String tableName = "event" + appendSuffix(appIdSuf);
                if (!checkColumnExists(database, tableName, "marks")) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "marks" + " INTEGER DEFAULT 0");
                }
                if (!checkColumnExists(database, tableName, EventColumns.COL_PT_V)) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + EventColumns.COL_PT_V + " INTEGER DEFAULT 0");
                }
                if (ShortPairUtils.isLegacyMode()) {
                    // In legacy mode, an empty where clause deletes every row of the table.
                    database.delete(tableName, "", null);
                }
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Throwable th) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "upgrade2GDPR() exception!", th);
            }
            return false;
        } finally {
            CloseUtils.close(database);
        }
    }
}
