/*
 * Keeps campus card, supported-campus and campus order records in three SQLite tables behind one
 * lazily built shared instance. Each read and write runs inside a synchronized block on LOCK.
 * Cards are inserted one at a time and keyed by aid. The order table is replaced as a whole by
 * updateOrderList. The two read paths then merge the tables: queryAllCardsWithStatus overlays a
 * status derived from the order with the same aid, while queryInstallCards drops any card whose
 * aid appears in the order table. The schema is built on create, built on upgrade only if the card
 * table is missing, and dropped and rebuilt on downgrade.
 */
package campus.storage;

import app.nfc.core.campus.common.StudentPhotoService;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.StringUtils;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Database helper for the campus tables; it also acts as its own migration, so the onCreate,
 * onUpgrade and onDowngrade hooks below decide the schema.
 */
public class CampusDbHelper extends DatabaseBase implements DbMigration {

    private static final String TAG = "NfcCampusDbHelper|nfcbaseapp";

    /**
     * Table names are concatenated straight into SQL text, so they must stay plain identifiers.
     */
    private static final String TABLE_CAMPUS_CARD = "campus_card";
    private static final String TABLE_SUPPORT_CAMPUS = "support_campus";
    private static final String TABLE_CAMPUS_ORDER = "campus_order";

    private static final String FIELD_AID = "aid";
    private static final String FIELD_SP_ID = "sp_id";
    private static final String FIELD_SCHOOL_ID = "school_id";
    private static final String FIELD_SCHOOL_NAME = "school_name";
    private static final String FIELD_SNO = "student_no";
    private static final String FIELD_STUDENT_NAME = "student_name";
    private static final String FIELD_DEPT_NAME = "dept_name";
    private static final String FIELD_CARD_PIC_URL = "card_pic_url";
    private static final String FIELD_OPENID = "openid";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_OFFICIAL_WEBSITE = "official_website";
    private static final String FIELD_USAGE_SCENARIO = "usage_scenario";
    private static final String FIELD_CARD_ID = "card_id";

    /**
     * Stored as int, unlike the text columns, and written only when the card's value is positive.
     */
    private static final String FIELD_IS_ALLOWED_DEL = "is_allowed_del";

    private static final String FIELD_IS_ALLOWED_SHIFT = "is_allowed_shift";

    private static final String FIELD_BIZ_TYPE = "biz_type";
    private static final String FIELD_ORDER_NO = "order_no";
    // card status, stored as text in db
    private static final String VALUE_STATUS_INSTALL = "1";

