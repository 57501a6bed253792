/*
 * Stores bus card credit offers in table_bus_credit through a lazily created singleton. insertList
 * keeps only offers whose effective window contains the current time and writes them in one
 * transaction, queryAll reads every row back into CreditInfo objects, and the remove methods
 * delete by id or all at once. toValues and readRow map the same nine columns in both directions,
 * and every data method synchronizes on one private lock, so operations on this DAO do not
 * interleave.
 */
package app.nfc.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.buscard.bean.CreditInfo;

import java.util.ArrayList;
import java.util.List;

public class BusCreditDao extends DatabaseBase implements DbMigration {
    /**
     * Guards every query and write on this DAO; it is per instance, and Holder creates only the
     * one instance.
     */
    private final Object lock = new Object();
    private BusCreditDao() {
    }
    
    /**
     * Built by class loading on the first getInstance call, so creation happens once without
     * explicit locking.
     */
    private static final class Holder {
        private static final BusCreditDao INSTANCE = new BusCreditDao();
    }
    public static BusCreditDao getInstance() {
        return Holder.INSTANCE;
    }
    
    
    /**
     * Column names here must match those in readRow and the create statement; t_id is the primary
     * key, so a credit with an existing id replaces that row.
     */
    private ContentValues toValues(CreditInfo credit) {
        ContentValues values = new ContentValues();
        values.put("t_id", credit.id);
        values.put("cups_code", credit.cupsCode);
        values.put("card_code", credit.cardCode);
        values.put("pay_chn", credit.payChn);
        values.put("act_effective_start", credit.actEffectiveStart);
        values.put("act_effective_end", credit.actEffectiveEnd);
        values.put("act_tags", credit.actTags);
        values.put("act_desc", credit.actDesc);
        values.put("act_url", credit.actUrl);
        return values;
    }
    
    private CreditInfo readRow(Cursor cursor) {
        CreditInfo credit = new CreditInfo();
        credit.id = cursor.getString(cursor.getColumnIndex("t_id"));
        credit.cupsCode = cursor.getString(cursor.getColumnIndex("cups_code"));
        credit.cardCode = cursor.getString(cursor.getColumnIndex("card_code"));
        credit.payChn = cursor.getString(cursor.getColumnIndex("pay_chn"));
        credit.actEffectiveStart = cursor.getString(cursor.getColumnIndex("act_effective_start"));
        credit.actEffectiveEnd = cursor.getString(cursor.getColumnIndex("act_effective_end"));
        credit.actTags = cursor.getString(cursor.getColumnIndex("act_tags"));
        credit.actDesc = cursor.getString(cursor.getColumnIndex("act_desc"));
        credit.actUrl = cursor.getString(cursor.getColumnIndex("act_url"));
        return credit;
    }
    
    /**
     * Does nothing when DatabaseBase reports the table present, so repeated calls from onCreate
     * and onUpgrade leave it unchanged.
     */
    public void createTable(SQLiteDatabase database) {
        if (isTableExists(database, "table_bus_credit")) {
            return;
        }
        database.execSQL("create table if not exists table_bus_credit(t_id integer PRIMARY KEY,cups_code text, card_code text, pay_chn text, act_effective_start text, act_effective_end text, act_tags text, act_desc text, act_url text)");
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists table_bus_credit");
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
     * Empty lists return before taking the lock. The outcome is only logged, never reported to the
     * caller.
     */
    public void insertList(List<CreditInfo> creditInfos) {
        LogUtil2.i("NfcBusCreditDbHelper", "insert " + creditInfos.size());
        if (creditInfos.size() < 1) {
            return;
        }
        boolean result = false;
        synchronized (lock) {
            LogUtil2.i("NfcBusCreditDbHelper", "insertList: " + creditInfos.size());
            SQLiteDatabase db = getDb();
            try {
                result = true;
                db.beginTransaction();
                long currentTime = System.currentTimeMillis();
                for (CreditInfo credit : creditInfos) {
                    if (credit == null)
                        continue;
                    
                    try {
                        // Both bounds are parsed as milliseconds and compared with
                        // currentTimeMillis inclusively: with start 1000 and end 2000, a current
                        // time of 1500 is stored while 2500 is skipped. A null or non-numeric
                        // bound throws here and only that credit is skipped.
                        long effectiveStart = Long.parseLong(credit.actEffectiveStart);
                        long effectiveEnd = Long.parseLong(credit.actEffectiveEnd);
                        if (currentTime < effectiveStart || currentTime > effectiveEnd) {
                            LogUtil2.i("NfcBusCreditDbHelper", "insert 不在活动范围内的信息");
                            continue;
                        }
                    } catch (Exception e) {
                        LogUtil2.i("NfcBusCreditDbHelper", "insert: Exception " + e.getMessage());
                        continue;
                    }
                    long rst = db.replace("table_bus_credit", null, toValues(credit));
                    // replace returns -1 on failure; breaking out leaves the transaction unmarked,
                    // so endTransaction rolls back every row written in this call.
                    if (rst == -1) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogUtil2.i("NfcBusCreditDbHelper", "insertList: Exception -> " + e.getMessage());
                result = false;
            } finally {
                // Ends the transaction on every path out of the try, committing only if
                // setTransactionSuccessful was reached.
                db.endTransaction();
            }
        }
        LogUtil2.i("NfcBusCreditDbHelper", "insertList: " + result);
    }
    
    public List<CreditInfo> queryAll() {
        Cursor cursor = null;
        List<CreditInfo> creditInfos = new ArrayList<>();
        synchronized (lock) {
            LogUtil2.i("NfcBusCreditDbHelper", "query: ");
            SQLiteDatabase db = getDb();
            cursor = db.query("table_bus_credit", null, null, null, null, null, null);
            if (cursor != null) {
                try {
                    // Any exception while reading ends the loop and is logged; rows already read
                    // are still returned.
                    cursor.moveToFirst();
                    do {
                        creditInfos.add(readRow(cursor));
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    LogUtil2.e("NfcBusCreditDbHelper", "query: " + e.getMessage());
                } finally {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtil2.e("NfcBusCreditDbHelper", "query: Exception " + e.getMessage());
                    }
                }
            }
        }
        return creditInfos;
    }
    
    public void removeById(String id) {
        LogUtil2.i("NfcBusCreditDbHelper", "remove");
        synchronized (lock) {
            // Unlike removeAll, this has no catch, so a database error propagates to the caller.
            int count = getDb().delete("table_bus_credit", "t_id = ? ", new String[]{id});
            LogUtil2.i("NfcBusCreditDbHelper", "remove rows = " + count);
        }
    }
    
    public void removeAll() {
        synchronized (lock) {
            try {
                // A null where clause deletes every row; the count is only logged.
                int rows = getDb().delete("table_bus_credit", null, null);
                LogUtil2.i("NfcBusCreditDbHelper", "removeAll: rows = " + rows);
            } catch (Exception e) {
                LogUtil2.e("NfcBusCreditDbHelper", "removeAll: Exception: " + e.getMessage());
            }
        }
    }
    
}
