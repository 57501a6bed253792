/*
 * Stores card records in the SQLite table nfc_dp, one row per instAid, through a single lazily
 * created helper. The schema callbacks create the table, add it on upgrade only if it is missing,
 * and drop and recreate it on downgrade. insertItem and updateItem build a ContentValues from the
 * non-empty fields of a DpCardItem and store the openid only as its SHA-256 hex digest. The read
 * methods map rows back through cursorToItem. Every read and write method runs inside synchronized
 * (LOCK) and logs exceptions instead of throwing, so failures surface as false, null or empty
 * lists.
 */
package app.nfc.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.DigestUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 nfc_dp 表中保存 DCEP 卡片信息
 */

public class NfcDpDbHelper extends DatabaseBase implements DbMigration {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper to other threads.
     */
    private static volatile NfcDpDbHelper instance;

    /**
     * instAid is the non-null primary key, so a second row with the same instAid is rejected.
     * Every other column is text except cardbalance. "if not exists" makes a repeated call a
     * no-op.
     */
    private void createTable(SQLiteDatabase db) {
        db.execSQL(
                "create table if not exists nfc_dp(instAid text primary key not null,"
                                + "walletId text, walletInstNo text, org text, cardPicUrl text, cardbalance int ,"
                                + "openid text, posPic text, fontColor text, melmeRaPic text,"
                                + " openidwithsha256 text, contextid text, remainTimes text, walletStatus text, cardname text)");
    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL("drop table if exists nfc_dp");
    }

