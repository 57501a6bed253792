/*
 * Lets code react when the shared database is created, upgraded or downgraded.
 */
package com.vivo.pay.base.common.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * DB 升级和回退钩子
 */
public interface DbMigration {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
