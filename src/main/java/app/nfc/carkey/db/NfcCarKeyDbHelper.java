/*
 * Keeps installed car key cards in one SQLite table keyed by aid, through a process-wide singleton
 * whose reads and writes all synchronize on the inherited LOCK. insertCarKey flattens a card into
 * column values, and readItem rebuilds a card from the current cursor row for every query; the key
 * list goes to and from JSON with Gson. onUpgrade adds missing columns one at a time, and
 * onDowngrade drops the table and recreates it. The query methods differ only in their filters:
 * every row, rows without a removal order number, or rows of the signed-in account whose CCC
 * status allows display. syncCarKeys replaces the whole table with a given list.
 */
package app.nfc.carkey.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Every statement goes through NFC_CARKEY_TABLENAME. Renaming it changes create, upgrade, drop,
 * and all reads and writes together, and any table stored under the old name is no longer seen.
 */
public class NfcCarKeyDbHelper extends DatabaseBase implements DbMigration {
    private static final String TAG = "NfcCarKeyDbHelper";
    private static final String NFC_CARKEY_TABLENAME = "nfc_carkey";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NfcCarKeyDbHelper instance;

    /**
     * Callers must go through getInstance, so one object, and the inherited LOCK it uses, serves
     * the whole process.
     */
    private NfcCarKeyDbHelper() { }

    /**
     * The first null check skips locking once the instance exists. The second check, made inside
     * LOCK, stops two racing threads from each building a helper.
     */
    public static NfcCarKeyDbHelper getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NfcCarKeyDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // aid is the only key and must be non-null. remainingShareableKeys is the only integer
        // column. isShareable holds the text form of a boolean, which readItem parses back.
        String createInstallCarkeyCardDBCommand = "create table if not exists "
                + NFC_CARKEY_TABLENAME
                + "(aid text primary key not null,"
                + "cardName text, "
                + "cardCode text, "
                + "cardPicUrl text, "
                + "openIsOnlyPartnerApp text, "
                + "openid text, "
                + "carKeyList text, "
                + "carKeyExtraInfo text, "
                + "carKeyRemoveOrderNo text, "
                + "carKeyNo text, "
                + "carKeyType text, "
                + "vehicleBrand text, "
                + "sharedDigitalKeyIds text, "
                + "friendlyName text, "
                + "notBeforeTime text, "
                + "notAfterTime text, "
                + "vehicleId text, "
                + "userAuthenticationPolicy text, "
                + "vehicleModel text, "
                + "CCCkeyType text, "
                + "cccStatus text, "
                + "accessProfile text, "
                + "supportProfiles text, "
                + "isShareable text, "
                + "remainingShareableKeys integer, "
                + "vehicleOemId text, "
                + "suspendReason text, "
                + "keyCardArtUrl text, "
                + "carKey_is_update text, "
                + "delNotice text, "
                + "delNoticeName text, "
                + "vehicleOemName text, "
                + "cplc text)";
        // Because of "if not exists", onUpgrade and onDowngrade can call this safely whether or
        // not the table is still there.
        db.execSQL(createInstallCarkeyCardDBCommand);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A missing table is built whole with every current column, so the column checks below
        // would add nothing and are skipped.
        if (!isTableExists(db, NFC_CARKEY_TABLENAME)) {
            onCreate(db);
            return;
        }

