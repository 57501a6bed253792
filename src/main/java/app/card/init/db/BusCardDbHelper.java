/*
 * Stores installed transit cards, their orders and per-card station records in three SQLite
 * tables, and converts rows to and from InstallCardInfo, OrderInfo and StationInfo objects. The
 * tables are bus_card keyed by aid, order_info keyed by its order-number primary key, and
 * station_info with an autoincrement _id. One shared instance serves all callers, and every read
 * or write through getDb() runs inside synchronized (LOCK), so threads queue on one monitor. The
 * save methods count rows by key and then choose insert or update, and those writes copy only
 * fields that are non-empty or not at their absent value (-1, or 0 for a few fields). Station
 * inserts remove one old row once an aid has ten, so recent records are kept newest first.
 * Database exceptions inside the guarded blocks are logged and become false, zero or an empty
 * result.
 */
package app.card.init.db;

import app.buscard.util.GlobalDataUtils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton database helper: the private constructor and getInstance allow only one instance. The
 * overridden onCreate, onUpgrade and onDowngrade build or rebuild the schema from createTables,
 * and every public query and update shares the same database handle and LOCK.
 */
public class BusCardDbHelper extends DatabaseBase implements DbMigration {
    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked first check also
     * sees a fully constructed object.
     */
    private static volatile BusCardDbHelper instance;

    /**
     * Every statement uses "if not exists", so running this on a database that already has some
     * tables only adds the missing ones and never changes the columns of existing tables.
     * onCreate, onUpgrade (when bus_card is missing) and onDowngrade (after dropping two tables)
     * call it.
     */
    private void createTables(SQLiteDatabase db) {
        // One row per card aid; aid is primary key and not null, so an insert without an aid, or
        // with an aid already stored, fails. Flags and amounts are int columns and descriptive or
        // JSON payloads are text. These column names must match the ones read in
        // cursorToInstallCardInfo and written in insertBusCard and updateBusCard. A renamed column
        // makes getColumnIndex return -1 on read.
        db.execSQL("create table if not exists bus_card(aid text primary key not null,order_vivo text ,balance int ,order_tsm text, status text, _no text, card_name text, city_code text, card_code text, img_url text, validity_start text, validity_end text, payment_chan text, balance_limit int, balance_min int, code text, is_allow_delete int, is_default_card int, is_allow_shift int, is_silent_card int, sup_cities text, biz_type text, skill_name text, skill_url text,face_no text, station_switch int ,banner_info text, card_company text, cups_company text,prom_info text,config_info text,tag_info text,swipe_config_info text, card_detail_url text, can_upgrade int, upgrade_Title text, bus_card_source text, card_type int, card_trans_record_config text, card_companyNumber text, last_hci_time integer, short_card_name text, OPEN_IS_ONLY_PARTNER_APP text, open_id text)");

        // Orders are keyed by the order-number primary key, which is not null, so at most one row
        // exists per order number. order_status and order_card_biztpye are text columns even
        // though queryInstalledBusCards2 compares them with numbers.
        db.execSQL("create table if not exists order_info(order_tsm text, order_vivo text primary key not null,order_status text ,order_paychannel text ,order_appcode text, order_cardpicurl text ,order_card_aid text, order_card_biztpye text, order_totalfee int ,order_card_orderfee int ,order_cardfee int ,order_cardcode text ,order_errormsg text ,order_cardno text ,order_cardname text ,order_code text)");

        // Station table creation is also a public method and can be called on its own with any
        // open SQLiteDatabase.
        createStationTable(db);
    }

    private BusCardDbHelper() {
        //默认构造函数
    }

    /**
     * Double-checked locking: the first check skips the class monitor once the instance exists.
     * The second check, inside the monitor, stops two threads that both saw null from each
     * building an instance.
     */
    public static BusCardDbHelper getInstance() {
        if (instance != null) return instance;
        synchronized (BusCardDbHelper.class) {
            if (instance == null) {
                instance = new BusCardDbHelper();
            }
        }
        return instance;
    }

    public boolean isSupported() {
        return false;
    }

    /**
     * Insert the order information into DB.
     *
     * @param orderInfo Order information to insert
     * @return true if the row was inserted
     */
    private boolean insertOrder(OrderInfo orderInfo) {
        // Text fields are written only when non-empty, so absent ones stay NULL. The order-number
        // key must be present because order_info declares it primary key not null; without it, or
        // with a key already stored, insert returns -1 and the method returns false. saveOrder
        // counts first to avoid the duplicate case.
        boolean isSuccess = true;
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(orderInfo.orderNo)) {
            values.put("order_tsm", orderInfo.orderNo);
        }

        if (!TextUtils.isEmpty(orderInfo.orderVivoNo)) {
            values.put("order_vivo", orderInfo.orderVivoNo);
        }

        if (!TextUtils.isEmpty(orderInfo.orderStatus)) {
            values.put("order_status", orderInfo.orderStatus);
        }

        if (!TextUtils.isEmpty(orderInfo.appCode)) {
            values.put("order_appcode", orderInfo.appCode);
        }

        if (!TextUtils.isEmpty(orderInfo.cardPicUrl)) {
            values.put("order_cardpicurl", orderInfo.cardPicUrl);
        }

        if (!TextUtils.isEmpty(orderInfo.aid)) {
            values.put("order_card_aid", orderInfo.aid);
        }

        if (!TextUtils.isEmpty(orderInfo.bizType)) {
            values.put("order_card_biztpye", orderInfo.bizType);
        }

        if (!TextUtils.isEmpty(orderInfo.code)) {
            values.put("order_code", orderInfo.code);
        }

        if (!TextUtils.isEmpty(orderInfo.cardcode)) {
            values.put("order_cardcode", orderInfo.cardcode);
        }
        if (!TextUtils.isEmpty(orderInfo.msg)) {
            values.put("order_errormsg", orderInfo.msg);
        }
        if (!TextUtils.isEmpty(orderInfo.cardname)) {
            values.put("order_cardname", orderInfo.cardname);
        }
        if (!TextUtils.isEmpty(orderInfo.cardNo)) {
            values.put("order_cardno", orderInfo.cardNo);
        }

        if (!TextUtils.isEmpty(orderInfo.payChannel)) {
            values.put("order_paychannel", orderInfo.payChannel);
        }

        // Fees are written unconditionally here, including a value of -1. updateOrder treats -1 as
        // "leave unchanged" instead.
        values.put("order_totalfee", orderInfo.totalFee);
        values.put("order_card_orderfee", orderInfo.rechargeFee);
        values.put("order_cardfee", orderInfo.cardFee);

