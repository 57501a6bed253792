/*
 * Opens the app database at a fixed version and passes each create, upgrade and downgrade event to
 * every registered DbMigration, in the order they were added. The listener list is static and
 * shared by all helper instances. A listener therefore has to be added before the database is
 * first opened if it is to take part in that open's callbacks.
 */
package com.vivo.pay.base.common.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.pay.base.common.base.BaseApplication;

import java.util.ArrayList;

public class NfcDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "basenfcapp.db";
    /**
     * Raising this number makes the next open call onUpgrade on each listener with the stored and
     * new versions, for example 4 and 5.
     */
    private static final int DB_VERSION = 5;
    /**
     * Duplicates are kept, so a listener added twice runs twice for each event.
     */
    private static final ArrayList<DbMigration> listeners = new ArrayList<>();

    public NfcDbHelper() {
        super(BaseApplication.getAppContext(), DB_NAME, null, DB_VERSION);
    }


    /**
     * 用于监听DB创建、升级、降级
     *
     * @param listener 监听器
     */
    public static void addListener(DbMigration listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DbMigration listener : listeners) {
            if (listener != null) {
                listener.onCreate(db);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DbMigration listener : listeners) {
            if (listener != null) {
                listener.onDowngrade(db, oldVersion, newVersion);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DbMigration listener : listeners) {
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}
