/*
 * Stores NFC promotion entries, one per issuer id, in table_nfc_promotion and reads them back as
 * SwingPromotions objects. A singleton built on DatabaseBase supplies the database and LOCK, and
 * the read and write methods here take LOCK. toContentValues and fromCursor translate between the
 * bean and the columns. The DbMigration hooks govern the table's life: create and upgrade only
 * create it when it is absent, while downgrade drops it together with its rows and rebuilds it.
 */
package app.nfc.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.CursorUtil;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;

/**
 * nfc优惠信息helper类
 */
public class NfcPromotionTable extends DatabaseBase implements DbMigration {
    private static final String TABLE_PROMOTION_NAME = "table_nfc_promotion";
    private static final String KEY_TABLE_ID = "t_id";
    private static final String KEY_ACTIVITY_DESC = "activity_desc";
    private static final String KEY_ACTIVITY_URL = "activity_url";
    private static final String KEY_LINK_TYPE = "link_type";
    private static final String KEY_CORNER_TEXT = "corner_text";
    private static final String KEY_SPM = "spm";
    private static final String KEY_ISSUER_ID = "issuer_id";
    private static final String KEY_START_DATE = "start_dt";
    private static final String KEY_END_DATE = "end_dt";
    private static final String KEY_CARD_TYPE = "promotion_type";
    private static final String KEY_NETWORK_DATE = "network_date";

    private static final String TAG = "NfcPromotionDbHelper";

