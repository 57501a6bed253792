/*
 * Records, for each API name, when an NFC configuration request last ran and at which address, so
 * callers can read that time back later. A singleton lazily opens the writable database from
 * ConfigDbHelper and caches it. saveConfigTime and queryConfigTime both hold ConfigDbHelper.lock
 * while using the database, and that also serialises the lazy open. createTable is separate and
 * works on whatever database it is given.
 */
package app.nfc.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.ApiConfigTime;

/**
 * Nfc 接口配置接口请求时间
 */
public class NfcConfigTimeTable {
    /**
     * This method has no synchronisation of its own, but both callers here reach it only inside
     * ConfigDbHelper.lock, so two threads cannot both assign the cached handle.
     */
    private SQLiteDatabase getWritableDatabase2() {
        if (database != null) {
            return database;
        }
        database = ConfigDbHelper.getInstance().getWritableDatabase();
        return database;
    }

    public static NfcConfigTimeTable getInstance() {
        return NfcConfigTimeTable.InstanceHolder.INSTANCE;
    }

    private ApiConfigTime fromCursor(Cursor cursor) {
        ApiConfigTime time = new ApiConfigTime();
        time.apiName = cursor.getString(cursor.getColumnIndex("api_name"));
        time.apiAddress = cursor.getString(cursor.getColumnIndex("api_address"));
        time.apiTime = cursor.getLong(cursor.getColumnIndex("api_updatetime"));

        return time;
    }

    public void createTable(SQLiteDatabase db) {
        if (ConfigDbHelper.hasTable(db, TABLE_NAME)) {
            return;
        }
        db.execSQL("create table if not exists " + TABLE_NAME
                + "(api_name text PRIMARY KEY,"
                + "api_address text, "
                + "api_updatetime integer"
                + ")");
    }

    /**
     * Returns true only when the replace reports a row id. An empty or null apiName returns false
     * without touching the database.
     */
    public boolean saveConfigTime(String apiName, String apiAddr, long lastTime) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        LogUtil2.i(TAG, "update :" + apiName + ", lasttime: " + lastTime);

        ContentValues values = new ContentValues();
        values.put("api_name", apiName);
        // replace deletes any row with the same api_name before inserting, so leaving api_address
        // out stores null rather than keeping the old address.
        if (!TextUtils.isEmpty(apiAddr)) {
            values.put("api_address", apiAddr);
        }
        values.put("api_updatetime", lastTime);

        synchronized (ConfigDbHelper.lock) {
            long id = -1;
            try {
                id = getWritableDatabase2().replace(TABLE_NAME, null, values);
            } catch (Exception e) {
                LogUtil2.e(TAG, "insert table error: " + e.getMessage());
                return false;
            }

            return id != -1;
        }
    }

    /**
     * Returns null when no row matches or the query throws. Because api_name is the primary key,
     * at most one row is read.
     */
    public ApiConfigTime queryConfigTime(String apiName) {
        ApiConfigTime time = null;
        Cursor cursor = null;
        synchronized (ConfigDbHelper.lock) {
            try {
                cursor = getWritableDatabase2().query(TABLE_NAME,
                        null,
                        "api_name = ? ",
                        new String[]{apiName},
                        null,
                        null,
                        null);
                if (null != cursor && cursor.moveToNext()) {
                    time = fromCursor(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "query config error: " + e.getMessage());
            } finally {
                // Closing in finally releases the cursor even when reading the row throws, and a
                // failing close is only logged so the result is still returned.
                if (null != cursor) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtil2.e(TAG, "close cursor error: " + e.getMessage());
                    }
                }
            }
        }
        return time;
    }


    private static class InstanceHolder {
        private static final NfcConfigTimeTable INSTANCE = new NfcConfigTimeTable();
    }

    private NfcConfigTimeTable() {
        database = null;
    }

    private SQLiteDatabase database;
    private static final String TABLE_NAME = "nfc_cfg_time";
    private static final String TAG = "NfcConfigTimeTable";
}
