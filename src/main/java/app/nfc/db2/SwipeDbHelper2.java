/*
 * Keeps swipe entries (texts, link, picture, sort key and two flags) in one SQLite table, behind a
 * lazily created singleton whose methods all serialize database work on a private lock.
 * saveEntries replaces every row of one entry type with a new list, but first reads all stored
 * rows so that each new row keeps the should_close_entry flag of the stored row with the same type
 * and title. updateShouldCloseEntry later changes that flag in place. The table is created on
 * create and upgrade only when missing, while a downgrade drops it and loses every stored entry.
 */
package app.nfc.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;

import app.card.bridge.data.dto.EntryItem;
import app.card.bridge.data.dto.EntryListResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwipeDbHelper2 extends DatabaseBase implements DbMigration {
    /**
     * Rows have no primary key or unique constraint, so inserting the same entry type and title again
     * adds a duplicate row rather than replacing the old one.
     */
    private static final String TABLE_NAME = "table_swipe_entry";
    private static final String TAG = "NfcSwipeDbHelper";
    /**
     * Opened on the first openDatabase call and cached for the life of the singleton.
     */
    private SQLiteDatabase db;
    /**
     * Every caller of openDatabase holds this lock, so the first open and all queries and writes
     * run one at a time.
     */
    private final Object lock = new Object();

    public void createTable(SQLiteDatabase db) {
        // Returning when the table exists means onUpgrade never alters an existing schema, so a
        // new column would need a drop such as onDowngrade does.
        if (isTableExists(db, TABLE_NAME)) return;
        // close_entry stores canOpen2Card and should_close_entry stores displayFlag, and sort_no
        // is text, so any ordering by it would compare strings.
        db.execSQL("create table if not exists table_swipe_entry(entry_type text, button_text text, link_type integer, link text, pic_url text, sort_no text, subtitle text, title text, close_entry integer, should_close_entry integer)");
    }

    /**
     * Builds a full row for insert or update; for example, if the server sends displayFlag 0 but
     * the stored row had 1, the row is written with 1.
     */
    private ContentValues toContentValues(String entryType, EntryItem entryItem, EntryItem localEntryItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("entry_type", entryType);
        contentValues.put("button_text", entryItem.buttonText);
        contentValues.put("link_type", entryItem.linkType);
        contentValues.put("link", entryItem.link);
        contentValues.put("pic_url", entryItem.picUrl);
        contentValues.put("sort_no", entryItem.sortNo);
        contentValues.put("subtitle", entryItem.subTitle);
        contentValues.put("title", entryItem.title);
        contentValues.put("close_entry", entryItem.canOpen2Card);
        // An already stored entry keeps its own should_close_entry flag
        if (localEntryItem != null) {
            contentValues.put("should_close_entry", localEntryItem.displayFlag);
        } else {
            contentValues.put("should_close_entry", entryItem.displayFlag);
        }
        return contentValues;
    }

    /**
     * Accepts a null array and null cursors and swallows close errors, so the finally blocks that
     * call it never throw.
     */
    private void closeCursors(Cursor... cursors) {
        if (cursors == null) {
            return;
        }
        for (Cursor cursor : cursors) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil2.e(TAG, "close error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Not synchronized itself; it relies on callers holding the lock so that two threads cannot
     * both fetch and cache a handle.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase database = this.db;
        if (database != null) {
            return database;
        }
        SQLiteDatabase db = getDb();
        this.db = db;
        return db;
    }

    /**
     * The holder class is initialized by the JVM on the first call, which creates exactly one
     * instance without explicit locking.
     */
    public static SwipeDbHelper2 getInstance() {
        return SingletonHolder.instance;
    }

    private SwipeDbHelper2() {
    }

    private static class SingletonHolder {
        private static final SwipeDbHelper2 instance = new SwipeDbHelper2();

        private SingletonHolder() {
        }
    }

    /**
     * Reads columns by name from a cursor positioned on a row, so callers query with a null
     * projection to get all ten columns.
     */
    private EntryItem readEntry(Cursor cursor) {
        EntryItem entryItem = new EntryItem();
        entryItem.entryType = cursor.getString(cursor.getColumnIndex("entry_type"));
        entryItem.buttonText = cursor.getString(cursor.getColumnIndex("button_text"));
        entryItem.linkType = cursor.getInt(cursor.getColumnIndex("link_type"));
        entryItem.link = cursor.getString(cursor.getColumnIndex("link"));
        entryItem.picUrl = cursor.getString(cursor.getColumnIndex("pic_url"));
        entryItem.sortNo = cursor.getString(cursor.getColumnIndex("sort_no"));
        entryItem.title = cursor.getString(cursor.getColumnIndex("title"));
        entryItem.subTitle = cursor.getString(cursor.getColumnIndex("subtitle"));
        entryItem.canOpen2Card = cursor.getInt(cursor.getColumnIndex("close_entry"));
        entryItem.displayFlag = cursor.getInt(cursor.getColumnIndex("should_close_entry"));
        return entryItem;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first makes isTableExists false, so createTable then builds a fresh, empty
        // table.
        db.execSQL("drop table if exists table_swipe_entry");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Returns false for a null item or a failed insert; insert yields -1 on failure, and thrown
     * exceptions are logged and reported the same way.
     */
    public boolean insertEntry(String entryType, EntryItem entryItem, EntryItem localEntryItem) {
        if (entryItem == null) {
            return false;
        }
        ContentValues contentValues = toContentValues(entryType, entryItem, localEntryItem);
        synchronized (this.lock) {
            long rowId;
            try {
                rowId = openDatabase().insert(TABLE_NAME, null, contentValues);
            } catch (Exception e) {
                LogUtil2.e(TAG, "insert swipe entry error: " + e.getMessage());
                return false;
            }
            return rowId != -1;
        }
    }

    public void saveEntries(EntryListResponse entryListResponse) {
        if (entryListResponse == null) {
            return;
        }
        List<EntryItem> list = entryListResponse.entryList;
        // An empty or missing list returns before any delete, so stored rows of that type survive.
        if (list == null || list.size() == 0) {
            return;
        }
        // The snapshot is taken before the delete because the rows it holds are the only source of
        // the flags to keep.
        List<EntryItem> allEntries = getAllEntries();
        synchronized (this.lock) {
            try {
                // A null type needs IS NULL, since = ? never matches a NULL column in SQL.
                if (entryListResponse.entryType == null) {
                    openDatabase().delete(TABLE_NAME, "entry_type IS NULL", null);
                } else {
                    openDatabase().delete(TABLE_NAME, "entry_type = ?", new String[]{entryListResponse.entryType});
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "delete swipe entry error: " + e.getMessage());
            }
        }
        // Once an insert fails, the remaining entries are skipped
        boolean insertSucceeded = true;
        // Null items are skipped; for type "A" and title "X", the first stored row with type "A"
        // and title "X" supplies localEntry, and TextUtils.equals also matches two null values.
        for (EntryItem itemEntry : list) {
            if (itemEntry != null) {
                EntryItem localEntry = null;
                if (allEntries != null && allEntries.size() > 0) {
                    Iterator<EntryItem> it = allEntries.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        EntryItem storedEntry = it.next();
                        if (TextUtils.equals(entryListResponse.entryType, storedEntry.entryType) && TextUtils.equals(itemEntry.title, storedEntry.title)) {
                            localEntry = storedEntry;
                            break;
                        }
                    }
                }
                if (insertSucceeded) {
                    insertSucceeded = insertEntry(entryListResponse.entryType, itemEntry, localEntry);
                }
            }
        }
    }

    public List<EntryItem> getAllEntries() {
        List<EntryItem> entries = new ArrayList<>();
        synchronized (this.lock) {
            Cursor cursor = null;
            try {
                cursor = openDatabase().query(TABLE_NAME, null, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        entries.add(readEntry(cursor));
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "query swipe entry error: " + e.getMessage());
            } finally {
                closeCursors(cursor);
            }
        }
        return entries;
    }

    /**
     * The = ? selection finds only rows whose type equals a non-null argument; any error is logged
     * and yields an empty list.
     */
    public List<EntryItem> getEntriesByType(String entryType) {
        List<EntryItem> entries = new ArrayList<>();
        synchronized (this.lock) {
            Cursor cursor = null;
            try {
                cursor = openDatabase().query(TABLE_NAME, null, "entry_type = ?", new String[]{entryType}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        entries.add(readEntry(cursor));
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "query swipe entry error: " + e.getMessage());
            } finally {
                closeCursors(cursor);
            }
        }
        return entries;
    }

    /**
     * Reads only the first row with this type and title, writes nothing when the flag already
     * matches, and otherwise rewrites all columns of every matching row from that first row.
     */
    public void updateShouldCloseEntry(String entryType, String title, int shouldClose) {
        synchronized (this.lock) {
            Cursor cursor = null;
            try {
                cursor = openDatabase().query(TABLE_NAME, null, "entry_type = ? AND title =?", new String[]{entryType, title}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    EntryItem entryItem = readEntry(cursor);
                    // Any positive value becomes 1 and zero or negative becomes 0, so 5 stores 1
                    // and -3 stores 0.
                    int displayFlag = shouldClose > 0 ? 1 : 0;
                    if (entryItem.displayFlag != displayFlag) {
                        entryItem.displayFlag = displayFlag;
                        SQLiteDatabase database = openDatabase();
                        // A null local item makes toContentValues use the new displayFlag instead
                        // of a stored one.
                        ContentValues contentValues = toContentValues(entryType, entryItem, null);
                        int rows = database.update(TABLE_NAME, contentValues, "entry_type = ? AND title =?", new String[]{entryType, title});
                        LogUtil2.d(TAG, "update:" + rows);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "query swipe entry error: " + e.getMessage());
            } finally {
                closeCursors(cursor);
            }
        }
    }
}