    /**
     * Empty or null strings are left out, so on replace those columns end up null. issuerId and
     * cardType are always written, and network_date is stamped with the current milliseconds,
     * which the text column keeps as a string of digits.
     */
    private ContentValues toContentValues(SwingPromotions promotion) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(promotion.activityDesc)) {
            values.put(KEY_ACTIVITY_DESC, promotion.activityDesc);
        }
        if (!TextUtils.isEmpty(promotion.activityUrl)) {
            values.put(KEY_ACTIVITY_URL, promotion.activityUrl);
        }
        if (!TextUtils.isEmpty(promotion.linkType)) {
            values.put(KEY_LINK_TYPE, promotion.linkType);
        }
        if (!TextUtils.isEmpty(promotion.cornerText)) {
            values.put(KEY_CORNER_TEXT, promotion.cornerText);
        }
        if (!TextUtils.isEmpty(promotion.spm)) {
            values.put(KEY_SPM, promotion.spm);
        }
        values.put(KEY_ISSUER_ID, promotion.issuerId);
        if (!TextUtils.isEmpty(promotion.startDt)) {
            values.put(KEY_START_DATE, promotion.startDt);
        }
        if (!TextUtils.isEmpty(promotion.endDt)) {
            values.put(KEY_END_DATE, promotion.endDt);
        }
        values.put(KEY_CARD_TYPE, promotion.cardType);
        values.put(KEY_NETWORK_DATE, System.currentTimeMillis());
        return values;
    }

    public static NfcPromotionTable getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NfcPromotionTable() {
        super();
    }

    private SwingPromotions fromCursor(Cursor cursor) {
        SwingPromotions promotion = new SwingPromotions();
        // id comes from t_id, the only key removeById accepts. networkDate comes back as the text
        // form of the stored milliseconds.
        promotion.id = cursor.getInt(cursor.getColumnIndex(KEY_TABLE_ID));
        promotion.activityDesc = cursor.getString(cursor.getColumnIndex(KEY_ACTIVITY_DESC));
        promotion.activityUrl = cursor.getString(cursor.getColumnIndex(KEY_ACTIVITY_URL));
        promotion.linkType = cursor.getString(cursor.getColumnIndex(KEY_LINK_TYPE));
        promotion.cornerText = cursor.getString(cursor.getColumnIndex(KEY_CORNER_TEXT));
        promotion.spm = cursor.getString(cursor.getColumnIndex(KEY_SPM));
        promotion.issuerId = cursor.getString(cursor.getColumnIndex(KEY_ISSUER_ID));
        promotion.startDt = cursor.getString(cursor.getColumnIndex(KEY_START_DATE));
        promotion.endDt = cursor.getString(cursor.getColumnIndex(KEY_END_DATE));
        promotion.cardType = cursor.getInt(cursor.getColumnIndex(KEY_CARD_TYPE));
        promotion.networkDate = cursor.getString(cursor.getColumnIndex(KEY_NETWORK_DATE));
        return promotion;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_PROMOTION_NAME);
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        createTable(sqLiteDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Because issuer_id is unique, adding a promotion for an issuer already stored replaces that
     * row. SQLite deletes the old row and inserts the new one, which gets a fresh autoincrement
     * t_id because none is supplied. For example, a row with t_id 3 for issuer A that is added
     * again comes back with a larger t_id, so an id held from an earlier query no longer matches.
     * Failures are only logged.
     */
    public void addPromotion(SwingPromotions promotion) {
        if (promotion == null) {
            return;
        }

        LogUtil2.i(TAG, "add: ");
        synchronized (LOCK) {
            SQLiteDatabase db = getDb();
            try {
                LogUtil2.i(TAG, "add: " + db.replace(TABLE_PROMOTION_NAME, null, toContentValues(promotion)));
            } catch (Exception e) {
                LogUtil2.i(TAG, "add: Exception -> " + e.getMessage());
            }
        }
    }

    public void createTable(SQLiteDatabase db) {
        // isTableExists comes from DatabaseBase. The statement's own "if not exists" also guards
        // the create.
        if (isTableExists(db, TABLE_PROMOTION_NAME)) {
            return;
        }

        db.execSQL("create table if not exists "
                + TABLE_PROMOTION_NAME
                + "("
                + KEY_TABLE_ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + KEY_ACTIVITY_DESC + " text, "
                + KEY_ACTIVITY_URL + " text, "
                + KEY_LINK_TYPE + " text, "
                + KEY_CORNER_TEXT + " text, "
                + KEY_SPM + " text, "
                + KEY_CARD_TYPE + " integer, "
                + KEY_NETWORK_DATE + " text, "
                + KEY_ISSUER_ID + " text unique, "
                + KEY_START_DATE + " text, "
                + KEY_END_DATE + " text"
                + ")");
    }

    /**
     * Returns null when no row matches or reading the row fails. Because issuer_id is unique,
     * moveToFirst lands on the only possible match.
     */
    public SwingPromotions queryByIssuerId(String issuerId) {
        synchronized (LOCK) {
            LogUtil2.i(TAG, "query: ");
            Cursor cursor = getDb().query(
                    TABLE_PROMOTION_NAME,
                    null,
                    KEY_ISSUER_ID + " = ? ",
                    new String[]{issuerId},
                    null,
                    null,
                    null);
            SwingPromotions promotion = null;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    promotion = fromCursor(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "query: " + e.getMessage());
            } finally {
                CursorUtil.close(cursor);
            }
            return promotion;
        }
    }

    /**
     * Matches on t_id, which changes whenever addPromotion replaces a row. An id read before a
     * later add for the same issuer therefore matches nothing and deletes zero rows.
     */
    public void removeById(int id) {
        LogUtil2.i(TAG, "remove");
        synchronized (LOCK) {
            int deletedCount = getDb().delete(TABLE_PROMOTION_NAME,
                    KEY_TABLE_ID + " = ? ",
                    new String[]{String.valueOf(id)});
            LogUtil2.i(TAG, "remove rows = " + deletedCount);
        }
    }

    /**
     * Writes the issuer id and the current milliseconds through the same replace path as
     * addPromotion, logging the resulting row id or the exception.
     */
    public void refreshNetworkDate(String issuerId) {

        synchronized (LOCK) {
            ContentValues values = new ContentValues();
            values.put(KEY_ISSUER_ID, issuerId);
            values.put(KEY_NETWORK_DATE, System.currentTimeMillis());
            try {
                LogUtil2.i(TAG, "update: " + getDb().replace(TABLE_PROMOTION_NAME, null, values));
            } catch (Exception e) {
                LogUtil2.i(TAG, "update: Exception -> " + e.getMessage());
            }
        }
    }

    private static final class InstanceHolder {
        private static final NfcPromotionTable INSTANCE = new NfcPromotionTable();
    }
}
