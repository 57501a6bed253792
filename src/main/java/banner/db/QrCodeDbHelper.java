/*
 * Keeps a local cache of QR code records in table_qr_code, one row per code keyed by an
 * autoincrement t_id and grouped by virtual_card_id. The create, upgrade and downgrade migration
 * callbacks all route into createTable, which does nothing when the table already exists. Every
 * reader and writer goes through one singleton and serializes on its private lock. insertList
 * stores a batch in a single transaction, queryByVirtualCardId returns the first cached code for a
 * card along with how many others remain, and the delete methods remove rows by card or by row id.
 */
package banner.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;

import java.util.List;

public class QrCodeDbHelper extends DatabaseBase implements DbMigration {
    /**
     * Guards every database call in this class; it is an instance field, so it does not exclude
     * code that locks on other helpers or on the inherited LOCK.
     */
    private final Object lock = new Object();

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM's
     * class initialization ensures only one instance is ever created.
     */
    private static class InstanceHolder {
        private static final QrCodeDbHelper INSTANCE = new QrCodeDbHelper();
    }

    private QrCodeDbHelper() {
    }

    /**
     * 获取数据库帮助类实例
     * @return 二维码数据库帮助类实例
     */
    public static QrCodeDbHelper getInstance() {
        return QrCodeDbHelper.InstanceHolder.INSTANCE;
    }


    /**
     * Returns at once if table_qr_code exists, so an upgrade never changes the columns of an
     * existing table; only a newly created table gets this schema.
     */
    public void createTable(SQLiteDatabase db) {
        if (isTableExists(db,"table_qr_code")) {
            return;
        }
        String tableQRCode = "create table if not exists table_qr_code(" +
                "t_id integer PRIMARY KEY autoincrement," +
                "virtual_card_id text, " +
                "order_no text, " +
                "token_id text, " +
                "qr_no text, " +
                "valid_time text)";
        db.execSQL(tableQRCode);
    }

    /**
     * Dropping first makes createTable's existence check fail, so the table is rebuilt empty and
     * every cached code is lost on downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库降级
        final String dropTableSql = "drop table if exists table_qr_code";
        db.execSQL(dropTableSql);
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
     * 删除全部数据
     */
    public void deleteAll() {
        int rows;
        synchronized (lock) {
            try {
                rows = getDb().delete("table_qr_code", null, null);
                LogUtil2.i("NFCQrCodeDbHelper", "i: " + rows);
            } catch (Exception e) {
                LogUtil2.e("NFCQrCodeDbHelper", "deleteAll: Exception: " + e.getMessage());
            }
        }
    }

    /**
     * 根据ID删除二维码记录
     */
    public int deleteById(String id) {
        int rows;
        synchronized (lock) {
            // The delete is not inside a try, so a database exception reaches the caller;
            // otherwise the removed row count is returned, 0 when no t_id matched.
            rows = getDb().delete("table_qr_code",
                    "t_id = ? ",
                    new String[]{id});
        }
        LogUtil2.i("NFCQrCodeDbHelper", "deleteTransactionById: rows = " + rows);
        if (rows > 0) {
            LogUtil2.i("NFCQrCodeDbHelper", "deleteById success ");
        } else {
            LogUtil2.i("NFCQrCodeDbHelper", "deleteById fail ");
        }
        return rows;
    }

    /**
     * 根据虚拟卡ID删除二维码记录
     */
    public int deleteByVirtualCardId(String virtualId) {
        int rows;
        synchronized (lock) {
            // Removes all cached codes of the card at once; three rows for the card give a return
            // of 3.
            rows = getDb().delete("table_qr_code",
                    "virtual_card_id = ? ",
                    new String[]{virtualId});
        }
        LogUtil2.i("NFCQrCodeDbHelper", "deleteTransactionById: rows = " + rows);
        if (rows > 0) {
            LogUtil2.i("NFCQrCodeDbHelper", "deleteById success ");
        } else {
            LogUtil2.i("NFCQrCodeDbHelper", "deleteById fail ");
        }
        return rows;
    }

