/*
 * Stores eID card records in one SQLite table keyed by aid, using the inherited database access
 * and the shared DatabaseBase.LOCK. A single lazily created instance serves all callers. The
 * migration callbacks create the table on first creation, add it during an upgrade if it is
 * absent, and drop and recreate it on a downgrade. Every read and write holds the shared lock,
 * maps rows through fromCursor, and logs exceptions instead of throwing them, so callers get an
 * empty list, null or false. insertOrUpdateEidCard queries the aid first to choose between insert
 * and update.
 */
package nfc.eid.app.card.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;

import java.util.ArrayList;
import java.util.List;

public class EidCardDbHelper extends DatabaseBase implements DbMigration {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile EidCardDbHelper instance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private EidCardDbHelper() {
    }

    /**
     * aid is the primary key, so a second row with the same aid is rejected. eid_expiredStatus is
     * the only integer column; the others, card_status included, are text.
     */
    private void createTable(SQLiteDatabase db) {
        String sql = "create table if not exists eid_card("
                + "aid text primary key not null,"
                + "card_bg text, "
                + "card_status text, "
                + "eid_code text, "
                + "cplc text ,"
                + "eid_name text ,"
                + "eid_expiredStatus integer"
                + ")";
        db.execSQL(sql);
    }

    /**
     * The unlocked check skips locking once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static EidCardDbHelper getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (EidCardDbHelper.class) {
                if(instance == null){
                    instance = new EidCardDbHelper();
                }
            }
            return instance;
        }
    }

    @SuppressLint("Range")
    private EidCardInfo fromCursor(Cursor cursor) {
        EidCardInfo eidCardInfo = new EidCardInfo();
        eidCardInfo.aid = cursor.getString(cursor.getColumnIndex("aid"));
        eidCardInfo.cardBg = cursor.getString(cursor.getColumnIndex("card_bg"));
        eidCardInfo.cardStatus = cursor.getString(cursor.getColumnIndex("card_status"));
        eidCardInfo.eidCode = cursor.getString(cursor.getColumnIndex("eid_code"));
        eidCardInfo.cplc = cursor.getString(cursor.getColumnIndex("cplc"));
        eidCardInfo.expiredStatus = cursor.getInt(cursor.getColumnIndex("eid_expiredStatus"));
        eidCardInfo.enCodeName = cursor.getString(cursor.getColumnIndex("eid_name"));
        return eidCardInfo;
    }

    /**
     * A null or empty aid returns before the database is touched. An aid with no row deletes
     * nothing, and failures are only logged at debug level.
     */
    public void deleteEidCard(String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogUtil2.e("NfcEidDbHelper|nfcbaseapp", "deleteEidCard: aid is null");
            return;
        }