        // The insert runs under LOCK. An exception returns false at once; otherwise the result
        // comes from rowId, where -1 is what insert reports for a row it could not add.
        synchronized (LOCK) {
            long rowId;
            try {
                rowId = getDb().insert("order_info", null, values);

                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertOrder: rowID = " + rowId);
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertOrder: 失败");
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e" + e.getMessage());
                return false;
            }
            isSuccess = (rowId != -1);
        }
        return isSuccess;
    }

    /**
     * Copies the row under the cursor into a new OrderInfo, so the caller must already have moved
     * the cursor onto a row. Range lint is suppressed because getColumnIndex may return -1, and
     * every name read here exists in order_info as created in createTables. Integer fee columns
     * that are NULL read back as 0.
     */
    @SuppressLint("Range")
    private OrderInfo cursorToOrderInfo(Cursor cursor) {
        OrderInfo mOrderInfo = new OrderInfo();
        mOrderInfo.orderVivoNo = cursor.getString(cursor.getColumnIndex("order_vivo"));
        mOrderInfo.orderNo = cursor.getString(cursor.getColumnIndex("order_tsm"));
        mOrderInfo.orderStatus = cursor.getString(cursor.getColumnIndex("order_status"));
        mOrderInfo.payChannel = cursor.getString(cursor.getColumnIndex("order_paychannel"));
        mOrderInfo.appCode = cursor.getString(cursor.getColumnIndex("order_appcode"));
        mOrderInfo.totalFee = cursor.getInt(cursor.getColumnIndex("order_totalfee"));
        mOrderInfo.cardPicUrl = cursor.getString(cursor.getColumnIndex("order_cardpicurl"));
        mOrderInfo.aid = cursor.getString(cursor.getColumnIndex("order_card_aid"));
        mOrderInfo.bizType = cursor.getString(cursor.getColumnIndex("order_card_biztpye"));
        mOrderInfo.code = cursor.getString(cursor.getColumnIndex("order_code"));
        mOrderInfo.orderFee = cursor.getInt(cursor.getColumnIndex("order_totalfee"));
        mOrderInfo.rechargeFee = cursor.getInt(cursor.getColumnIndex("order_card_orderfee"));
        mOrderInfo.cardFee = cursor.getInt(cursor.getColumnIndex("order_cardfee"));
        mOrderInfo.cardcode = cursor.getString(cursor.getColumnIndex("order_cardcode"));
        mOrderInfo.msg = cursor.getString(cursor.getColumnIndex("order_errormsg"));
        mOrderInfo.cardname = cursor.getString(cursor.getColumnIndex("order_cardname"));
        mOrderInfo.cardNo = cursor.getString(cursor.getColumnIndex("order_cardno"));
        return mOrderInfo;
    }

    /**
     * Maps a bus_card row into InstallCardInfo, and some fields take differently named columns:
     * city_code fills appCode, _no fills cardNo, img_url fills cardPicUrl, order_tsm fills
     * ordeTsmNo and bus_card_source fills comeFrom. Numeric columns stored as NULL read back as 0.
     * For example, a card inserted with balance -1 (not written) later reads as balance 0, not -1.
     */
    @SuppressLint("Range")
    private InstallCardInfo cursorToInstallCardInfo(Cursor cursor) {
        InstallCardInfo busCard = new InstallCardInfo();
        busCard.aid = cursor.getString(cursor.getColumnIndex("aid"));
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "busCard.aid : " + busCard.aid);
        busCard.orderNo = cursor.getString(cursor.getColumnIndex("order_vivo"));
        busCard.ordeTsmNo = cursor.getString(cursor.getColumnIndex("order_tsm"));
        busCard.balance = cursor.getLong(cursor.getColumnIndex("balance"));
        busCard.appCode = cursor.getString(cursor.getColumnIndex("city_code"));
        busCard.cardCode = cursor.getString(cursor.getColumnIndex("card_code"));
        busCard.cardPicUrl = cursor.getString(cursor.getColumnIndex("img_url"));
        busCard.cardNo = cursor.getString(cursor.getColumnIndex("_no"));
        busCard.cardName = cursor.getString(cursor.getColumnIndex("card_name"));
        busCard.balanceLimit = cursor.getLong(cursor.getColumnIndex("balance_limit"));
        busCard.balanceMin = cursor.getLong(cursor.getColumnIndex("balance_min"));
        busCard.code = cursor.getString(cursor.getColumnIndex("code"));
        busCard.bizType = cursor.getString(cursor.getColumnIndex("biz_type"));
        busCard.isAllowedDel = cursor.getInt(cursor.getColumnIndex("is_allow_delete"));
        busCard.isDefaultCard = cursor.getInt(cursor.getColumnIndex("is_default_card"));
        busCard.isAllowedShift = cursor.getInt(cursor.getColumnIndex("is_allow_shift"));
        busCard.isSilentDownload = cursor.getInt(cursor.getColumnIndex("is_silent_card"));
        busCard.endDate = cursor.getString(cursor.getColumnIndex("validity_end"));
        busCard.startDate = cursor.getString(cursor.getColumnIndex("validity_start"));
        busCard.sptCities = cursor.getString(cursor.getColumnIndex("sup_cities"));
        busCard.skillsName = cursor.getString(cursor.getColumnIndex("skill_name"));
        busCard.skillsUrl = cursor.getString(cursor.getColumnIndex("skill_url"));
        busCard.cardFaceNo = cursor.getString(cursor.getColumnIndex("face_no"));
        busCard.stationShowSwitch = cursor.getInt(cursor.getColumnIndex("station_switch"));
        busCard.bannerInfo = cursor.getString(cursor.getColumnIndex("banner_info"));
        busCard.cardCompanyName = cursor.getString(cursor.getColumnIndex("card_company"));
        busCard.cupsCompanyName = cursor.getString(cursor.getColumnIndex("cups_company"));
        busCard.promotionInfoJson = cursor.getString(cursor.getColumnIndex("prom_info"));
        busCard.openShowConfigListJson = cursor.getString(cursor.getColumnIndex("config_info"));
        busCard.cardTag = cursor.getString(cursor.getColumnIndex("tag_info"));
        busCard.swipeShowConfigListJson = cursor.getString(cursor.getColumnIndex("swipe_config_info"));
        busCard.cardDetailUrl = cursor.getString(cursor.getColumnIndex("card_detail_url"));
        busCard.canUpgrade = cursor.getInt(cursor.getColumnIndex("can_upgrade"));
        busCard.upgradeTitle = cursor.getString(cursor.getColumnIndex("upgrade_Title"));
        busCard.lastHciTime = cursor.getLong(cursor.getColumnIndex("last_hci_time"));
        busCard.comeFrom = cursor.getString(cursor.getColumnIndex("bus_card_source"));
        busCard.cardType = cursor.getInt(cursor.getColumnIndex("card_type"));
        busCard.showTransactionInfo = cursor.getString(cursor.getColumnIndex("card_trans_record_config"));
        busCard.cardCompanyNumber = cursor.getString(cursor.getColumnIndex("card_companyNumber"));
        busCard.shortCardName = cursor.getString(cursor.getColumnIndex("short_card_name"));
        busCard.openIsOnlyPartnerApp= cursor.getString(cursor.getColumnIndex("OPEN_IS_ONLY_PARTNER_APP"));
        busCard.openid= cursor.getString(cursor.getColumnIndex("open_id"));
        return busCard;
    }

    /**
     * Maps a station_info row. _id is read as a string so deleteStation and updateStation can bind
     * it directly as a selection argument. station_hci_time is declared text, so the long that
     * insertStation writes is kept as text under that column affinity, and getLong converts it
     * back to a number.
     */
    @SuppressLint("Range")
      private StationInfo cursorToStationInfo(Cursor cursor) {
        StationInfo station = new StationInfo();
        station.id = cursor.getString(cursor.getColumnIndex("_id"));
        station.aid = cursor.getString(cursor.getColumnIndex("aid"));
        station.stationName = cursor.getString(cursor.getColumnIndex("station_name"));
        station.stationStatus = cursor.getString(cursor.getColumnIndex("station_status"));
        station.swipeHci = cursor.getString(cursor.getColumnIndex("station_hci"));
        station.hciTime = cursor.getLong(cursor.getColumnIndex("station_hci_time"));

        return station;
    }

    /**
     * Count the bus cards in DB that have the aid of the given card.
     *
     * @param busCard bus card info
     */

    private long countBusCardByAid(InstallCardInfo busCard) {
        // Detailed logging, including full card contents elsewhere in this class, happens only
        // when ApiConstants.isOfficial() returns false.
        if (!ApiConstants.isOfficial()) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "selectNum::aid:" + busCard.aid);
        }
        long count = 0;
        // count(*) always yields exactly one row, so moveToFirst followed by getLong(0) reads a
        // value whenever the table exists. Because aid is the primary key, the result is 0 or 1.
        String sql = "select count(*) from bus_card where aid=?";
        synchronized (LOCK) {
            Cursor cursor = null;
            // On an exception, such as a null aid bound as a query argument, the count stays 0, so
            // saveBusCard would go on to insert.
            try {
                cursor = getDb().rawQuery(sql, new String[]{busCard.aid});
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * Update the order information in DB.
     *
     * @param orderInfo Order information to update
     */

    private void updateOrder(OrderInfo orderInfo) {
        // Builds a partial update: empty text fields and fees equal to -1 are left out, so those
        // columns keep their stored values. For example, an OrderInfo holding the key, status "2"
        // and all three fees at -1 writes only order_status and the key (to the same value) and
        // leaves the fees unchanged.
        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(orderInfo.orderNo)) {
            values.put("order_tsm", orderInfo.orderNo);
        }

        if (!TextUtils.isEmpty(orderInfo.orderVivoNo)) {
            values.put("order_vivo", orderInfo.orderVivoNo);
        }

        if (!TextUtils.isEmpty(orderInfo.orderStatus)) {
            values.put("order_status", orderInfo.orderStatus);
        }

        if (!TextUtils.isEmpty(orderInfo.appCode)) {
            values.put("order_appcode", orderInfo.appCode);
        }

        if (!TextUtils.isEmpty(orderInfo.cardPicUrl)) {
            values.put("order_cardpicurl", orderInfo.cardPicUrl);
        }

        if (!TextUtils.isEmpty(orderInfo.aid)) {
            values.put("order_card_aid", orderInfo.aid);
        }

        if (!TextUtils.isEmpty(orderInfo.bizType)) {
            values.put("order_card_biztpye", orderInfo.bizType);
        }

        if (!TextUtils.isEmpty(orderInfo.code)) {
            values.put("order_code", orderInfo.code);
        }

        if (!TextUtils.isEmpty(orderInfo.cardcode)) {
            values.put("order_cardcode", orderInfo.cardcode);
        }

        if (!TextUtils.isEmpty(orderInfo.cardname)) {
            values.put("order_cardname", orderInfo.cardname);
        }

        if (!TextUtils.isEmpty(orderInfo.cardNo)) {
            values.put("order_cardno", orderInfo.cardNo);
        }
        if (!TextUtils.isEmpty(orderInfo.msg)) {
            values.put("order_errormsg", orderInfo.msg);
        }

        if (!TextUtils.isEmpty(orderInfo.payChannel)) {
            values.put("order_paychannel", orderInfo.payChannel);
        }

        if (orderInfo.totalFee != -1) {
            values.put("order_totalfee", orderInfo.totalFee);
        }

        if (orderInfo.rechargeFee != -1) {
            values.put("order_card_orderfee", orderInfo.rechargeFee);
        }

        if (orderInfo.cardFee != -1) {
            values.put("order_cardfee", orderInfo.cardFee);
        }

        // The row is matched by the order-number key, and rows is 0 when no stored order has it.
        // Errors are only logged, and the void return gives callers no result to check.
        synchronized (LOCK) {
            try {
                int rows = getDb().update("order_info", values,
                        "order_vivo = ? ", new String[]{orderInfo.orderVivoNo});
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateOrder: rows = " + rows);
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateOrder: 失败");
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e" + e.getMessage());
            }
        }
    }

    /**
     * "if not exists" makes this repeatable. AUTOINCREMENT means an _id is never reused after
     * deletes, so ordering by _id descending lists stations newest first even after old rows are
     * trimmed.
     */
    public void createStationTable(SQLiteDatabase db){
        db.execSQL("create table if not exists station_info(_id integer primary key autoincrement, aid text, station_name text, station_status text, station_hci text, station_hci_time text)");
    }

    /**
     * Drops and recreates bus_card and order_info, so every stored card and order is lost.
     * station_info is not dropped, so createTables leaves it, and its rows, as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists bus_card");
        db.execSQL("drop table if exists order_info");
        createTables(db);
    }

    /**
     * Acts only when bus_card is missing, for any oldVersion and newVersion pair; then
     * createTables adds whichever tables are absent. An existing bus_card keeps its current
     * columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!isTableExists(db, "bus_card")) {
            createTables(db);
        }
    }

    /**
     * create tables in onCreate function.
     *
     * @param db sqlite database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }


    /**
     * Clear the all bus cards from DB.
     *
     * @return status true success
     */
    public boolean clearBusCards() {
        // An empty table returns true at once, so deleting zero rows is not reported as failure.
        // Otherwise the result is true only when delete removed at least one row, and an exception
        // leaves count 0 and gives false. The emptiness check and the delete take LOCK separately,
        // so another thread can change the table between them.
        boolean status = false;
        if (!hasBusCards()) {
            return true;
        }
        long count = 0;
        String sql = "delete  from bus_card";
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                // A where clause of "1" matches every row, and delete returns the number of rows
                // it removed.
                count = getDb().delete("bus_card", "1", null);
            } catch (Exception e) {
                LogUtil2.e("NfcBusCardDbHelper|nfcbaseapp", "clearInstallCardInfo exception: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.i("NfcBusCardDbHelper|nfcbaseapp", "clearInstallCardInfo count: " + count);
        if (count > 0) {
            status = true;
        }
        return status;
    }

    /**
     * Delete the bus card information specified by AID.
     *
     * @param busCard The bus card to delete
     * @return status true success
     */
    public boolean deleteBusCard(InstallCardInfo busCard) {
        // Deletes by aid and returns true only when a row matched. Because aid is the key, count
        // is 0 or 1, and an exception leaves it 0. Station rows for that aid in station_info are
        // not touched here.
        boolean status = false;
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "deleteBusCard busCard.aid : " + busCard.aid);
        long count = 0;
        String sql = "delete  from bus_card where aid=?";
        synchronized (LOCK) {
            Cursor cursor = null;

            try {
                count = getDb().delete("bus_card", "aid=?", new String[]{busCard.aid});
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "deleteBusCard count::" + count);

        if (count > 0) {
            status = true;
        }
        return status;
    }

    /**
     * Delete specified station in bus card, with specified station info.
     *
     * @param stationInfo the station info
     * @return status true success
     */

    public boolean deleteStation(StationInfo stationInfo){
        // Removes the single station row whose _id equals stationInfo.id. insertStation uses this
        // to drop an old record before adding a new one. It returns false when nothing matched or
        // the delete failed.
        boolean status = false;
        long count = 0;
        String sql = "delete  from station_info where _id =?";
        synchronized (LOCK) {
            Cursor cursor = null;

            try {
                count = getDb().delete("station_info", "_id =?", new String[]{stationInfo.id});
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "deleteStationInfo count::" + count);

        if (count > 0) {
            status = true;
        }
        return status;
    }


    /**
     * Clear all orders from DB.
     *
     * @return status true success
     */
    public boolean clearOrders() {
        // Same shape as clearBusCards: when countOrders reports 0 the method returns true without
        // deleting; otherwise true only if at least one order row was removed.
        boolean status = false;
        long num = countOrders();
        if (num == 0) {
            return true;
        }
        long count = 0;
        String sql = "delete  from order_info";
        synchronized (LOCK) {
            Cursor cursor = null;

            try {
                count = getDb().delete("order_info", "1", null);
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "deleteOrderInfo e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "deleteOrderInfo count::" + count);

        if (count > 0) {
            status = true;
        }
        return status;
    }

    /**
     * Get the count of orders in DB with the vivo order number of the given order.
     *
     * @return order info count from DB
     */
    public long countOrder(OrderInfo orderInfo) {
        // Counts order rows with the given order's key, so the result is 0 or 1. saveOrder uses it
        // to choose between insert and update. A null key makes the argument binding throw, which
        // is caught, and 0 is returned.
        long num = 0;

        String sql = "select count(*) from order_info where order_vivo=?";
        synchronized (LOCK) {
            Cursor cursor = null;

            try {
                cursor = getDb().rawQuery(sql, new String[]{orderInfo.orderVivoNo});
                cursor.moveToFirst();
                num = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return num;
    }

    /**
     * Save the bus card information to DB.
     *
     * @param busCard bus card info
     */
    public boolean insertBusCard(InstallCardInfo busCard) {
        // Writes only the fields that are present: text when non-empty, most numbers when not -1,
        // and lastHciTime and cardType when not 0. Absent columns stay NULL. The aid is required
        // by the not-null primary key, so a missing aid, or one already stored, makes insert
        // return -1 and the method return false. saveBusCard counts first to avoid the duplicate.
        boolean isSuccess = true;
        if (!ApiConstants.isOfficial()) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertBusCard: rows = " + busCard.cardName);
        }
        if (!ApiConstants.isOfficial()) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertBusCard: busCard.toString()" + busCard.toString());
        }
        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(busCard.aid)) {
            values.put("aid", busCard.aid);
        }

        if (!TextUtils.isEmpty(busCard.orderNo)) {
            values.put("order_vivo", busCard.orderNo);
        }
        if (!TextUtils.isEmpty(busCard.ordeTsmNo)) {
            values.put("order_tsm", busCard.ordeTsmNo);
        }

        if (!TextUtils.isEmpty(busCard.appCode)) {
            values.put("city_code", busCard.appCode);
        }

        if (!TextUtils.isEmpty(busCard.cardNo)) {
            values.put("_no", busCard.cardNo);
        }
        if (!TextUtils.isEmpty(busCard.cardName)) {
            values.put("card_name", busCard.cardName);
        }

        if (!TextUtils.isEmpty(busCard.cardPicUrl)) {
            values.put("img_url", busCard.cardPicUrl);
        }

        if (!TextUtils.isEmpty(busCard.cardCode)) {
            values.put("card_code", busCard.cardCode);
        }

        if (!TextUtils.isEmpty(busCard.startDate)) {
            values.put("validity_start", busCard.startDate);
        }

        if (!TextUtils.isEmpty(busCard.endDate)) {
            values.put("validity_end", busCard.endDate);
        }

        if (!TextUtils.isEmpty(busCard.code)) {
            values.put("code", busCard.code);
        }

        if (!TextUtils.isEmpty(busCard.bizType)) {
            values.put("biz_type", busCard.bizType);
        }

        if (!TextUtils.isEmpty(busCard.sptCities)) {
            values.put("sup_cities", busCard.sptCities);
        }

        if (!TextUtils.isEmpty(busCard.skillsName)) {
            values.put("skill_name", busCard.skillsName);
        }

        if (!TextUtils.isEmpty(busCard.skillsUrl)) {
            values.put("skill_url", busCard.skillsUrl);
        }

        if (!TextUtils.isEmpty(busCard.cardFaceNo)) {
            values.put("face_no", busCard.cardFaceNo);
        }

        if (busCard.isAllowedDel != -1) {
            values.put("is_allow_delete", busCard.isAllowedDel);
        }


        if (busCard.balanceLimit != -1) {
            values.put("balance_limit", busCard.balanceLimit);
        }

        if (busCard.balanceMin != -1) {
            values.put("balance_min", busCard.balanceMin);
        }

        if (busCard.balance != -1) {
            values.put("balance", busCard.balance);
        }


        if (busCard.isDefaultCard != -1) {
            values.put("is_default_card", busCard.isDefaultCard);
        }


        if (busCard.isAllowedShift != -1) {
            values.put("is_allow_shift", busCard.isAllowedShift);
        }


        // is_silent_card is normalised: 1 stays 1, and any other value except -1 (for example 0 or
        // 2) is stored as 0.
        if (busCard.isSilentDownload != -1) {
            if (busCard.isSilentDownload == 1) {
                values.put("is_silent_card", 1);
            } else {
                values.put("is_silent_card", 0);
            }

        }

        if (busCard.stationShowSwitch != -1) {
            values.put("station_switch", busCard.stationShowSwitch);
        }


        if (!TextUtils.isEmpty(busCard.bannerInfo)) {
            values.put("banner_info", busCard.bannerInfo);
        }

        if (!TextUtils.isEmpty(busCard.cardCompanyName)) {
            values.put("card_company", busCard.cardCompanyName);
        }

        if (!TextUtils.isEmpty(busCard.cupsCompanyName)) {
            values.put("cups_company", busCard.cupsCompanyName);
        }
        if (!TextUtils.isEmpty(busCard.promotionInfoJson)) {
            values.put("prom_info", busCard.promotionInfoJson);
        }
        if (!TextUtils.isEmpty(busCard.openShowConfigListJson)) {
            values.put("config_info", busCard.openShowConfigListJson);
        }
        if (!TextUtils.isEmpty(busCard.cardTag)) {
            values.put("tag_info", busCard.cardTag);
        }

        if (!TextUtils.isEmpty(busCard.swipeShowConfigListJson)) {
            values.put("swipe_config_info", busCard.swipeShowConfigListJson);
        }

        if (!TextUtils.isEmpty(busCard.cardDetailUrl)) {
            values.put("card_detail_url", busCard.cardDetailUrl);
        }
        if (busCard.canUpgrade != -1) {
            values.put("can_upgrade", busCard.canUpgrade);
        }
        if (!TextUtils.isEmpty(busCard.upgradeTitle)) {
            values.put("upgrade_Title", busCard.upgradeTitle);
        }
        // For lastHciTime and cardType the absent value is 0, not -1. A card with cardType 0
        // therefore leaves card_type NULL, which reads back as 0 anyway.
        if (busCard.lastHciTime != 0) {
            values.put("last_hci_time", busCard.lastHciTime);
        }
        if(!TextUtils.isEmpty(busCard.comeFrom)){
            values.put("bus_card_source",busCard.comeFrom);
        }
        if (busCard.cardType != 0){
            values.put("card_type", busCard.cardType);
        }
        if (!TextUtils.isEmpty(busCard.showTransactionInfo)) {
            values.put("card_trans_record_config", busCard.showTransactionInfo);
        }
        if(!TextUtils.isEmpty(busCard.cardCompanyNumber)){
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "cardCompanyNumber: is  not null : " + busCard.cardCompanyNumber);
            values.put("card_companyNumber", busCard.cardCompanyNumber);
        }
        if(!TextUtils.isEmpty(busCard.shortCardName)){
            values.put("short_card_name",busCard.shortCardName);
        }
        if(!TextUtils.isEmpty(busCard.openIsOnlyPartnerApp)){
            values.put("OPEN_IS_ONLY_PARTNER_APP",busCard.openIsOnlyPartnerApp);
        }
        if(!TextUtils.isEmpty(busCard.openid)){
            values.put("open_id",busCard.openid);
        }
        if (!ApiConstants.isOfficial()) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertBusCard11: rowID = " + values.toString());
        }
        long rowId = 0L;
        // Only the insert itself is under LOCK. The try encloses the synchronized block, so an
        // exception from getDb or insert sets false instead of propagating.
        try {
            synchronized (LOCK) {
                rowId = getDb().insert("bus_card", null, values);
            }
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertBusCard: rowID = " + rowId);
                isSuccess = (rowId != -1);
        } catch (Exception e) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e" + e.getMessage());
            isSuccess = false;
        }
        return isSuccess;
    }


    /**
     * Total number of order rows, or 0 if the query fails. clearOrders uses it to return early on
     * an empty table.
     */
    public long countOrders() {
        long count = 0;
        String sql = "select count(*) from order_info";
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(sql, null);
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }


    /**
     * If some cards has been installed, just return true.
     *
     * @return result true if have some cards has been install
     */
    public boolean hasBusCards() {
        // True when bus_card holds at least one row. A failed query is logged and reported as
        // false, the same as an empty table.
        long count = 0;
        String sql = "select count(*) from bus_card";
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(sql, null);
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                LogUtil2.e("NfcBusCardDbHelper|nfcbaseapp", "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "isInstallBusCards count::" + count);
        return count > 0;
    }


    /**
     * insert stationInfo to local db.
     * @param stationInfo stationInfo info
     * @return if insert success, return true, else return false
     */
    public boolean insertStation(StationInfo stationInfo){
        // A null station or empty aid is rejected before any query, because aid selects both the
        // history to trim and the row's owner.
        if(stationInfo == null
                || TextUtils.isEmpty(stationInfo.aid)){
            return false;

        }
        boolean isSuccess = true;
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertStationInfor--->" );
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "stationInfo : " + stationInfo.toString());
        // Trim trace: an aid with rows _id 31 to 40 gives a list [40, 39, ..., 31], so index 9 is
        // _id 31, the oldest, which is deleted, and the new insert brings the aid back to ten
        // rows. The query, the delete and the insert each take LOCK separately rather than as one
        // step.
        List<StationInfo> stations = queryStationsByAid(stationInfo.aid);
        if (stations.size() >= 10) {
            // Stations are ordered newest first; drop the tenth one to keep at most 10 records
            LogUtil2.i("NfcBusCardDbHelper|nfcbaseapp", "has 10 hci delete on");
            StationInfo station = stations.get(9);
            deleteStation(station);
        }
        ContentValues values = new ContentValues();

        values.put("aid", stationInfo.aid);

        if (!TextUtils.isEmpty(stationInfo.stationName)) {
            values.put("station_name", stationInfo.stationName);
        }

        if (!TextUtils.isEmpty(stationInfo.stationStatus)) {
            values.put("station_status", stationInfo.stationStatus);
        }

        if(!TextUtils.isEmpty(stationInfo.swipeHci)){
            values.put("station_hci", stationInfo.swipeHci);
        }

        // The time is written even when it is 0; name, status and swipe text are written only when
        // non-empty.
        values.put("station_hci_time", stationInfo.hciTime);
        long rowId;
        synchronized (LOCK) {
            try {
                rowId = getDb().insert("station_info", null, values);
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertStation: rowID = " + rowId);
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "insertStation: 失败");
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "e" + e.getMessage());
                return false;
            }
            // rowId -1 means insert could not add the row, so the method returns false; an
            // exception returns false earlier.
            isSuccess = (rowId != -1);
        }
        return isSuccess;
    }


    /**
     * Get the all installed bus cards from the DB.
     *
     * @return card list
     */
    public List<InstallCardInfo> queryAllInstallBusCards() {
        // When NfcDeviceUtils reports isSupportLowCost() as true, an empty list is returned and
        // the table is never queried; queryInstalledBusCards2 opens with the same check.
        boolean isNoTInTSMRelease = NfcDeviceUtils.INSTANCE.isSupportLowCost();
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "queryAllInstallBusCards :");
        List<InstallCardInfo> list = new ArrayList<>();
        if (isNoTInTSMRelease) {
            return list;
        } else {
            String query = "select * from bus_card";
            synchronized (LOCK) {
                Cursor cursor = null;
                try {
                    // select * supplies every column that cursorToInstallCardInfo reads. If the
                    // query or a mapping step throws, the stack trace is printed and the list
                    // keeps the cards read before the failure.
                    cursor = getDb().rawQuery(query, null);
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            InstallCardInfo busCard = cursorToInstallCardInfo(cursor);
                            if (!ApiConstants.isOfficial()) {
                                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "queryAllBusCards InstallCardInfo :" + busCard.toString());
                            }
                            list.add(busCard);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
            if (!ApiConstants.isOfficial()) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "queryAllBusCards: list size " + list.size());
            }
            return list;
        }
    }

    /**
     * query install card by card aid.
     *
     * @return the card, or an empty card info if none is found
     */
    public InstallCardInfo queryBusCardByAid(String aid) {
        // When no row matches or the query fails, the caller gets a freshly constructed
        // InstallCardInfo rather than null, so absence has to be detected from its fields, such as
        // aid. Because aid is the key, the loop runs at most once.
        InstallCardInfo busCard = new InstallCardInfo();
        String query = "select * from bus_card where aid=?";
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(query, new String[]{aid});
                while (cursor.moveToNext()) {
                    busCard = cursorToInstallCardInfo(cursor);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        if (!ApiConstants.isOfficial()) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "queryInstallBusCard:" + busCard.balance);
        }
        return busCard;
    }

    /**
     * Get the installed bus cards from the DB, skipping cards with pending orders
     * and cards in the doubt order list.
     *
     * @return card list
     */
    public List<InstallCardInfo> queryInstalledBusCards2() {
        // Returns only cards that pass three filters. The SQL drops any card whose aid appears in
        // an order_info row with order_card_biztpye 6 or 4 and order_status 0. Rows with an empty
        // cardNo are skipped, and when GlobalDataUtils returns a non-empty doubt-order aid list,
        // cards whose aid equals an entry are dropped.
        boolean isNoTInTSMRelease = NfcDeviceUtils.INSTANCE.isSupportLowCost();
        List<InstallCardInfo> busCards = new ArrayList<>();
        if (isNoTInTSMRelease) {
            return busCards;
        } else {
            // order_card_biztpye and order_status are text columns, so SQLite applies text
            // affinity to the numeric literals, and stored values such as "6" and "0" match them.
            String query = "select * from bus_card where aid not in (select order_card_aid from order_info where (order_card_biztpye=6 or order_card_biztpye=4) and order_status=0)";
            synchronized (LOCK) {
                Cursor cursor = null;
                try {
                    cursor = getDb().rawQuery(query, null);
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            InstallCardInfo busCard = cursorToInstallCardInfo(cursor);
                            if (!ApiConstants.isOfficial()) {
                                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "queryInstalledBusCards:InstallCardInfo " + busCard.toString());
                            }
                            if (TextUtils.isEmpty(busCard.cardNo)) {
                                LogUtil2.w("NfcBusCardDbHelper|nfcbaseapp", "queryInstalledBusCards() cardNo is null.");
                                continue;
                            }

                            // Example: with the list ["A1", "A2"], a card with aid "A2" sets flag
                            // and is skipped, while one with aid "A3" is kept. A null or empty
                            // list keeps every card that got this far. The list is fetched again
                            // for each row.
                            List<String> list = GlobalDataUtils.getDoubtOrderAidList();
                            if (list != null && list.size() > 0) {
                                boolean flag = false;
                                for (int i = 0; i < list.size(); i++) {
                                    if (busCard != null && list.get(i) != null) {
                                        if (list.get(i).equals(busCard.aid)) {
                                            flag = true;
                                        }
                                    }
                                }
                                if (!flag) {
                                    busCards.add(busCard);
                                }
                                continue;
                            }

                            busCards.add(busCard);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
            if (!ApiConstants.isOfficial()) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "queryInstalledBusCards: list size " + busCards.toString());
            }
            return busCards;
        }
    }


    /**
     * Query all pending orders(status is 0) in the DB.
     *
     * @return order list
     */
    public List<OrderInfo> queryPendingOrders() {
        // Reads every order and filters in Java: only rows whose order_status equals the string
        // "0" exactly are returned, so NULL or any other text is left out.
        List<OrderInfo> orderList = new ArrayList<OrderInfo>();
        String query = "select * from order_info";
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(query, null);
                while (cursor.moveToNext()) {
                   OrderInfo orderInfo = cursorToOrderInfo(cursor);
                    if ("0".equals(orderInfo.orderStatus)) {
                        orderList.add(orderInfo);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return orderList;
    }

    /**
     * Query all pending orders(status is 0) in the DB.
     *
     * @return order list
     */
    public  List<OrderInfo> queryPendingOrdersAlt() {

        // Same query and filter as queryPendingOrders; each call builds and returns a new list.
        List<OrderInfo> orderList = new ArrayList<>();
        String query = "select * from order_info";
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(query, null);
                while (cursor.moveToNext()) {
                    OrderInfo orderInfo = cursorToOrderInfo(cursor);
                    if ("0".equals(orderInfo.orderStatus)) {
                        orderList.add(orderInfo);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return orderList;
    }

    /**
     * query station info by aid.
     * @return station list.
     */
    public List<StationInfo> queryStationsByAid(String aid){
        // Ordering by _id descending puts the newest station first. insertStation relies on index
        // 9 being the tenth newest, and updateStation relies on index 0 being the newest. No rows,
        // or a failed query, give an empty list, not null.
        List<StationInfo> list = new ArrayList<>();
        String query = "select * from station_info where aid = ? order by _id desc";

        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().rawQuery(query, new String[]{aid});
                while (cursor.moveToNext()){
                    StationInfo stationInfo = cursorToStationInfo(cursor);
                    list.add(stationInfo);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Update card balance to DB.
     *
     * @param balance Balance to be update
     * @param aid     Card aid
     * @return true if update success
     */
    public boolean updateBusCardBalance(long balance, String aid) {
        // A balance of -1 means "no balance": values stays empty, and SQLiteDatabase.update throws
        // on empty values, which is caught and returns false. Otherwise the method returns true
        // even when no card has that aid and rows is 0.
        ContentValues values = new ContentValues();
        if (balance != -1) {
            values.put("balance", balance);
        }
        synchronized (LOCK) {
            try {
                int rows = getDb().update("bus_card", values,
                        "aid = ? ", new String[]{aid});
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateBusCardBalance: rows = " + rows);
            } catch (Exception e) {
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateBusCardBalance: rows = " + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Save the bus card information to DB.
     *
     * @param busCard bus card info
     */
    public void saveBusCard(InstallCardInfo busCard) {
        // Upsert keyed by aid. For example, a stored aid gives a count of 1, so updateBusCard
        // overwrites only the present fields, while a new aid gives 0 and insertBusCard adds the
        // row. The count and the write take LOCK separately.
        if (!ApiConstants.isOfficial()) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updataBusCard" + busCard.toString());
        }
        long num = countBusCardByAid(busCard);
        if (num == 0) {
            insertBusCard(busCard);
        } else {
            updateBusCard(busCard);
        }
    }

    /**
     * Update card code in DB.
     *
     * @param aid  Card aid
     * @param code code to be update
     */
    public void updateBusCardCode(String aid, String code) {
        // A null code leaves values empty, so the update throws and the empty catch discards it
        // without logging. An empty string, unlike in updateBusCard, is written as is.
        ContentValues values = new ContentValues();
        if (code != null) {
            values.put("code", code);
        }
        synchronized (LOCK) {
            try {
                int rows = getDb().update("bus_card", values,
                        "aid = ? ", new String[]{aid});
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateBusCardBalance: rows = " + rows);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Update card information to DB.
     *
     * @param busCard The bus card information to update
     */
    public void updateBusCard(InstallCardInfo busCard) {
        if (!ApiConstants.isOfficial()) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateBusCard: busCard.toString()" + busCard.toString());
        }
        // The aid is used only to match the row and is never put into values, so the primary key
        // is not changed. If no field is present, values is empty, and the resulting exception is
        // swallowed without any change.
        String aid = busCard.aid;

        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(busCard.orderNo)) {
            values.put("order_vivo", busCard.orderNo);
        }
        if (!TextUtils.isEmpty(busCard.ordeTsmNo)) {
            values.put("order_tsm", busCard.ordeTsmNo);
        }
        if (!TextUtils.isEmpty(busCard.appCode)) {
            values.put("city_code", busCard.appCode);
        }
        if (!TextUtils.isEmpty(busCard.cardName)) {
            values.put("card_name", busCard.cardName);
        }
        if (!TextUtils.isEmpty(busCard.cardNo)) {
            values.put("_no", busCard.cardNo);
        }

        if (!TextUtils.isEmpty(busCard.cardPicUrl)) {
            values.put("img_url", busCard.cardPicUrl);
        }

        if (!TextUtils.isEmpty(busCard.cardCode)) {
            values.put("card_code", busCard.cardCode);
        }

        if (!TextUtils.isEmpty(busCard.startDate)) {
            values.put("validity_start", busCard.startDate);
        }

        if (!TextUtils.isEmpty(busCard.endDate)) {
            values.put("validity_end", busCard.endDate);
        }

        if (!TextUtils.isEmpty(busCard.code)) {
            values.put("code", busCard.code);
        }

        if (!TextUtils.isEmpty(busCard.bizType)) {
            values.put("biz_type", busCard.bizType);
        }

        if (!TextUtils.isEmpty(busCard.sptCities)) {
            values.put("sup_cities", busCard.sptCities);
        }
        if (!TextUtils.isEmpty(busCard.skillsName)) {
            values.put("skill_name", busCard.skillsName);
        }
        if (!TextUtils.isEmpty(busCard.skillsUrl)) {
            values.put("skill_url", busCard.skillsUrl);
        }
        if (!TextUtils.isEmpty(busCard.cardFaceNo)) {
            values.put("face_no", busCard.cardFaceNo);
        }

        if (busCard.isAllowedDel != -1) {
            values.put("is_allow_delete", busCard.isAllowedDel);
        }

        if (busCard.balanceLimit != -1) {
            values.put("balance_limit", busCard.balanceLimit);
        }

        if (busCard.balanceMin != -1) {
            values.put("balance_min", busCard.balanceMin);
        }

        if (busCard.balance != -1) {
            values.put("balance", busCard.balance);
        }


        if (busCard.isDefaultCard != -1) {
            values.put("is_default_card", busCard.isDefaultCard);
        }


        if (busCard.isAllowedShift != -1) {
            values.put("is_allow_shift", busCard.isAllowedShift);
        }

        // Same normalisation as insertBusCard: 1 is stored as 1, and any other value except -1 is
        // stored as 0.
        if (busCard.isSilentDownload != -1) {
            if (busCard.isSilentDownload == 1) {
                values.put("is_silent_card", 1);
            } else {
                values.put("is_silent_card", 0);
            }

        }

        if (busCard.stationShowSwitch != -1) {
            values.put("station_switch", busCard.stationShowSwitch);
        }


        if (!TextUtils.isEmpty(busCard.bannerInfo)) {
            values.put("banner_info", busCard.bannerInfo);
        }

        if (!TextUtils.isEmpty(busCard.cardCompanyName)) {
            values.put("card_company", busCard.cardCompanyName);
        }
        if (!TextUtils.isEmpty(busCard.cupsCompanyName)) {
            values.put("cups_company", busCard.cupsCompanyName);
        }
        if (!TextUtils.isEmpty(busCard.promotionInfoJson)) {
            values.put("prom_info", busCard.promotionInfoJson);
        }
        if (!TextUtils.isEmpty(busCard.openShowConfigListJson)) {
            values.put("config_info", busCard.openShowConfigListJson);
        }
        if (!TextUtils.isEmpty(busCard.cardTag)) {
            values.put("tag_info", busCard.cardTag);
        }

        if (!TextUtils.isEmpty(busCard.swipeShowConfigListJson)) {
            values.put("swipe_config_info", busCard.swipeShowConfigListJson);
        }

        if (!TextUtils.isEmpty(busCard.cardDetailUrl)) {
            values.put("card_detail_url", busCard.cardDetailUrl);
        }
        if (busCard.canUpgrade != -1) {
            values.put("can_upgrade", busCard.canUpgrade);
        }
        if (!TextUtils.isEmpty(busCard.upgradeTitle)) {
            values.put("upgrade_Title", busCard.upgradeTitle);
        }
        // The absent value here is 0, matching insertBusCard, so a zero lastHciTime or cardType
        // never overwrites a stored value.
        if (busCard.lastHciTime != 0) {
            values.put("last_hci_time", busCard.lastHciTime);
        }
        if(!TextUtils.isEmpty(busCard.comeFrom)){
            values.put("bus_card_source",busCard.comeFrom);
        }
        if (busCard.cardType != 0){
            values.put("card_type", busCard.cardType);
        }
        if (!TextUtils.isEmpty(busCard.showTransactionInfo)) {
            values.put("card_trans_record_config", busCard.showTransactionInfo);
        }
        if(!TextUtils.isEmpty(busCard.cardCompanyNumber)){
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "cardCompanyNumber is not null : " + busCard.cardCompanyNumber);
            values.put("card_companyNumber", busCard.cardCompanyNumber);
        }
        if(!TextUtils.isEmpty(busCard.shortCardName)){
            values.put("short_card_name",busCard.shortCardName);
        }
        if(!TextUtils.isEmpty(busCard.openIsOnlyPartnerApp)){
            values.put("OPEN_IS_ONLY_PARTNER_APP",busCard.openIsOnlyPartnerApp);
        }
        if(!TextUtils.isEmpty(busCard.openid)){
            values.put("open_id",busCard.openid);
        }
        synchronized (LOCK) {
            try {
                int rows = getDb().update("bus_card",
                        values,
                        "aid = ? ",
                        new String[]{aid});
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateBusCardBalance: rows = " + rows);
            } catch (Exception e) {
            }
        }
    }

    /**
     * update last hci time.
     * @param aid card info.
     * @return If it is successful, true is returned. Otherwise, false is returned.
     */
    public boolean updateLastHciTime(String aid){
        // Stamps the current wall-clock time in milliseconds on the card. An empty aid returns
        // false without a query, and the result is true only when a row with that aid existed and
        // was updated.
        boolean isSuccess = false;
        if(TextUtils.isEmpty(aid)){
            return isSuccess;
        }
        ContentValues values = new ContentValues();
        values.put("last_hci_time", System.currentTimeMillis());
        long rows = 0;
        synchronized (LOCK) {
            try {
                 rows = getDb().update("bus_card",
                        values,
                        "aid = ? ",
                        new String[]{aid});
            } catch (Exception e) {
                LogUtil2.e("NfcBusCardDbHelper|nfcbaseapp", "update last time error: " + e.getMessage());
            }
        }
        if (rows > 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Rewrites the newest station row of an aid, or creates the first one when the aid has none. A
     * null station or empty aid returns false before anything is built.
     */
    public boolean updateStation(StationInfo stationInfo) {
        boolean isSuccess = false;
        if(stationInfo == null
                || TextUtils.isEmpty(stationInfo.aid)){
            return isSuccess;
        }
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateStationInfo--->" );
        LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "stationInfo : " + stationInfo.toString());
        ContentValues values = new ContentValues();
        values.put("aid", stationInfo.aid);

        if (!TextUtils.isEmpty(stationInfo.stationName)) {
            values.put("station_name", stationInfo.stationName);
        }

        if (!TextUtils.isEmpty(stationInfo.stationStatus)) {
            values.put("station_status", stationInfo.stationStatus);
        }

        if(!TextUtils.isEmpty(stationInfo.swipeHci)){
            values.put("station_hci", stationInfo.swipeHci);
        }

        // The time is always written, as in insertStation; absent text fields keep the stored
        // row's values.
        values.put("station_hci_time", stationInfo.hciTime);

        List<StationInfo> list = queryStationsByAid(stationInfo.aid);

        // When the aid has no station rows yet, the call goes to insertStation and returns its
        // result. Otherwise the update below rewrites the newest station row of that aid (the
        // list is newest first), so the older records stay.
        if(list == null || list.size() == 0){
            return insertStation(stationInfo);
        }
        synchronized (LOCK) {
            try {
                int rows = getDb().update("station_info",
                        values,
                        "_id = ? ",
                        new String[]{list.get(0).id});
                LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "updateStation, affect " + rows + " rows");
                // update returns the number of rows changed, never -1, so any update that
                // completes, including one that matched 0 rows, returns true.
                isSuccess = rows != -1;
            } catch (Exception e) {
                LogUtil2.e("NfcBusCardDbHelper|nfcbaseapp", " updateStation error" + e.getMessage());
                return false;
            }
        }
        return isSuccess;
    }

    /**
     * Upsert keyed by the order number: a count of 0 goes to insertOrder, which writes all fees as
     * given, and anything else goes to updateOrder, which skips -1 fees and empty text. Neither
     * write's result reaches the caller.
     */
    public void saveOrder(OrderInfo orderInfo) {
        long num = countOrder(orderInfo);
        if (!ApiConstants.isOfficial()) {
            LogUtil2.d("NfcBusCardDbHelper|nfcbaseapp", "OrderInfo数据库OrderInfo num::" + num + ":::orderInfo:::" + orderInfo);
        }
        if (num == 0) {
            insertOrder(orderInfo);
        } else {
            updateOrder(orderInfo);
        }

    }
}