    private NfcDpDbHelper() {
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two racing threads from each creating a helper.
     */
    public static NfcDpDbHelper getInstance() {
        if (instance == null) {
            synchronized (NfcDpDbHelper.class) {
                if (instance == null) {
                    instance = new NfcDpDbHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Reads the current row by column name and does not move the cursor, so callers position it
     * first. getColumnIndex returns -1 for an absent column, which is why lint flags it; every
     * name read here is created by createTable. The openid column is not mapped, so items carry
     * only openIdWithSha256.
     */
    @SuppressLint("Range")
    private DpCardItem cursorToItem(Cursor cursor) {
        DpCardItem item = new DpCardItem();
        item.walletId = cursor.getString(cursor.getColumnIndex("walletId"));
        item.instAid = cursor.getString(cursor.getColumnIndex("instAid"));
        item.walletInstNo = cursor.getString(cursor.getColumnIndex("walletInstNo"));
        item.cardPicUrl = cursor.getString(cursor.getColumnIndex("cardPicUrl"));
        item.org = cursor.getString(cursor.getColumnIndex("org"));
        item.cardname = cursor.getString(cursor.getColumnIndex("cardname"));
        item.cardbalance = cursor.getLong(cursor.getColumnIndex("cardbalance"));
        item.posPic = cursor.getString(cursor.getColumnIndex("posPic"));
        item.fontColor = cursor.getString(cursor.getColumnIndex("fontColor"));
        item.melmeRaPic = cursor.getString(cursor.getColumnIndex("melmeRaPic"));
        item.openIdWithSha256 = cursor.getString(cursor.getColumnIndex("openidwithsha256"));
        item.contextId = cursor.getString(cursor.getColumnIndex("contextid"));
        item.remainTimes = cursor.getString(cursor.getColumnIndex("remainTimes"));
        item.walletStatus = cursor.getString(cursor.getColumnIndex("walletStatus"));
        return item;
    }

    /**
     * A downgrade discards every stored card, because the table is dropped before it is recreated
     * empty.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil2.d("NfcDpDbHelper", "onDowngrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        dropTable(db);
        createTable(db);
    }

    /**
     * An existing table keeps its rows and its current column set; only a missing table is
     * created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil2.d("NfcDpDbHelper", "onUpgrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);

        //表不存在时才创建
        if (!isTableExists(db, "nfc_dp")) {
            createTable(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Passing a null where clause to delete removes every row and returns their count, which is
     * only logged.
     */
    public void clearAll() {
        LogUtil2.d("NfcDpDbHelper", "clearAllDcepCardInfos now");
        int affected = 0;
        synchronized (LOCK) {
            try {
                affected = getDb().delete("nfc_dp", null, null);
                LogUtil2.d("NfcDpDbHelper", "clearAllDcepCardInfos, affect " + affected + " rows");
            } catch (Exception e) {
                LogUtil2.d("NfcDpDbHelper", "clearAllDcepCardInfos Exception" + e.getMessage());
            }
        }
    }

    /**
     * Returns false without touching the database when instAid is empty. Empty strings and a
     * cardbalance of -1 count as absent and are left out, so those columns stay NULL.
     * SQLiteDatabase.insert reports failure, including an instAid that already exists, as row id
     * -1, which gives false; insertOrUpdate queries first for that reason.
     */
    public boolean insertItem(DpCardItem cardInfo) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        if (TextUtils.isEmpty(cardInfo.instAid)) {
            LogUtil2.e("NfcDpDbHelper", "insertCarKey: aid is null");
        } else {
            cv.put("instAid", cardInfo.instAid);
            if (!TextUtils.isEmpty(cardInfo.walletId)) {
                cv.put("walletId", cardInfo.walletId);
            }

            if (!TextUtils.isEmpty(cardInfo.walletInstNo)) {
                cv.put("walletInstNo", cardInfo.walletInstNo);
            }

            if (!TextUtils.isEmpty(cardInfo.org)) {
                cv.put("org", cardInfo.org);
            }

            if (!TextUtils.isEmpty(cardInfo.cardPicUrl)) {
                cv.put("cardPicUrl", cardInfo.cardPicUrl);
            }

            if (!TextUtils.isEmpty(cardInfo.openid)) {
                // querySwipeCards hashes the current openid the same way and compares the strings
                // exactly. Both sides must keep the same algorithm and byte encoding, or stored
                // rows stop matching.
                cv.put("openidwithsha256", DigestUtils.toHex(DigestUtils.digest(cardInfo.openid.getBytes(), "SHA-256")));
            }

            if (!TextUtils.isEmpty(cardInfo.cardname)) {
                cv.put("cardname", cardInfo.cardname);
            }

            if (!TextUtils.isEmpty(cardInfo.posPic)) {
                cv.put("posPic", cardInfo.posPic);
            }

            if (!TextUtils.isEmpty(cardInfo.fontColor)) {
                cv.put("fontColor", cardInfo.fontColor);
            }

            if (!TextUtils.isEmpty(cardInfo.melmeRaPic)) {
                cv.put("melmeRaPic", cardInfo.melmeRaPic);
            }

            // -1 marks an unknown balance. For example, a balance of 0 is written as 0, while -1
            // leaves the column unset.
            if (cardInfo.cardbalance != -1L) {
                cv.put("cardbalance", cardInfo.cardbalance);
            }

            if (!TextUtils.isEmpty(cardInfo.contextId)) {
                cv.put("contextid", cardInfo.contextId);
            }

            if (!TextUtils.isEmpty(cardInfo.remainTimes)) {
                cv.put("remainTimes", cardInfo.remainTimes);
            }

            if (!TextUtils.isEmpty(cardInfo.walletStatus)) {
                cv.put("walletStatus", cardInfo.walletStatus);
            }

            LogUtil2.d("NfcDpDbHelper", "insertCarKey: cardInfo = " + cv.toString());
            long rowID = -1L;
            synchronized (LOCK) {
                try {
                    rowID = getDb().insert("nfc_dp", null, cv);
                    LogUtil2.d("NfcDpDbHelper", "insertCarKey: rowID = " + rowID);
                } catch (Exception e) {
                    LogUtil2.d("NfcDpDbHelper", "e" + e.getMessage());
                    // Returns the initial false; leaving the synchronized block by return still
                    // releases LOCK.
                    return result;
                }
            }

            if (rowID != -1L) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns every row regardless of account, in no defined order. After an exception it returns
     * the rows read so far. The finally block always closes the cursor.
     */
    public List<DpCardItem> queryAll() {
        List<DpCardItem> cards = new ArrayList();
        synchronized (LOCK) {
            Cursor result = null;
            try {
                result = getDb().rawQuery("select * from nfc_dp", null);
                if (result != null) {
                    while (result.moveToNext()) {
                        DpCardItem item = this.cursorToItem(result);
                        cards.add(item);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e("NfcDpDbHelper", "queryAllInstallCarkeyInfo: " + e.getMessage());
            } finally {
                if (result != null) {
                    result.close();
                }

            }
        }

        LogUtil2.d("NfcDpDbHelper", "queryAllInstallCarkeyInfo:[" + cards + "]");
        return cards;
    }

    /**
     * Runs two separately locked steps: a lookup by instAid, then an update or an insert. The
     * update branch returns true whatever updateItem does, so true there means the row existed,
     * not that it changed. With an empty instAid the lookup gives null and insertItem returns
     * false.
     */
    public boolean insertOrUpdate(DpCardItem cardInfo) {
        boolean result = false;
        DpCardItem queryInfo = queryByAid(cardInfo.instAid);
        if (queryInfo != null) {
            LogUtil2.d("NfcDpDbHelper", "insertOrUpdateCarKeyInfo: aid already exist, update it");
            updateItem(cardInfo);
            result = true;
        } else {
            LogUtil2.d("NfcDpDbHelper", "insertOrUpdateCarKeyInfo: aid not exist, insert it");
            result = insertItem(cardInfo);
        }

        return result;
    }

    /**
     * Returns null for an empty aid, for no match, or when the query throws. Because instAid is
     * the primary key, at most one row matches, and only the first row is read.
     */
    public DpCardItem queryByAid(String aid) {
        DpCardItem item = null;
        if (TextUtils.isEmpty(aid)) {
            LogUtil2.e("NfcDpDbHelper", "queryInstallCarKeyFormAid: aid is null");
        } else {
            synchronized (LOCK) {
                Cursor result = null;

                try {
                    result = getDb().query("nfc_dp", null, "instAid = ? ", new String[] {
                        aid
                    }, null, null, null);
                    if (result != null && result.moveToNext()) {
                        item = this.cursorToItem(result);
                    }
                } catch (Exception e) {
                    LogUtil2.e("NfcDpDbHelper", "queryInstallCarKeyFormAid: " + e.getMessage());
                } finally {
                    if (result != null) {
                        result.close();
                    }

                }
            }

            LogUtil2.d("NfcDpDbHelper", "queryInstallCarKeyFormAid:[" + aid + "][" + item + "]");
        }

        return item;
    }

    /**
     * Only non-empty fields, and cardbalance unless it is -1, are written, so passing an empty
     * value cannot clear a column. instAid serves only as the where key and is never changed. If
     * no field qualifies, the ContentValues is empty and SQLiteDatabase.update throws; the catch
     * block logs that. An unknown instAid updates zero rows.
     */
    public void updateItem(DpCardItem cardInfo) {
        LogUtil2.d("NfcDpDbHelper", "updateCarKeyInfo  begin");
        ContentValues cv = new ContentValues();
        if (TextUtils.isEmpty(cardInfo.instAid)) {
            LogUtil2.e("NfcDpDbHelper", "updateCarKeyInfo: aid is null");
        } else {
            int affected;
            if (!TextUtils.isEmpty(cardInfo.walletId)) {
                cv.put("walletId", cardInfo.walletId);
            }

            if (!TextUtils.isEmpty(cardInfo.walletInstNo)) {
                cv.put("walletInstNo", cardInfo.walletInstNo);
            }

            if (!TextUtils.isEmpty(cardInfo.org)) {
                cv.put("org", cardInfo.org);
            }

            if (!TextUtils.isEmpty(cardInfo.cardPicUrl)) {
                cv.put("cardPicUrl", cardInfo.cardPicUrl);
            }

            if (!TextUtils.isEmpty(cardInfo.openid)) {
                cv.put("openidwithsha256", DigestUtils.toHex(DigestUtils.digest(cardInfo.openid.getBytes(), "SHA-256")));
            }

            if (!TextUtils.isEmpty(cardInfo.cardname)) {
                cv.put("cardname", cardInfo.cardname);
            }

            if (!TextUtils.isEmpty(cardInfo.posPic)) {
                cv.put("posPic", cardInfo.posPic);
            }

            if (!TextUtils.isEmpty(cardInfo.fontColor)) {
                cv.put("fontColor", cardInfo.fontColor);
            }

            if (!TextUtils.isEmpty(cardInfo.melmeRaPic)) {
                cv.put("melmeRaPic", cardInfo.melmeRaPic);
            }

            if (cardInfo.cardbalance != -1L) {
                cv.put("cardbalance", cardInfo.cardbalance);
            }

            if (!TextUtils.isEmpty(cardInfo.contextId)) {
                cv.put("contextid", cardInfo.contextId);
            }

            if (!TextUtils.isEmpty(cardInfo.remainTimes)) {
                cv.put("remainTimes", cardInfo.remainTimes);
            }

            if (!TextUtils.isEmpty(cardInfo.walletStatus)) {
                cv.put("walletStatus", cardInfo.walletStatus);
            }

            synchronized (LOCK) {
                try {
                    affected = getDb().update("nfc_dp", cv, "instAid = ? ", new String[] {
                        cardInfo.instAid
                    });
                    LogUtil2.d("NfcDpDbHelper", "updateCarKeyInfo, affect " + affected + " rows");
                } catch (Exception e) {
                    LogUtil2.d("NfcDpDbHelper", "updateCarKeyInfo  Exception :" + e.getMessage());
                }

            }
        }
    }

    /**
     * Keeps only rows whose stored openidwithsha256 equals the SHA-256 hex of
     * PayAccountUtils.getOpenid(), which is fetched again for each row. If either the stored hash
     * or the current openid is empty, the row is dropped and an error is logged. A row whose
     * non-empty hash differs is dropped silently.
     */
    public List<DpCardItem> querySwipeCards() {
        List<DpCardItem> cards = new ArrayList();
        synchronized (LOCK) {
            Cursor result = null;
            try {
                result = getDb().rawQuery("select * from nfc_dp", null);
                if (result != null) {
                    while (result.moveToNext()) {
                        DpCardItem item = this.cursorToItem(result);
                        String openIdWithSha256 = item.openIdWithSha256;
                        String openId = PayAccountUtils.getOpenid();
                        if (!TextUtils.isEmpty(openIdWithSha256) && !TextUtils.isEmpty(openId)) {
                            if (TextUtils.equals(openIdWithSha256, DigestUtils.toHex(DigestUtils.digest(openId.getBytes(), "SHA-256")))) {
                                cards.add(item);
                            }
                        } else {
                            LogUtil2.e("NfcDpDbHelper", "querySwipeInstallCard: item is not current user : " + cards.toString());
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil2.e("NfcDpDbHelper", "querySwipeInstallCard: " + e.getMessage());
            } finally {
                if (result != null) {
                    result.close();
                }

            }
        }

        LogUtil2.d("NfcDpDbHelper", "querySwipeInstallCard:[" + cards + "]");
        return cards;
    }
}