    /**
     * 插入二维码缓存列表
     * @param codeList 二维码缓存列表
     */
    public boolean insertList(List<QRCodeResult> codeList) {
        // An empty list returns false without opening a transaction.
        if (codeList.size() <= 0) {
            return false;
        }
        boolean result = true;
        synchronized (lock) {
            LogUtil2.i("NFCQrCodeDbHelper", "insertList: " + codeList.size());
            SQLiteDatabase db = getDb();
            try {
                // One transaction covers the whole batch, so its rows are committed together or
                // not at all.
                db.beginTransaction();
                for(QRCodeResult codeResult : codeList) {
                    if (codeResult == null) {
                        continue;
                    }
                    LogUtil2.i("NFCQrCodeDbHelper", "insertList: ");
                    ContentValues values = toContentValues(codeResult);
                    // The values carry no t_id, so under the schema built here each row gets a
                    // fresh autoincrement id.
                    long rowId = db.replace("table_qr_code", null, values);
                    // replace returns -1 on failure; breaking here leaves the transaction
                    // unmarked, so endTransaction rolls back the rows already written in this
                    // batch.
                    if (rowId == -1) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogUtil2.i("NFCQrCodeDbHelper", "insertList: Exception -> " + e.getMessage());
                result = false;
            } finally {
                db.endTransaction();
            }
            LogUtil2.i("NFCQrCodeDbHelper", "insertList: " + result);
            return result;
        }
    }

    /**
     * 根据虚拟卡ID查询第一条二维码记录
     * @return 二维码记录，并带有剩余记录数
     */
    public QRCodeResult queryByVirtualCardId(String vCardRefId) {
        QRCodeResult result = null;
        Cursor cursor = null;
        synchronized (lock) {
            try {
                // No ORDER BY is given, so which matching row comes first is left to SQLite.
                cursor = getDb().rawQuery("select * from table_qr_code where virtual_card_id = ? ", new String[]{vCardRefId});
                if (cursor.moveToFirst()) {
                    result = cursorToResult(cursor);
                    // Rows after the first count as remaining: with 3 rows for the card,
                    // remainSize is 2. With no match, or on an exception, the method returns null.
                    int remainSize = cursor.getCount() - 1;
                    LogUtil2.i("NFCQrCodeDbHelper", "queryById: remainSize: " + remainSize);
                    result.setRemainSize(remainSize);
                }
            } catch (Exception e) {
                LogUtil2.i("NFCQrCodeDbHelper", "queryById: Exception: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtil2.i("NFCQrCodeDbHelper", "queryById: Exception = " + e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * getColumnIndex gives -1 for a missing column; the lint check for that is suppressed, and
     * each column read here is one that createTable defines. t_id is read back as a string.
     */
    @SuppressLint("Range")
    private QRCodeResult cursorToResult(Cursor cursor) {
        QRCodeResult codeResult = new QRCodeResult();
        String id = cursor.getString(cursor.getColumnIndex("t_id"));
        codeResult.setId(id);
        String virtualCardRefId = cursor.getString(cursor.getColumnIndex("virtual_card_id"));
        codeResult.setVirtualCardRefId(virtualCardRefId);
        String orderNo = cursor.getString(cursor.getColumnIndex("order_no"));
        codeResult.setQrOrderNo(orderNo);
        String tokenId = cursor.getString(cursor.getColumnIndex("token_id"));
        codeResult.setQrTokenId(tokenId);
        String qrNo = cursor.getString(cursor.getColumnIndex("qr_no"));
        codeResult.setQrNo(qrNo);
        String validTime = cursor.getString(cursor.getColumnIndex("valid_time"));
        codeResult.setQrValidTime(validTime);
        return codeResult;
    }

    private ContentValues toContentValues(QRCodeResult qrCodeResult) {
        ContentValues values = new ContentValues();
        values.put("virtual_card_id", qrCodeResult.getVirtualCardRefId());
        values.put("order_no", qrCodeResult.getQrOrderNo());
        values.put("token_id", qrCodeResult.getQrTokenId());
        values.put("qr_no", qrCodeResult.getQrNo());
        values.put("valid_time", qrCodeResult.getQrValidTime());
        return values;
    }
}