        // Each block is guarded by isColumnExists and ignores oldVersion, so rerunning the upgrade
        // on any schema only adds what is absent. Columns outside these checks, such as aid,
        // openid, carKeyList or cplc, must already exist whenever the table does.
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "carKeyType")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column carKeyType text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }

        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "vehicleBrand")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column vehicleBrand text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "vehicleOemName")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column vehicleOemName text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }

        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "delNotice")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column delNotice text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }

        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "delNoticeName")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column delNoticeName text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }

        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "carKey_is_update")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column carKey_is_update text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }

        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "sharedDigitalKeyIds")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column sharedDigitalKeyIds text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "friendlyName")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column friendlyName text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "notBeforeTime")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column notBeforeTime text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "notAfterTime")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column notAfterTime text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "vehicleId")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column vehicleId text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "userAuthenticationPolicy")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column userAuthenticationPolicy text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "vehicleModel")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column vehicleModel text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "CCCkeyType")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column CCCkeyType text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "cccStatus")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column cccStatus text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "accessProfile")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column accessProfile text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "supportProfiles")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column supportProfiles text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "isShareable")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column isShareable text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        // This column is added as integer to match onCreate, because readItem reads it with getInt
        // and not as text.
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "remainingShareableKeys")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column remainingShareableKeys integer ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "vehicleOemId")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column vehicleOemId text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "suspendReason")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column suspendReason text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }
        if (!isColumnExists(db, NFC_CARKEY_TABLENAME, "keyCardArtUrl")) {
            String upgrade37sqlCommand = "alter table " + NFC_CARKEY_TABLENAME
                    + " add column keyCardArtUrl text ";
            LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_" + upgrade37sqlCommand);
            db.execSQL(upgrade37sqlCommand);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 降级时直接删除表，然后重新创建
        String dropTableCommand = "drop table if exists " + NFC_CARKEY_TABLENAME;
        // Every stored card is lost here, so the table stays empty until something such as
        // syncCarKeys or insertCarKey fills it again.
        db.execSQL(dropTableCommand);
        onCreate(db);
    }

    /**
     * Returns true only when SQLite reports a new row id. A missing aid, an insert error, or an
     * aid already in the table all give false, and in each case the stored row is left unchanged.
     */
    public boolean insertCarKey(CarKeyInstallCardItem installedCard) {
        String carKeyItemTableName = NFC_CARKEY_TABLENAME;
        ContentValues values = new ContentValues();
        // aid is the primary key, so a card without one cannot be stored. getAidForDB supplies the
        // stored value, which may carry a "|" suffix that readItem later strips.
        if (TextUtils.isEmpty(installedCard.getAidForDB())) {
            LogUtil2.e(TAG, "insertCarKey: aid is null");
            return false;
        }

        values.put("aid", installedCard.getAidForDB());
        // Null or empty strings are skipped rather than written, so the matching columns stay NULL
        // and read back as null.
        if (!TextUtils.isEmpty(installedCard.cplc)) {
            values.put("cplc", installedCard.cplc);
        }

        if (!TextUtils.isEmpty(installedCard.cardName)) {
            values.put("cardName", installedCard.cardName);
        }

        if (!TextUtils.isEmpty(installedCard.cardCode)) {
            values.put("cardCode", installedCard.cardCode);
        }

        if (!TextUtils.isEmpty(installedCard.cardPicUrl)) {
            values.put("cardPicUrl", installedCard.cardPicUrl);
        }

        if (!TextUtils.isEmpty(installedCard.openid)) {
            values.put("openid", installedCard.openid);
        }


        // The list is stored only when it has at least one element, so an empty list and a null
        // list both read back through Gson from a NULL column.
        if (installedCard.carKeyList != null && !installedCard.carKeyList.isEmpty()) {
            Gson installCardGson = new Gson();
            String carKeyListJsonStr = installCardGson.toJson(installedCard.carKeyList);

            values.put("carKeyList", carKeyListJsonStr);
        }

        if (!TextUtils.isEmpty(installedCard.carKeyExtraInfo)) {
            values.put("carKeyExtraInfo", installedCard.carKeyExtraInfo);
        }

        if (!TextUtils.isEmpty(installedCard.openIsOnlyPartnerApp)) {
            values.put("openIsOnlyPartnerApp", installedCard.openIsOnlyPartnerApp);
        }

        // The field removeOrderNo is written to column carKeyRemoveOrderNo. A non-empty value
        // makes queryCarKeysInEse and queryCurrentUserCarKeys leave the row out.
        if (!TextUtils.isEmpty(installedCard.removeOrderNo)) {
            values.put("carKeyRemoveOrderNo", installedCard.removeOrderNo);
        }

        if (!TextUtils.isEmpty(installedCard.carKeyNo)) {
            values.put("carKeyNo", installedCard.carKeyNo);
        }
        // The field keyType goes to column carKeyType. The value "1" is the case that
        // queryCurrentUserCarKeys filters by cccStatus.
        if (!TextUtils.isEmpty(installedCard.keyType)) {
            values.put("carKeyType", installedCard.keyType);
        }
        if (!TextUtils.isEmpty(installedCard.vehicleBrand)) {
            values.put("vehicleBrand", installedCard.vehicleBrand);
        }

        if (!TextUtils.isEmpty(installedCard.vehicleOemName)) {
            values.put("vehicleOemName", installedCard.vehicleOemName);
        }

        if (!TextUtils.isEmpty(installedCard.delNotice)) {
            values.put("delNotice", installedCard.delNotice);
        }

        if (!TextUtils.isEmpty(installedCard.delNoticeName)) {
            values.put("delNoticeName", installedCard.delNoticeName);
        }

        // The field longActivation is stored under the column carKey_is_update, and readItem maps
        // it back the same way.
        if (!TextUtils.isEmpty(installedCard.longActivation)) {
            values.put("carKey_is_update", installedCard.longActivation);
        }

        if (!TextUtils.isEmpty(installedCard.sharedDigitalKeyIds)) {
            values.put("sharedDigitalKeyIds", installedCard.sharedDigitalKeyIds);
        }
        if (!TextUtils.isEmpty(installedCard.friendlyName)) {
            values.put("friendlyName", installedCard.friendlyName);
        }
        if (!TextUtils.isEmpty(installedCard.notBeforeTime)) {
            values.put("notBeforeTime", installedCard.notBeforeTime);
        }
        if (!TextUtils.isEmpty(installedCard.notAfterTime)) {
            values.put("notAfterTime", installedCard.notAfterTime);
        }
        if (!TextUtils.isEmpty(installedCard.vehicleId)) {
            values.put("vehicleId", installedCard.vehicleId);
        }
        if (!TextUtils.isEmpty(installedCard.userAuthenticationPolicy)) {
            values.put("userAuthenticationPolicy", installedCard.userAuthenticationPolicy);
        }
        if (!TextUtils.isEmpty(installedCard.vehicleModel)) {
            values.put("vehicleModel", installedCard.vehicleModel);
        }
        // The field keysType, not keyType, maps to column CCCkeyType.
        if (!TextUtils.isEmpty(installedCard.keysType)) {
            values.put("CCCkeyType", installedCard.keysType);
        }
        if (!TextUtils.isEmpty(installedCard.cccStatus)) {
            values.put("cccStatus", installedCard.cccStatus);
        }
        if (!TextUtils.isEmpty(installedCard.accessProfile)) {
            values.put("accessProfile", installedCard.accessProfile);
        }
        if (!TextUtils.isEmpty(installedCard.supportProfiles)) {
            values.put("supportProfiles", installedCard.supportProfiles);
        }
        // Unlike the fields above, this is always written, as the field's string form. readItem's
        // Boolean.parseBoolean turns only "true", ignoring case, back into true.
        values.put("isShareable", installedCard.isShareable + "");
        // Always written, so a zero count is stored as a real value and not left NULL.
        values.put("remainingShareableKeys", installedCard.remainingShareableKeys);

        if (!TextUtils.isEmpty(installedCard.vehicleOemId)) {
            values.put("vehicleOemId", installedCard.vehicleOemId);
        }
        if (!TextUtils.isEmpty(installedCard.suspendReason)) {
            values.put("suspendReason", installedCard.suspendReason);
        }
        if (!TextUtils.isEmpty(installedCard.keyCardArtUrl)) {
            values.put("keyCardArtUrl", installedCard.keyCardArtUrl);
        }
        long rowID;
        // SQLiteDatabase.insert reports a failure such as a duplicate aid by returning -1 rather
        // than throwing. The catch covers other exceptions, for example from getDb.
        synchronized (LOCK) {
            try {
                rowID = getDb().insert(carKeyItemTableName, null, values);
                LogUtil2.d(TAG, "insertCarKey: rowID = " + rowID);
            } catch (Exception e) {
                LogUtil2.d(TAG, "e" + e.getMessage());
                return false;
            }
        }
        return rowID != -1;
    }

    /**
     * Reads the cursor's current row without moving it. Callers position the cursor first, and
     * each column is found by name, so column order in the table does not matter.
     */
    private CarKeyInstallCardItem readItem(Cursor cursor) {
        CarKeyInstallCardItem item = new CarKeyInstallCardItem();
        item.cardName = cursor.getString(cursor.getColumnIndex("cardName"));
        item.cplc = cursor.getString(cursor.getColumnIndex("cplc"));
        item.cardCode = cursor.getString(cursor.getColumnIndex("cardCode"));
        item.cardPicUrl = cursor.getString(cursor.getColumnIndex("cardPicUrl"));
        item.openIsOnlyPartnerApp = cursor.getString(cursor.getColumnIndex("openIsOnlyPartnerApp"));
        String aid = cursor.getString(cursor.getColumnIndex("aid"));
        // The stored key may hold a suffix after the first "|". Only the part before it becomes
        // item.aid; for example, a stored "A1|B2" gives aid "A1". Split limit 2 keeps any later
        // "|" inside the discarded tail.
        if (aid.contains("|")) {
            String[] aidArray = aid.split("\\|", 2);
            item.aid = aidArray[0];
        } else {
            item.aid = aid;
        }
        item.openid = cursor.getString(cursor.getColumnIndex("openid"));
        // Elements come back as List<Object>, so Gson returns JSON objects as maps and numbers as
        // Double, not as the types that were written. A NULL column makes fromJson return null. A
        // parse error is swallowed, and the field keeps the value it had when the item was
        // created.
        try {
            String carKeyListJsonStr = cursor.getString(cursor.getColumnIndex("carKeyList"));
            Type carKeyItemListType = new TypeToken<List<Object>>() {
            }.getType();
            item.carKeyList = new Gson().fromJson(carKeyListJsonStr, carKeyItemListType);
        } catch (Exception e) {
            // 此处异常捕获无需处理
        }
        item.carKeyExtraInfo = cursor.getString(cursor.getColumnIndex("carKeyExtraInfo"));
        item.removeOrderNo = cursor.getString(cursor.getColumnIndex("carKeyRemoveOrderNo"));
        item.carKeyNo = cursor.getString(cursor.getColumnIndex("carKeyNo"));
        item.longActivation = cursor.getString(cursor.getColumnIndex("carKey_is_update"));
        item.keyType = cursor.getString(cursor.getColumnIndex("carKeyType"));
        item.vehicleBrand = cursor.getString(cursor.getColumnIndex("vehicleBrand"));
        item.vehicleOemName = cursor.getString(cursor.getColumnIndex("vehicleOemName"));
        item.delNotice = cursor.getString(cursor.getColumnIndex("delNotice"));
        item.delNoticeName = cursor.getString(cursor.getColumnIndex("delNoticeName"));

        item.sharedDigitalKeyIds = cursor.getString(cursor.getColumnIndex("sharedDigitalKeyIds"));
        item.friendlyName = cursor.getString(cursor.getColumnIndex("friendlyName"));
        item.notBeforeTime = cursor.getString(cursor.getColumnIndex("notBeforeTime"));
        item.notAfterTime = cursor.getString(cursor.getColumnIndex("notAfterTime"));
        item.vehicleId = cursor.getString(cursor.getColumnIndex("vehicleId"));
        item.userAuthenticationPolicy = cursor.getString(cursor.getColumnIndex("userAuthenticationPolicy"));
        item.vehicleModel = cursor.getString(cursor.getColumnIndex("vehicleModel"));
        item.keysType = cursor.getString(cursor.getColumnIndex("CCCkeyType"));
        item.cccStatus = cursor.getString(cursor.getColumnIndex("cccStatus"));
        item.accessProfile = cursor.getString(cursor.getColumnIndex("accessProfile"));
        item.supportProfiles = cursor.getString(cursor.getColumnIndex("supportProfiles"));
        // parseBoolean returns false for null or any text other than "true", so a NULL column
        // reads as false.
        try {
            item.isShareable = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isShareable")));

        } catch (Exception e) {

        }
        item.remainingShareableKeys = cursor.getInt(cursor.getColumnIndex("remainingShareableKeys"));
        item.vehicleOemId = cursor.getString(cursor.getColumnIndex("vehicleOemId"));
        item.suspendReason = cursor.getString(cursor.getColumnIndex("suspendReason"));
        item.keyCardArtUrl = cursor.getString(cursor.getColumnIndex("keyCardArtUrl"));

        return item;
    }

    /**
     * Returns every row that has no removal order number, without checking the account or the
     * status.
     */
    public List<CarKeyInstallCardItem> queryCarKeysInEse() {
        List<CarKeyInstallCardItem> itemList = new ArrayList<>();
        Cursor cursor = null;
        synchronized (LOCK) {
            try {
                String sql = "select * from " + NFC_CARKEY_TABLENAME;
                cursor = getDb().rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CarKeyInstallCardItem item = readItem(cursor);
                        // Rows that have a removal order number are only logged and left out of
                        // the result.
                        if (!TextUtils.isEmpty(item.removeOrderNo)) {
                            LogUtil2.e(TAG, "queryCarKeyInEse: item has delete order : " + itemList.toString());
                        } else {
                            itemList.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure partway through the loop is logged, and the items read so far are
                // still returned. An error can therefore give a partial list instead of an empty
                // one.
                LogUtil2.e(TAG, "queryCarKeyInEse: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryCarKeyInEse:[" + itemList + "]");
        return itemList;
    }

    /**
     * 查询所有车钥匙
     */
    public List<CarKeyInstallCardItem> queryAllCarKeys() {
        // Same loop as queryCarKeysInEse without any filter, so rows with a removal order number
        // and rows of other accounts are included.
        List<CarKeyInstallCardItem> itemList = new ArrayList<>();
        Cursor cursor = null;
        synchronized (LOCK) {
            try {
                String sql = "select * from " + NFC_CARKEY_TABLENAME;
                cursor = getDb().rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CarKeyInstallCardItem item = readItem(cursor);
                        itemList.add(item);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryAllInstallCarkeyInfo: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryAllInstallCarkeyInfo:[" + itemList + "]");
        return itemList;
    }

    /**
     * A row is kept only if it has no removal order number and its openid equals the signed-in
     * account's openid. It must also either have a keyType other than "1", or have keyType "1"
     * with one of the three accepted cccStatus values.
     */
    public List<CarKeyInstallCardItem> queryCurrentUserCarKeys() {
        List<CarKeyInstallCardItem> itemList = new ArrayList<>();
        Cursor cursor = null;
        synchronized (LOCK) {
            try {
                String sql = "select * from " + NFC_CARKEY_TABLENAME;
                cursor = getDb().rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CarKeyInstallCardItem item = readItem(cursor);
                        if (!TextUtils.isEmpty(item.removeOrderNo)) {
                            LogUtil2.e(TAG, "queryInstallCarkey: item has delete order : " + itemList.toString());
                            continue;
                        }
                        String carKeyOpenId = item.openid;
                        // The account openid is fetched again for every row inside LOCK, and not
                        // once before the query.
                        String currentUserOpenId = PayAccountUtils.getOpenid();
                        // If either openid is empty, the row is dropped, so nothing is returned
                        // when no account openid is available.
                        if (TextUtils.isEmpty(carKeyOpenId) || TextUtils.isEmpty(currentUserOpenId) || !carKeyOpenId.equals(currentUserOpenId)) {
                            LogUtil2.e(TAG, "queryInstallCarkey: item is not current user : " + itemList.toString());
                            continue;
                        }
                        // Example: a row with keyType "1" and cccStatus "STATUS_ACTIVE" is kept,
                        // while the same row with a NULL cccStatus is dropped. A row with keyType
                        // "2" is kept whatever its status.
                        if (TextUtils.equals(item.keyType, "1")) {
                            if (TextUtils.equals(item.cccStatus, "STATUS_UNTRACKED") ||
                                    TextUtils.equals(item.cccStatus, "STATUS_INACTIVE_TRACKED") ||
                                    TextUtils.equals(item.cccStatus, "STATUS_ACTIVE")) {
                                itemList.add(item);
                            } else {
                                LogUtil2.e(TAG, "ccc carkey status is erro not show in swipeActivity");
                                // 不在刷卡页面显示的车钥匙不添加到list
                            }
                        } else {
                            itemList.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryInstallCarkey: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryInstallCarkey:[" + itemList + "]");
        return itemList;
    }

    /**
     * Returns null for an empty aid or when no row matches. There are two paths, and they apply
     * different filters.
     */
    public CarKeyInstallCardItem queryByAid(String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogUtil2.e(TAG, "queryInstallCarKeyFormAid: aid is null");
            return null;
        }

        // For this one aid, the lookup runs through queryCurrentUserCarKeys and compares getAid().
        // The result is therefore null unless the row belongs to the current account, has no
        // removal order number and passes the status check.
        if (TextUtils.equals(aid, "A000000809434343444B417631")) {
            List<CarKeyInstallCardItem> itemList = queryCurrentUserCarKeys();
            for (CarKeyInstallCardItem item : itemList) {
                if (TextUtils.equals(item.getAid(), aid)) {
                    LogUtil2.d(TAG, "queryInstallCarKeyFormAid:[" + aid + "][" + item + "]");
                    return item;
                }
            }
            LogUtil2.d(TAG, "queryInstallCarKeyFormAid:[" + aid + "][null]");
            return null;
        }

        CarKeyInstallCardItem item = null;
        Cursor cursor = null;
        synchronized (LOCK) {
            try {
                // Every other aid is an exact match on the stored column, with no account or
                // removal filter. An aid stored with a "|" suffix matches only if the argument
                // includes that suffix.
                cursor = getDb().query(NFC_CARKEY_TABLENAME, null, "aid = ? ", new String[]{aid}, null, null, null);
                // aid is the primary key, so at most one row can match, and only that first row is
                // read.
                if (cursor != null && cursor.moveToNext()) {
                    item = readItem(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryInstallCarKeyFormAid: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        LogUtil2.d(TAG, "queryInstallCarKeyFormAid:[" + aid + "][" + item + "]");
        return item;
    }

    /**
     * The delete and all inserts run inside one hold of LOCK. Java monitors are reentrant, so the
     * nested synchronized blocks in deleteAll and insertCarKey do not deadlock. Other threads
     * never see a half-replaced table through these methods.
     */
    public void syncCarKeys(List<CarKeyInstallCardItem> itemList) {
        synchronized (LOCK) {
            // Deleting comes before the list check, so a null or empty list leaves the table empty
            // rather than unchanged.
            deleteAll();
            if (itemList == null || itemList.isEmpty()) {
                LogUtil2.e(TAG, "syncCarkeyInfos, list is null");
                return;
            }

            // Insert results are ignored. A card with an empty aid is dropped, and if two cards
            // share an aid, only the first one is stored.
            for (CarKeyInstallCardItem item : itemList) {
                insertCarKey(item);
            }

        }
    }

    /**
     * Removes every row whose carKeyNo matches, which can be more than one. The aid is not used.
     */
    public void deleteByKeyNo(String carKeyNo){
        if (TextUtils.isEmpty(carKeyNo)) {
            LogUtil2.e(TAG, "deleteCarKeyFromKeyNo: aid is null");
            return;
        }
        LogUtil2.e(TAG, "deleteCarKeyFromKeyNo  begin");
        synchronized (LOCK) {
            try {
                // Whether zero or many rows are affected, the count is only logged, so callers
                // cannot tell whether anything was deleted.
                int rows = getDb().delete(NFC_CARKEY_TABLENAME, "carKeyNo = ? ", new String[]{carKeyNo});
                LogUtil2.d(TAG, "deleteCarKeyFromKeyNo, affect " + rows + " rows");
            } catch (Exception e) {
                LogUtil2.d(TAG, "deleteCarKeyFromKeyNo  Exception" + e.getMessage());
            }
        }
    }

    /**
     * Changes only cccStatus, on every row with that carKeyNo. For rows with keyType "1", this
     * decides whether queryCurrentUserCarKeys shows them.
     */
    public void updateCarKeyStatus(String carKeyNo, String carKeyStatus){
        if (TextUtils.isEmpty(carKeyNo) || TextUtils.isEmpty(carKeyStatus)) {
            LogUtil2.e(TAG, "updataCarKeyStatus: carkeyNo or carkeyStatus is null");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("cccStatus", carKeyStatus);

        synchronized (LOCK) {
            try {
                // Empty inputs were already rejected above, so a status can never be cleared back
                // to NULL through this method.
                int affect = getDb().update(NFC_CARKEY_TABLENAME, values, "carKeyNo = ? ", new String[]{carKeyNo});
                LogUtil2.d(TAG, "updataCarKeyStatus, affect " + affect + " rows");
            } catch (Exception e) {
                LogUtil2.e(TAG, "updataCarKeyStatus: " + e.getMessage());
            }
        }
    }

    /**
     * Returns the number of rows deleted, 0 for an empty table, or -1 when the delete throws.
     */
    public int deleteAll() {
        int affect = 0;
        LogUtil2.d(TAG, "clearAllCarKeyInfos now");
        synchronized (LOCK) {
            try {
                affect = getDb().delete(NFC_CARKEY_TABLENAME, null, null);
                LogUtil2.d(TAG, "clearAllCarKeyInfos, affect " + affect + " rows");
            } catch (Exception e) {
                LogUtil2.d(TAG, "clearAllCarKeyInfos Exception" + e.getMessage());
                // syncCarKeys ignores this -1 and goes on inserting. A failed clear can therefore
                // leave old rows, and inserts with an aid still stored return false.
                return -1;
            }
        }
        return affect;
    }

}
