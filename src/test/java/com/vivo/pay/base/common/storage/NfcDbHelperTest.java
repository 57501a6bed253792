/*
 * Each case first deletes the database file and sets up a starting state: no file, an empty file
 * at version 4, or a version 6 file holding a populated eid_card table. It then opens the file
 * through NfcDbHelper. All three cases expect the helper to leave the database at version 5 with
 * an eid_card table, whether that takes creating, upgrading or downgrading it.
 */
package com.vivo.pay.base.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The shared database basenfcapp.db, opened after the program's start: its schema comes from the
 * DbMigration listeners the lifecycle callbacks registered (eid_card from the eID initializer).
 */
@RunWith(RobolectricTestRunner.class)
public class NfcDbHelperTest {

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        // sqlite_master also lists SQLite's and Android's own bookkeeping tables. Callers only
        // check membership, so the extra names do no harm.
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private static File dbFile() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("basenfcapp.db");
        // mkdirs creates the databases directory, which may not exist yet, so openOrCreateDatabase
        // can create the file there. The delete is allowed to fail when no file exists.
        file.getParentFile().mkdirs();
        file.delete();
        return file;
    }

    @Test
    public void newDatabaseGetsTheTablesOfTheListenersRegisteredAtStart() {
        // Called only to remove any earlier file, so the helper creates the database from scratch.
        // The returned File is not needed here.
        dbFile();
        SQLiteDatabase db = new NfcDbHelper().getWritableDatabase();
        assertEquals(5, db.getVersion());
        assertTrue(tables(db).contains("eid_card"));
        db.close();
    }

    @Test
    public void olderDatabaseIsUpgradedByTheListeners() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dbFile(), null);
        // setVersion writes SQLite's user_version. The helper reads 4, which is below 5, so it
        // takes the upgrade path.
        old.setVersion(4);
        old.close();

        SQLiteDatabase db = new NfcDbHelper().getWritableDatabase();
        assertEquals(5, db.getVersion());
        assertTrue(tables(db).contains("eid_card"));
        db.close();
    }

    @Test
    public void newerDatabaseIsDowngradedByTheListeners() {
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(dbFile(), null);
        newer.execSQL("create table eid_card(aid text primary key not null, card_bg text)");
        newer.execSQL("insert into eid_card(aid, card_bg) values('A0000006', 'bg')");
        // Version 6 is above 5, so opening takes the downgrade path. The row inserted first shows
        // the result: a count of 0 means the listeners rebuilt or emptied eid_card rather than
        // keeping it.
        newer.setVersion(6);
        newer.close();

        SQLiteDatabase db = new NfcDbHelper().getWritableDatabase();
        assertEquals(5, db.getVersion());
        try (Cursor cursor = db.rawQuery("select count(*) from eid_card", null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
        db.close();
    }
}