    /**
     * Volatile so that the double-checked read in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile CampusDbHelper sInstance = null;

    private CampusDbHelper() {

    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each building one.
     */
    public static CampusDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CampusDbHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * Each statement uses "if not exists", so calling this on a database that already has some
     * tables only adds the missing ones. Only campus_card has a key: aid is a non-null primary
     * key, so a second card with the same aid is rejected. campus_order has no key, so several
     * orders may share an aid.
     */
    private void createTables(SQLiteDatabase db) {
        String createCampusCardSql = "create table if not exists " + TABLE_CAMPUS_CARD + "(" +
                FIELD_AID + " text primary key not null," +
                FIELD_SP_ID + " text, " +
                FIELD_SCHOOL_ID + " text, " +
                FIELD_SCHOOL_NAME + " text, " +
                FIELD_SNO + " text, " +
                FIELD_STUDENT_NAME + " text, " +
                FIELD_DEPT_NAME + " text, " +
                FIELD_CARD_PIC_URL + " text, " +
                FIELD_OPENID + " text, " +
                FIELD_STATUS + " text, " +
                FIELD_OFFICIAL_WEBSITE + " text, " +
                FIELD_USAGE_SCENARIO + " text, " +
                FIELD_CARD_ID + " text, " +
                FIELD_IS_ALLOWED_DEL + " int, " +
                FIELD_IS_ALLOWED_SHIFT + " int" +
                ")";
        String createSupportCampusSql = "create table if not exists " + TABLE_SUPPORT_CAMPUS + "(" +
                FIELD_AID + " text ," +
                FIELD_SP_ID + " text ," +
                FIELD_SCHOOL_ID + " text ," +
                FIELD_SCHOOL_NAME + " text ," +
                "school_logo text ," +
                "pkg_name text ," +
                "app_download_url text ," +
                FIELD_CARD_PIC_URL + " text ," +
                FIELD_OFFICIAL_WEBSITE + " text" +
                ")";

        String createOrderSql = "create table if not exists " + TABLE_CAMPUS_ORDER + "(" +
                FIELD_AID + " text, " +
                FIELD_SP_ID + " text, " +
                FIELD_SCHOOL_ID + " text, " +
                FIELD_SCHOOL_NAME + " text, " +
                FIELD_SNO + " text, " +
                FIELD_STUDENT_NAME + " text, " +
                FIELD_DEPT_NAME + " text, " +
                FIELD_CARD_PIC_URL + " text, " +
                FIELD_BIZ_TYPE + " text, " +
                FIELD_ORDER_NO + " text, " +
                FIELD_OFFICIAL_WEBSITE + " text, " +
                FIELD_USAGE_SCENARIO + " text, " +
                FIELD_CARD_ID + " text" +
                ")";
        db.execSQL(createCampusCardSql);
        db.execSQL(createSupportCampusSql);
        db.execSQL(createOrderSql);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrade discards all stored cards, campuses and orders and starts again from an empty
        // schema.
        String dropTableCampusCard = "drop table if exists " + TABLE_CAMPUS_CARD;
        String dropTableSupportCampus = "drop table if exists " + TABLE_SUPPORT_CAMPUS;
        String dropTableCampusOrder = "drop table if exists " + TABLE_CAMPUS_ORDER;
        db.execSQL(dropTableCampusCard);
        db.execSQL(dropTableSupportCampus);
        db.execSQL(dropTableCampusOrder);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the existence of campus_card is tested; existing tables are never altered, so a new
        // column added to createTables will not reach a database that already has that table.
        if (!isTableExists(db, TABLE_CAMPUS_CARD)) {
            createTables(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Returns true only when a row was actually written. cardInfo must be non-null, since
     * buildCardValues dereferences it before any check. Null values from buildCardValues, an empty
     * sno or schoolId, give false without touching the database. SQLiteDatabase.insert reports a
     * constraint failure as -1, so inserting an existing aid gives false. A card with an empty aid
     * has no aid column, which breaks the non-null primary key and also gives false.
     */
    public boolean insertCard(CampusCardInfo cardInfo) {
        ContentValues cv = buildCardValues(cardInfo, false);
        if (cv == null) {
            return false;
        }
        LogUtil2.d(TAG, "insertCampusCard: cardInfo = " + cv.toString());
        boolean result = false;
        synchronized (LOCK) {
            long rowID;
            try {
                rowID = getDb().insert(TABLE_CAMPUS_CARD, null, cv);
                LogUtil2.d(TAG, "insertCampusCard: rowID = " + rowID);
            } catch (Exception e) {
                LogUtil2.d(TAG, "e" + e.getMessage());
                return false;
            }
            if (rowID != -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads every card row and, for each card whose aid also has an order row, replaces the
     * in-memory status with the one derived from that order; the stored status column is not
     * changed.
     */
    public List<CampusCardInfo> queryAllCardsWithStatus() {
        List<CampusCardInfo> cards = new ArrayList<>();
        PayAccountUtils.getOpenid();
        synchronized (LOCK) {
            // queryCampusOrderMap takes LOCK again while it is already held here, which Java
            // monitors allow because they are reentrant. Reading the orders inside the same lock
            // keeps them consistent with the card rows read next.
            HashMap<String, CampusOrderInfo> orderMap = queryCampusOrderMap();
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery("select * from " + TABLE_CAMPUS_CARD, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        CampusCardInfo cardInfo = cursorToCardInfo(cursor);
                        applyOrderStatus(cardInfo, orderMap);
                        cards.add(cardInfo);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryAllCampusCardWithStatus: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryAllCampusCardWithStatus:[" + cards + "]");
        return cards;
    }

    /**
     * Same scan as queryAllCardsWithStatus but returns stored statuses untouched. Any exception is
     * logged and the cards read so far are returned, so an empty list can mean either no rows or a
     * failed query.
     */
    public List<CampusCardInfo> queryAllCards() {
        List<CampusCardInfo> cards = new ArrayList<>();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery("select * from " + TABLE_CAMPUS_CARD, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CampusCardInfo cardInfo = cursorToCardInfo(cursor);
                        cards.add(cardInfo);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryAllCampusCards: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryAllCampusCards:[" + cards + "]");
        return cards;
    }

    /**
     * Returns every order row as stored; on an exception the rows read before it are returned.
     */
    public List<CampusOrderInfo> queryAllOrders() {
        List<CampusOrderInfo> orders = new ArrayList<>();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery("select * from " + TABLE_CAMPUS_ORDER, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CampusOrderInfo order = cursorToOrderInfo(cursor);
                        orders.add(order);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryAllCampusOrders: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryAllCampusOrders:[" + orders + "]");
        return orders;
    }

    /**
     * A null or empty aid returns null without querying; otherwise the aid is bound as a "?"
     * argument, not spliced into the SQL.
     */
    public CampusCardInfo queryCardByAid(String aid) {
        if (!TextUtils.isEmpty(aid)) {
            return queryCampusCard(FIELD_AID + "=?", new String[]{aid});
        } else {
            LogUtil2.e(TAG, "queryCampusCardByAid with empty aid");
            return null;
        }
    }

    /**
     * Returns only the first matching row, or null when nothing matches or the query throws;
     * callers cannot tell those two cases apart.
     */
    private CampusCardInfo queryCampusCard(String whereClause, String[] whereArgs) {
        CampusCardInfo cardInfo = null;
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().query(TABLE_CAMPUS_CARD, null, whereClause, whereArgs, null, null,
                        null);
                if (cursor != null &&
                        cursor.moveToNext()) {
                    cardInfo = cursorToCardInfo(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryCampusCard: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryCampusCard:[" + cardInfo + "]");
        return cardInfo;
    }

    /**
     * Get installed cards
     */
    public List<CampusCardInfo> queryInstallCards() {
        // Builds one where clause from up to three parts. With order aids [A, null, B] and openid
        // "x" the clause is "status in (1) and aid not in (?,?) and openid=?" with arguments [A,
        // B, x]. With no order aids and an empty openid it is just "status in (1)".
        List<CampusCardInfo> installCards = new ArrayList<>();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                StringBuilder whereClauseBuilder = new StringBuilder();
                String[] whereArgs = null;
                //查出已开通的卡，同时去除已删除的卡
                String[] installStatus = new String[]{VALUE_STATUS_INSTALL};
                whereClauseBuilder.append(FIELD_STATUS)
                        .append(" in (")
                        .append(StringUtils.joinArray(installStatus, ","))
                        .append(")");

                List<String> args = new ArrayList<>();
                // Despite its name, this list holds the aid of every row in the order table, so
                // any card with an order row is left out of the result.
                List<String> uninstallAids = queryUninstallAids();
                StringBuilder placeholders = new StringBuilder();
                for (String uninstallAid : uninstallAids) {
                    // Null aids are skipped so that the placeholder count matches the argument
                    // count and no null is bound.
                    if (uninstallAid == null) {
                        continue;
                    }
                    if (placeholders.length() > 0) {
                        placeholders.append(",");
                    }
                    placeholders.append("?");
                    args.add(uninstallAid);
                }
                // Without this check an empty list would produce "not in ()", so the clause is
                // added only when at least one aid was kept.
                if (placeholders.length() > 0) {
                    whereClauseBuilder.append(" and ")
                            .append(FIELD_AID)
                            .append(" not in (")
                            .append(placeholders)
                            .append(")");
                }

                String openid = PayAccountUtils.getOpenid();
                // When no openid is available, cards are not filtered by account at all, so cards
                // saved under any openid are returned.
                if (!TextUtils.isEmpty(openid)) {
                    whereClauseBuilder.append(" and ")
                            .append(FIELD_OPENID)
                            .append("=?");
                    args.add(openid);
                }
                // whereArgs stays null when there are no "?" placeholders, matching a clause with
                // nothing to bind.
                if (!args.isEmpty()) {
                    whereArgs = args.toArray(new String[0]);
                }
                cursor = getDb().query(TABLE_CAMPUS_CARD, null,whereClauseBuilder.toString(), whereArgs, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CampusCardInfo cardInfo = cursorToCardInfo(cursor);
                        installCards.add(cardInfo);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryInstallCampusCards: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        LogUtil2.d(TAG, "queryInstallCampusCards:[" + installCards + "]");

        return installCards;
    }

    /**
     * Replaces the whole order table: every row is deleted first, then each order is inserted. A
     * null or empty list leaves the table empty and returns true. Orders without an orderNo or
     * bizType are skipped silently, and a failed insert returns -1 and is only logged, so true
     * does not mean every order was stored. The steps are not in a transaction, so an exception
     * partway leaves the rows already deleted or inserted and returns false.
     */
    public boolean updateOrderList(List<CampusOrderInfo> orderList) {
        LogUtil2.d(TAG, "updateCampusOrderList start");
        synchronized (LOCK) {
            try {
                int deletedRow = getDb().delete(TABLE_CAMPUS_ORDER, null, null);
                LogUtil2.d(TAG, "updateCampusOrderList, clear db, affect " + deletedRow + " rows");
                if (orderList == null || orderList.isEmpty()) {
                    LogUtil2.d(TAG, "updateCampusOrderList, list no item");
                    return true;
                }
                for (CampusOrderInfo order : orderList) {
                    ContentValues orderValues = buildOrderValues(order);
                    if (orderValues != null) {
                        long rowID = getDb().insert(TABLE_CAMPUS_ORDER, null, orderValues);
                        LogUtil2.d(TAG, "updateCampusOrderList rowID: " + rowID + ", item: " + order);
                    }
                }
                return true;
            } catch (Exception e) {
                LogUtil2.d(TAG, "updateCampusOrderList exception" + e.getMessage());
                return false;
            }
        }
    }

    /**
     * Deletes only card rows; order rows stay and keep affecting the status overlay and install
     * filtering. Failures are logged and swallowed.
     */
    public void clearAllCards() {
        synchronized (LOCK) {
            try {
                int count = getDb().delete(TABLE_CAMPUS_CARD, null, null);
                LogUtil2.d(TAG, "clearAllCampusCardInfos, affect " + count + " rows");
            } catch (Exception e) {
                LogUtil2.d(TAG, "e" + e.getMessage());
            }
        }
    }

    /**
     * Leaves the card unchanged when there are no orders, when no order matches its aid, or when
     * the derived code is null. Only a non-null code from StudentPhotoService.toServiceCode
     * overrides the status read from the table.
     */
    private void applyOrderStatus(CampusCardInfo cardInfo, HashMap<String, CampusOrderInfo> orderMap) {
        if (orderMap.isEmpty()) {
            return;
        }
        if (!orderMap.containsKey(cardInfo.aid)) {
            return;
        }
        CampusOrderInfo orderInfo = orderMap.get(cardInfo.aid);
        String status = StudentPhotoService.toServiceCode(orderInfo);
        if (status == null) {
            return;
        }
        cardInfo.status = status;
    }

    /**
     * 获取已卸载的AID列表
     */
    @SuppressLint("Range")
    private List<String> queryUninstallAids() {
        // Collects the aid column of every order row. Entries can be null, since orders may be
        // stored without an aid, and can repeat, since orders are not keyed. On an exception the
        // aids read so far are returned and nothing is logged.
        List<String> uninstallAids = new ArrayList<>();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery("select * from " + TABLE_CAMPUS_ORDER, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String aid = cursor.getString(cursor.getColumnIndex(FIELD_AID));
                        uninstallAids.add(aid);
                    }
                }
            } catch (Exception e) {
                //no op
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (!uninstallAids.isEmpty()) {
            LogUtil2.d(TAG, "queryUninstallAids:[" + uninstallAids + "]");
        }

        return uninstallAids;
    }

    /**
     * The Range lint is suppressed because getColumnIndex may return -1; every column named here
     * exists because the card query selects all columns of campus_card.
     */
    @SuppressLint("Range")
    private CampusCardInfo cursorToCardInfo(Cursor cursor) {
        CampusCardInfo cardInfo = new CampusCardInfo();
        cardInfo.aid = cursor.getString(cursor.getColumnIndex(FIELD_AID));
        cardInfo.spId = cursor.getString(cursor.getColumnIndex(FIELD_SP_ID));
        cardInfo.schoolId = cursor.getString(cursor.getColumnIndex(FIELD_SCHOOL_ID));
        cardInfo.schoolName = cursor.getString(cursor.getColumnIndex(FIELD_SCHOOL_NAME));
        cardInfo.sno = cursor.getString(cursor.getColumnIndex(FIELD_SNO));
        cardInfo.studentName = cursor.getString(cursor.getColumnIndex(FIELD_STUDENT_NAME));
        cardInfo.deptName = cursor.getString(cursor.getColumnIndex(FIELD_DEPT_NAME));
        cardInfo.cardPicUrl = cursor.getString(cursor.getColumnIndex(FIELD_CARD_PIC_URL));
        cardInfo.openid = cursor.getString(cursor.getColumnIndex(FIELD_OPENID));
        cardInfo.status = cursor.getString(cursor.getColumnIndex(FIELD_STATUS));
        cardInfo.officialWebsite = cursor.getString(cursor.getColumnIndex(FIELD_OFFICIAL_WEBSITE));
        // The usage_scenario column is read into useUrl, mirroring how buildCardValues writes
        // useUrl into that column.
        cardInfo.useUrl = cursor.getString(cursor.getColumnIndex(FIELD_USAGE_SCENARIO));
        cardInfo.cardId = cursor.getString(cursor.getColumnIndex(FIELD_CARD_ID));

        // buildCardValues writes the two flags only when they are positive, so a card saved with 0
        // or a negative value has NULL in these columns.
        cardInfo.isAllowedDel = cursor.getInt(cursor.getColumnIndex(FIELD_IS_ALLOWED_DEL));
        cardInfo.isAllowedShift = cursor.getInt(cursor.getColumnIndex(FIELD_IS_ALLOWED_SHIFT));

        return cardInfo;
    }

    /**
     * Maps aid to order. When several rows share an aid, put overwrites earlier entries, so the
     * map keeps whichever of those rows the cursor returns last. With two orders for aid A, for
     * example, the map holds only one of them. Exceptions are swallowed, giving a partial or empty
     * map.
     */
    private HashMap<String, CampusOrderInfo> queryCampusOrderMap() {
        HashMap<String, CampusOrderInfo> result = new HashMap<>();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery("select * from " + TABLE_CAMPUS_ORDER, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CampusOrderInfo order = cursorToOrderInfo(cursor);
                        result.put(order.aid, order);
                    }
                }
            } catch (Exception e) {
                //no op
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (!result.isEmpty()) {
            LogUtil2.d(TAG, "queryCampusOderMap:[" + result.values() + "]");
        }
        return result;
    }

    @SuppressLint("Range")
    private CampusOrderInfo cursorToOrderInfo(Cursor cursor) {
        CampusOrderInfo orderInfo = new CampusOrderInfo();
        orderInfo.aid = cursor.getString(cursor.getColumnIndex(FIELD_AID));
        orderInfo.spId = cursor.getString(cursor.getColumnIndex(FIELD_SP_ID));
        orderInfo.schoolId = cursor.getString(cursor.getColumnIndex(FIELD_SCHOOL_ID));
        orderInfo.schoolName = cursor.getString(cursor.getColumnIndex(FIELD_SCHOOL_NAME));
        orderInfo.sno = cursor.getString(cursor.getColumnIndex(FIELD_SNO));
        orderInfo.studentName = cursor.getString(cursor.getColumnIndex(FIELD_STUDENT_NAME));
        orderInfo.deptName = cursor.getString(cursor.getColumnIndex(FIELD_DEPT_NAME));
        orderInfo.cardPicUrl = cursor.getString(cursor.getColumnIndex(FIELD_CARD_PIC_URL));
        orderInfo.bizType = cursor.getString(cursor.getColumnIndex(FIELD_BIZ_TYPE));
        orderInfo.orderNo = cursor.getString(cursor.getColumnIndex(FIELD_ORDER_NO));
        orderInfo.officialWebsite = cursor.getString(cursor.getColumnIndex(FIELD_OFFICIAL_WEBSITE));
        orderInfo.useUrl = cursor.getString(cursor.getColumnIndex(FIELD_USAGE_SCENARIO));
        orderInfo.cardId = cursor.getString(cursor.getColumnIndex(FIELD_CARD_ID));

        return orderInfo;
    }

    /**
     * Returns null unless both sno and schoolId are non-empty. Every other field is written only
     * when non-empty, or for the flags only when positive, so on insert an absent value leaves the
     * column NULL instead of an empty string or 0. When needFilterStatus is true, the status
     * column is left out; insertCard passes false, so a non-empty status is stored.
     */
    private ContentValues buildCardValues(CampusCardInfo pCardInfo, boolean needFilterStatus) {
        ContentValues contentValues = new ContentValues();

        // pCardInfo is dereferenced here, before any validation, so a null card throws here rather
        // than producing null values.
        LogUtil2.i(TAG, "generateCardInfoContentValue CampusCardInfo=" + pCardInfo.toString());
        LogUtil2.i(TAG, "generateCardInfoContentValue CampusCardInfo=" + pCardInfo.getSno());
        if (TextUtils.isEmpty(pCardInfo.getSno()) ||
                TextUtils.isEmpty(pCardInfo.schoolId)) {
            LogUtil2.e(TAG, "generateCardInfoContentValue params empty: sno=" + pCardInfo.getSno() +
                    ", schoolId=" + pCardInfo.schoolId);
            return null;
        }

        contentValues.put(FIELD_SNO, pCardInfo.getSno());
        contentValues.put(FIELD_SCHOOL_ID, pCardInfo.schoolId);
        if (!TextUtils.isEmpty(pCardInfo.aid)) {
            contentValues.put(FIELD_AID, pCardInfo.aid);
        }
        if (!TextUtils.isEmpty(pCardInfo.spId)) {
            contentValues.put(FIELD_SP_ID, pCardInfo.spId);
        }
        if (!TextUtils.isEmpty(pCardInfo.getSchoolName())) {
            contentValues.put(FIELD_SCHOOL_NAME, pCardInfo.getSchoolName());
        }
        if (!TextUtils.isEmpty(pCardInfo.getStudentName())) {
            contentValues.put(FIELD_STUDENT_NAME, pCardInfo.getStudentName());
        }
        if (!TextUtils.isEmpty(pCardInfo.getDeptName())) {
            contentValues.put(FIELD_DEPT_NAME, pCardInfo.getDeptName());
        }
        if (!TextUtils.isEmpty(pCardInfo.cardPicUrl)) {
            contentValues.put(FIELD_CARD_PIC_URL, pCardInfo.cardPicUrl);
        }
        if (!TextUtils.isEmpty(pCardInfo.openid)) {
            contentValues.put(FIELD_OPENID, pCardInfo.openid);
        }
        if (!TextUtils.isEmpty(pCardInfo.officialWebsite)) {
            contentValues.put(FIELD_OFFICIAL_WEBSITE, pCardInfo.officialWebsite);
        }
        if (!TextUtils.isEmpty(pCardInfo.useUrl)) {
            contentValues.put(FIELD_USAGE_SCENARIO, pCardInfo.useUrl);
        }
        if (!TextUtils.isEmpty(pCardInfo.cardId)) {
            contentValues.put(FIELD_CARD_ID, pCardInfo.cardId);
        }
        if (!needFilterStatus && !TextUtils.isEmpty(pCardInfo.status)) {
            contentValues.put(FIELD_STATUS, pCardInfo.status);
        }

        if (pCardInfo.isAllowedDel > 0) {
            contentValues.put(FIELD_IS_ALLOWED_DEL, pCardInfo.isAllowedDel);
        }

        if (pCardInfo.isAllowedShift > 0) {
            contentValues.put(FIELD_IS_ALLOWED_SHIFT, pCardInfo.isAllowedShift);
        }

        return contentValues;
    }

    /**
     * Returns null unless both orderNo and bizType are non-empty; updateOrderList then skips that
     * order. The remaining fields are optional and are written only when non-empty, so an order
     * may be stored without an aid and then plays no part in matching cards.
     */
    private ContentValues buildOrderValues(CampusOrderInfo orderInfo) {
        ContentValues order = new ContentValues();
        if (!TextUtils.isEmpty(orderInfo.orderNo)) {
            order.put(FIELD_ORDER_NO, orderInfo.orderNo);
        } else {
            LogUtil2.d(TAG, "generateCardOrderContentValue find a null value: " + FIELD_ORDER_NO);
            return null;
        }

        if (!TextUtils.isEmpty(orderInfo.bizType)) {
            order.put(FIELD_BIZ_TYPE, orderInfo.bizType);
        } else {
            LogUtil2.d(TAG, "generateCardOrderContentValue find a null value: " + FIELD_BIZ_TYPE);
            return null;
        }

        if (!TextUtils.isEmpty(orderInfo.aid)) {
            order.put(FIELD_AID, orderInfo.aid);
        }
        if (!TextUtils.isEmpty(orderInfo.spId)) {
            order.put(FIELD_SP_ID, orderInfo.spId);
        }
        if (!TextUtils.isEmpty(orderInfo.schoolId)) {
            order.put(FIELD_SCHOOL_ID, orderInfo.schoolId);
        }
        if (!TextUtils.isEmpty(orderInfo.getSchoolName())) {
            order.put(FIELD_SCHOOL_NAME, orderInfo.getSchoolName());
        }
        if (!TextUtils.isEmpty(orderInfo.getSno())) {
            order.put(FIELD_SNO, orderInfo.getSno());
        }
        if (!TextUtils.isEmpty(orderInfo.getStudentName())) {
            order.put(FIELD_STUDENT_NAME, orderInfo.getStudentName());
        }
        if (!TextUtils.isEmpty(orderInfo.getDeptName())) {
            order.put(FIELD_DEPT_NAME, orderInfo.getDeptName());
        }
        if (!TextUtils.isEmpty(orderInfo.cardPicUrl)) {
            order.put(FIELD_CARD_PIC_URL, orderInfo.cardPicUrl);
        }
        if (!TextUtils.isEmpty(orderInfo.officialWebsite)) {
            order.put(FIELD_OFFICIAL_WEBSITE, orderInfo.officialWebsite);
        }
        if (!TextUtils.isEmpty(orderInfo.useUrl)) {
            order.put(FIELD_USAGE_SCENARIO, orderInfo.useUrl);
        }
        if (!TextUtils.isEmpty(orderInfo.cardId)) {
            order.put(FIELD_CARD_ID, orderInfo.cardId);
        }

        return order;
    }
}
