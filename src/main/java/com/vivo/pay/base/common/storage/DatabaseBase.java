/*
 * Gives subclasses one shared writable SQLite database, plus checks for whether a table or a
 * column exists. getDb goes through a single NfcDbHelper held in a nested holder class, so all
 * subclass instances share it. Both existence checks scan the query rows one by one and log any
 * exception. They always close the cursor and return false on error or when nothing matches.
 */
package com.vivo.pay.base.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.CursorUtil;
import com.vivo.pay.base.common.util.LogUtil2;

/**
 * 数据库基类，封装基础接口，通过调用自己的指定的Helper获取数据库操作对象
 */
public abstract class DatabaseBase {
    /**
     * Shared monitor object for callers; nothing in this class synchronizes on it.
     */
    public static volatile Object LOCK = new Object();

    private static NfcDbHelper getHelper() {
        return DatabaseHolder.INSTANCE;
    }

    /**
     * 数据库列是否存在
     *
     * @param db     SQLiteDatabase
     * @param table  表名
     * @param column 字段名
     */

    public boolean isColumnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    // Matching ignores case, so the column argument "Status" matches a column
                    // named status.
                    if (column.equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.e("NfcDb", "isColumnExists: exception = " + e);
        } finally {
            CursorUtil.closeQuietly(cursor);
        }
        return false;
    }

    /**
     * 获取DB的实例
     *
     * @return 可写数据库
     **/
    public SQLiteDatabase getDb() {
        // The first call opens or creates the database file, and that open runs the helper's
        // create, upgrade or downgrade hooks.
        return getHelper().getWritableDatabase();
    }

    /**
     * 数据库表是否存在
     */
    public boolean isTableExists(SQLiteDatabase db, String tableName) {
        // A null or empty name returns false without running a query.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select name from sqlite_master where type='table' ", null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Unlike isColumnExists, this comparison is case-sensitive, so "Cards" won't match
                // a table named cards.
                if (name.equals(tableName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil2.e("NfcDb", "isConfigsTableExists: exception = " + e);
        } finally {
            CursorUtil.closeQuietly(cursor);
        }
        return false;
    }

    private static class DatabaseHolder {
        private static final NfcDbHelper INSTANCE = new NfcDbHelper();
    }
}