        // LOCK is the inherited DatabaseBase.LOCK, the same monitor that the other methods qualify
        // explicitly.
        synchronized (LOCK) {
            try {
                getDb().delete("eid_card", "aid = ? ", new String[]{aid});
            } catch (Exception e) {
                LogUtil2.d("NfcEidDbHelper|nfcbaseapp", "deleteEidCard error" + e.getMessage());
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("drop table if exists eid_card");
        createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!isTableExists(db, "eid_card")) {
            LogUtil2.d("NfcEidDbHelper|nfcbaseapp", "onUpgrade: create eid table");
            createTable(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Returns every row whatever its status. The list is empty, never null, when the table is
     * empty or the query throws.
     */
    public List<EidCardInfo> getAllEidCards() {
        List<EidCardInfo> results = new ArrayList<>();
        synchronized (DatabaseBase.LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery("select * from eid_card", null);
                if (cursor != null) {
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once.
                    while (cursor.moveToNext()) {
                        results.add(fromCursor(cursor));
                    }
                }
            } catch (Exception exception) {
                LogUtil2.e("NfcEidDbHelper|nfcbaseapp", "getInstalledEids error " + exception.getMessage());
            } finally {
                // Runs on success and on exception, so the cursor is always released before the
                // lock is given up.
                if (cursor != null) {
                    cursor.close();
                }
            }
            LogUtil2.d("NfcEidDbHelper|nfcbaseapp", "get install eid with lock");
        }
        return results;
    }

    /**
     * Same pattern as getAllEidCards, but only rows whose card_status equals 1 are included.
     */
    public List<EidCardInfo> getActiveEidCards() {
        List<EidCardInfo> results = new ArrayList<>();
        synchronized (DatabaseBase.LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery("select * from eid_card where card_status=1", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        results.add(fromCursor(cursor));
                    }
                }
            } catch (Exception exception) {
                LogUtil2.e("NfcEidDbHelper|nfcbaseapp", "getSwingEidCards error = " + exception.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            LogUtil2.d("NfcEidDbHelper|nfcbaseapp", "get install eid with lock");
        }
        return results;
    }


    /**
     * eidInfo is dereferenced, so it must not be null. An empty aid makes queryEidCard return
     * null, so such a card takes the insert path. The lookup and the write take the lock
     * separately. The update branch returns true without checking how many rows changed.
     */
    public boolean insertOrUpdateEidCard(EidCardInfo eidInfo) {
        if (queryEidCard(eidInfo.aid) != null) {
            LogUtil2.d("NfcEidDbHelper|nfcbaseapp", "insertOrUpdateEidard: aid already exist, update it");
            updateEidCard(eidInfo);
            return true;
        } else {
            LogUtil2.d("NfcEidDbHelper|nfcbaseapp", "insertOrUpdateEidCard: aid not exist, insert it");
            return insertEidCard(eidInfo);
        }
    }


    /**
     * Empty string fields are left out of the values, so those columns are stored as NULL.
     */
    public boolean insertEidCard(EidCardInfo eidInfo) {
        if (eidInfo == null) return false;

        ContentValues contentValues = new ContentValues();
        // fall back to the default aid when none is given
        if (TextUtils.isEmpty(eidInfo.aid)) {
            contentValues.put("aid", "A000000003454944");
        }
        // Only one of this branch and the one above runs, so the values always contain an aid.
        if (!TextUtils.isEmpty(eidInfo.aid)) {
            contentValues.put("aid", eidInfo.aid);
        }
        if (!TextUtils.isEmpty(eidInfo.cardBg)) {
            contentValues.put("card_bg", eidInfo.cardBg);
        }
        if (!TextUtils.isEmpty(eidInfo.cardStatus)) {
            contentValues.put("card_status", eidInfo.cardStatus);
        }
        if (!TextUtils.isEmpty(eidInfo.cplc)) {
            contentValues.put("cplc", eidInfo.cplc);
        }
        if (!TextUtils.isEmpty(eidInfo.eidCode)) {
            contentValues.put("eid_code", eidInfo.eidCode);
        }
        if (!TextUtils.isEmpty(eidInfo.enCodeName)) {
            contentValues.put("eid_name", eidInfo.enCodeName);
        }
        // Always written, even when it is 0, because an int field has no empty state to skip.
        contentValues.put("eid_expiredStatus", eidInfo.expiredStatus);

        synchronized (DatabaseBase.LOCK) {
            try {
                // insert returns -1 when the row is rejected. For example, inserting an aid that
                // is already stored violates the primary key, and the method returns false.
                long rowId = getDb().insert("eid_card", null, contentValues);
                LogUtil2.d("NfcEidDbHelper|nfcbaseapp", "insertEidCard: rowID = " + rowId);
                return rowId != -1;
            } catch (Exception ex) {
                LogUtil2.e("NfcEidDbHelper|nfcbaseapp", " insertEidCard error" + ex.getMessage());
                return false;
            }
        }
    }


    /**
     * Returns null for an empty aid, for no matching row, or when the query throws. Because aid is
     * the primary key, at most one row can match.
     */
    public EidCardInfo queryEidCard(String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogUtil2.e("NfcEidDbHelper|nfcbaseapp", "queryInstallEidCard: aid is null");
            return null;
        }

        synchronized (DatabaseBase.LOCK) {
            Cursor cursor = null;
            EidCardInfo eidInfo = null;
            try {
                cursor = getDb().query("eid_card", null, "aid = ? ", new String[]{aid}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    eidInfo = fromCursor(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e("NfcEidDbHelper|nfcbaseapp", "queryInstallEid error = " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return eidInfo;
        }
    }


    /**
     * Performs a partial update: a field that is null or empty is left out of the values, so the
     * stored column keeps its value and cannot be cleared through this method. eid_expiredStatus
     * is always overwritten. For example, a card with only aid "X" set changes only that row's
     * eid_expiredStatus, to 0. Unlike insertEidCard, an empty aid writes nothing, and an aid with
     * no row is updated silently with no effect.
     */
    public void updateEidCard(EidCardInfo eidInfo) {
        ContentValues contentValues = new ContentValues();
        if (TextUtils.isEmpty(eidInfo.aid)) {
            LogUtil2.e("NfcEidDbHelper|nfcbaseapp", "updateEidCard: aid is null");
            return;
        }
        if (!TextUtils.isEmpty(eidInfo.cardBg)) {
            contentValues.put("card_bg", eidInfo.cardBg);
        }
        if (!TextUtils.isEmpty(eidInfo.cardStatus)) {
            contentValues.put("card_status", eidInfo.cardStatus);
        }
        if (!TextUtils.isEmpty(eidInfo.cplc)) {
            contentValues.put("cplc", eidInfo.cplc);
        }
        if (!TextUtils.isEmpty(eidInfo.eidCode)) {
            contentValues.put("eid_code", eidInfo.eidCode);
        }
        if (!TextUtils.isEmpty(eidInfo.enCodeName)) {
            contentValues.put("eid_name", eidInfo.enCodeName);
        }
        contentValues.put("eid_expiredStatus", eidInfo.expiredStatus);
        synchronized (DatabaseBase.LOCK) {
            try {
                // The result count is not inspected, so callers cannot tell whether a row matched.
                getDb().update("eid_card", contentValues, "aid = ? ", new String[]{eidInfo.aid});
            } catch (Exception e) {
                LogUtil2.e("NfcEidDbHelper|nfcbaseapp", " updateEidCard error" + e.getMessage());
            }
        }
    }
}
