/*
 * Stores transaction details in table_qr_code_transaction, one row per trans_id, and reads them
 * back by that id. A holder singleton serves all callers, the migration callbacks all route to
 * createTable, and a private lock surrounds each database call. toContentValues flattens a
 * VivoTransactionDetail into columns, writing the promotions list as JSON and skipping empty
 * optional fields, and cursorToDetail rebuilds the object, parsing that JSON back into a
 * List<String>.
 */
package banner.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.CursorUtil;

import com.google.gson.reflect.TypeToken;
import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.http.json.JsonUtil;
import com.vivo.pay.bridge.bank.bean.VivoTransactionDetail;

import java.util.List;

public class TransactionDbHelper extends DatabaseBase implements DbMigration {
    private final Object lock = new Object();

    private static class InstanceHolder {
        private static final TransactionDbHelper INSTANCE = new TransactionDbHelper();
    }

    private TransactionDbHelper() {
    }

    /**
     * 获取数据库帮助类实例
     * @return 交易记录数据库帮助类实例
     */
    public static TransactionDbHelper getInstance() {
        return TransactionDbHelper.InstanceHolder.INSTANCE;
    }


    /**
     * Skipped when the table already exists, so upgrades leave an existing schema as it is.
     * trans_id is a non-null primary key, which is what makes duplicate inserts fail.
     */
    public void createTable(SQLiteDatabase db) {
        if (isTableExists(db,"table_qr_code_transaction")) {
            return;
        }
        String sql = "create table if not exists table_qr_code_transaction(" +
                "trans_id text primary key not null," +
                "trans_type text, " +
                "token_id text, " +
                "trans_date text, " +
                "currency_code text, " +
                "merchant_name text, " +
                "amount text, " +
                "promotions_list text, " +
                "originAmt text, " +
                "discountAmt text, " +
                "order_no text)";
        db.execSQL(sql);
    }

    /**
     * Dropping first forces createTable to rebuild the table, so a downgrade discards every stored
     * transaction.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库降级
        final String dropTableSql = "drop table if exists table_qr_code_transaction";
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
    public int deleteAll() {
        int result;
        synchronized (lock) {
            final SQLiteDatabase db = getDb();
            // The delete is issued through rawQuery, so its outcome is read from the returned
            // cursor rather than from a row count.
            Cursor queryCursor = db.rawQuery("delete from table_qr_code_transaction", null);
            if (queryCursor == null) {
                return -1;
            }
            try {
                // The result is 0 only when moveToFirst finds a row; a null cursor, no row or an
                // exception all give -1. The cursor is closed in finally.
                if (queryCursor.moveToFirst()) {
                    result = 0;
                } else {
                    result = -1;
                }
            } catch (Exception e) {
                LogUtil2.e("NfcTransaction", "deleteAllTransaction: " + e.getMessage());
                result = -1;
            } finally {
                queryCursor.close();
            }
            return result;
        }
    }

    /**
     * 插入交易记录
     */
    public boolean insertTransaction(VivoTransactionDetail detail) {
        ContentValues values = toContentValues(detail);
        long rowID;
        synchronized (lock) {
            // insert does not overwrite: a detail with an existing trans_id, or with a null
            // trans_id, breaks the key constraint, insert returns -1, and the method returns
            // false.
            rowID = getDb().insert("table_qr_code_transaction", null, values);
        }
        LogUtil2.i("NfcTransaction", "insertDeviceCard: rowID = " + rowID);
        return rowID != -1;
    }

    /**
     * 根据交易ID查询交易记录
     * @return 交易记录，查询不到时为null
     */
    public VivoTransactionDetail queryById(String transId) {
        VivoTransactionDetail detail = null;
        Cursor cursor = null;
        synchronized (lock) {
            try {
                // Matching on the primary key yields at most one row; no match or any exception
                // leaves the result null.
                cursor = getDb().query("table_qr_code_transaction", null,
                        "trans_id = ? ",
                        new String[]{transId}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    detail = cursorToDetail(cursor);
                }
            } catch (Exception e) {
                LogUtil2.i("NfcTransaction", "query:" + e.getMessage());
            } finally {
                CursorUtil.close(cursor);
            }
        }
        return detail;
    }

    @SuppressLint("Range")
    private VivoTransactionDetail cursorToDetail(Cursor cursor) {
        VivoTransactionDetail transDetail = new VivoTransactionDetail();
        String transId = cursor.getString(cursor.getColumnIndex("trans_id"));
        transDetail.setTransId(transId);
        String transType = cursor.getString(cursor.getColumnIndex("trans_type"));
        transDetail.setTransType(transType);
        String tokenId = cursor.getString(cursor.getColumnIndex("token_id"));
        transDetail.setTokenId(tokenId);
        String transDate = cursor.getString(cursor.getColumnIndex("trans_date"));
        transDetail.setTransDate(transDate);
        String currencyCode = cursor.getString(cursor.getColumnIndex("currency_code"));
        transDetail.setCurrencyCode(currencyCode);
        String merchantName = cursor.getString(cursor.getColumnIndex("merchant_name"));
        transDetail.setMerchantName(merchantName);
        String amount = cursor.getString(cursor.getColumnIndex("amount"));
        transDetail.setAmount(amount);
        String originAmt = cursor.getString(cursor.getColumnIndex("originAmt"));
        transDetail.setOriginAmt(originAmt);
        String disCountAmt = cursor.getString(cursor.getColumnIndex("discountAmt"));
        transDetail.setDiscountAmt(disCountAmt);
        String orderNo = cursor.getString(cursor.getColumnIndex("order_no"));
        // orderNo is a public field and is set directly rather than through a setter.
        transDetail.orderNo = orderNo;
        String promotionsList = cursor.getString(cursor.getColumnIndex("promotions_list"));
        // An empty or NULL column, which is what toContentValues leaves for an empty list, keeps
        // the bean's default promotions list; otherwise the JSON is parsed as List<String> and
        // stored through a raw List cast.
        if (!TextUtils.isEmpty(promotionsList)) {
            transDetail.setPromotionsList((List) JsonUtil.fromJsonType(promotionsList, new TypeToken<List<String>>() {
            }.getType()));
        }
        return transDetail;
    }

    private ContentValues toContentValues(VivoTransactionDetail detail) {
        ContentValues values = new ContentValues();
        values.put("trans_id", detail.getTransId());
        values.put("trans_type", detail.getTransType());
        values.put("token_id", detail.getTokenId());
        values.put("trans_date", detail.getTransDate());
        values.put("currency_code", detail.getCurrencyCode());
        values.put("merchant_name", detail.getMerchantName());
        values.put("amount", detail.getAmount());
        List<String> rewardList = detail.getPromotionsList();
        // A null or empty list is not written, so the column stays NULL on insert.
        if (rewardList != null && rewardList.size() > 0) {
            values.put("promotions_list", JsonUtil.toJsonQuietly(rewardList));
        }
        // Empty amounts and an empty order number are omitted, so those columns stay NULL rather
        // than holding empty strings.
        if (!TextUtils.isEmpty(detail.getOriginAmt())) {
            values.put("originAmt", detail.getOriginAmt());
        }
        if (!TextUtils.isEmpty(detail.getDiscountAmt())) {
            values.put("discountAmt", detail.getDiscountAmt());
        }
        if (!TextUtils.isEmpty(detail.orderNo)) {
            values.put("order_no", detail.orderNo);
        }
        return values;
    }
}
