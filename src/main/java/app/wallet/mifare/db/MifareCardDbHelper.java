/*
 * Stores wallet Mifare card records in a single SQLite table and maps them to and from
 * MifareCardInfo objects through one process-wide instance. The schema is built whole on create or
 * downgrade, and on upgrade it is patched one missing column at a time, so a table of any older
 * shape ends up with the full column set. Writes build ContentValues that skip empty strings and
 * default numbers, so column defaults fill the gaps, and reads map each row back by column name.
 * Every database call holds the inherited LOCK monitor, and syncCards holds it across a whole
 * clear-and-reinsert pass. The list queries return only rows with selected status values that
 * belong to the current account's openid, narrowed further by a per-query filter.
 */
package app.wallet.mifare.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardStyle;
import com.vivo.wallet.base.account.utils.PayAccountUtils;
import mifare.card.util.MifareCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Mifare卡片数据操作接口类.
 */
public class MifareCardDbHelper extends DatabaseBase implements DbMigration {
    private static final String TAG = "NfcMifareDbHelper|nfcbaseapp";

    //mifare表名
    public static final String TABLE_NAME_MIFARE = "mifare_card";
    /**
     * createTable issues its CREATE statement only when passed this value, and every caller in
     * this class passes it, so it works as a selector for the one current schema. onUpgrade never
     * compares its version arguments against it.
     */
    public static final int MIFARE_VERSION5_1 = 3;

    /**
     * Marked volatile so a thread that sees the non-null reference in getInstance's unlocked first
     * check also sees a fully constructed helper.
     */
    private static volatile MifareCardDbHelper instance = null;

    private MifareCardDbHelper() {
    }

    /**
     * Double-checked lazy singleton: the unlocked check skips locking once the instance exists,
     * and the second check under LOCK stops two racing threads from each creating one. LOCK is the
     * same monitor the data methods below synchronize on.
     */
    public static MifareCardDbHelper getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MifareCardDbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A fresh database gets the complete current schema in one statement, so none of the
     * per-column ALTERs in onUpgrade run for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // mifare db
        LogUtil2.d(TAG, "mifare db oncreate");
        createTable(db, MIFARE_VERSION5_1);
    }

    /**
     * oldVersion and newVersion only appear in log text; no step depends on them. Each step checks
     * whether its column is missing and adds it only then. The whole method can therefore run
     * against any earlier table shape, and running it twice changes nothing. A new column has to
     * be added both here and in createTable, or upgraded and fresh databases will differ.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A missing table is rebuilt whole from createTable, which already has every column, so
        // the per-column checks below are skipped.
        if (!isTableExists(db, TABLE_NAME_MIFARE)) {
            LogUtil2.d(TAG, "onUpgrade: TABLE_NAME_MIFARE表");
            createTable(db, MIFARE_VERSION5_1);
        } else {

            // Each ALTER is guarded by a column check because SQLite rejects ADD COLUMN for a name
            // that already exists. Without the guard an upgrade would throw on a table that
            // already had the column.
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "openid")) {
                LogUtil2.d(TAG, "onUpgrade: TABLE_NAME_MIFARE表, can not find openId, add it");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column openid text");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "memberNo")) {
                LogUtil2.d(TAG, "onUpgrade: TABLE_NAME_MIFARE表, can not find memberNo, add it");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column memberNo text");
            }

            // The default 1 also fills cardSource on every row that existed before the upgrade,
            // because SQLite applies an added column's default to old rows.
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "cardSource")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq1_alter table " + TABLE_NAME_MIFARE + " add column cardSource text default 1");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column cardSource text default 1");
            }

            if(!isColumnExists(db, TABLE_NAME_MIFARE, "notice_status")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq2_alter table " + TABLE_NAME_MIFARE + " add column notice_status text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column notice_status text ");
            }

            if(!isColumnExists(db, TABLE_NAME_MIFARE, "notice_hurl")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq3_alter table " + TABLE_NAME_MIFARE + " add column notice_hurl text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column notice_hurl text ");
            }

            if(!isColumnExists(db, TABLE_NAME_MIFARE, "belt_title")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq4_alter table " + TABLE_NAME_MIFARE + " add column belt_title text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column belt_title text ");
            }

            if(!isColumnExists(db, TABLE_NAME_MIFARE, "mobile")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq5_alter table " + TABLE_NAME_MIFARE + " add column mobile text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column mobile text ");
            }

            if(!isColumnExists(db, TABLE_NAME_MIFARE, "community_id")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq6_alter table " + TABLE_NAME_MIFARE + " add column community_id text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column community_id text ");
            }

            if(!isColumnExists(db, TABLE_NAME_MIFARE, "community_name")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq7_alter table " + TABLE_NAME_MIFARE + " add column community_name text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column community_name text ");
            }

            // The upgrade path adds expire_time with no NOT NULL, while createTable declares it
            // NOT NULL. SQLite cannot add a NOT NULL column without a non-null default. Because
            // insertCard always puts expire_time, inserts succeed under either shape.
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "expire_time")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq8_alter table " + TABLE_NAME_MIFARE + " add column expire_time Long ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column expire_time Long ");
            }

            if(!isColumnExists(db, TABLE_NAME_MIFARE, "property_phone")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq9_alter table " + TABLE_NAME_MIFARE + " add column property_phone text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column property_phone text ");
            }

            if(!isColumnExists(db, TABLE_NAME_MIFARE, "is_encrypted")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_sql10_alter table " + TABLE_NAME_MIFARE + " add column is_encrypted text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column is_encrypted text ");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "uid")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_alter table " + TABLE_NAME_MIFARE + " add column uid text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column uid text ");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "code")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_alter table " + TABLE_NAME_MIFARE + " add column code text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column code text ");
            }
            // On upgraded tables auto_type defaults to 0, while createTable gives it no default.
            // insertCard omits autoType values of 0 or below, so the stored value depends on which
            // path created the table.
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "auto_type")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq5_alter table "
                        + TABLE_NAME_MIFARE + " add column auto_type integer default 0");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column auto_type integer default 0");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "is_default_data")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq11_alter table " + TABLE_NAME_MIFARE + " add column is_default_data integer default 0");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column is_default_data integer default 0");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "is_support_share")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq12_alter table " + TABLE_NAME_MIFARE + " add column is_support_share integer default 0");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column is_support_share integer default 0");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "is_support_move")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq13_alter table " + TABLE_NAME_MIFARE + " add column is_support_move integer default 0");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column is_support_move integer default 0");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "ext_params")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_sql14_alter table " + TABLE_NAME_MIFARE + " add column ext_params text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column ext_params text ");
            }
            // The default 100 matches createTable. insertCard and updateCard leave out an
            // aieSortNo of exactly 100 and rely on this default. queryCardsByFilter sorts on this
            // column.
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "aiesort_no")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "Sq15alter table "
                        + TABLE_NAME_MIFARE + " add column aiesort_no integer default 100");
                db.execSQL(
                        "alter table " + TABLE_NAME_MIFARE + " add column aiesort_no integer default 100");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "cover_no")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq16_alter table " + TABLE_NAME_MIFARE + " add column cover_no text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column cover_no text ");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "valid_time")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq17_alter table " + TABLE_NAME_MIFARE + " add column valid_time text ");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column valid_time text ");
            }
            // The default -1 matches createTable. insertCard only writes isFaceRealName when it is
            // 0 or more, so a negative value reads back as -1.
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "face_real_name")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq18_alter table " + TABLE_NAME_MIFARE + " add column face_real_name integer default -1");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column face_real_name integer default -1");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "is_allowed_del")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq18_alter table "
                        + TABLE_NAME_MIFARE + " add column is_allowed_del integer default 0");
                db.execSQL(
                        "alter table " + TABLE_NAME_MIFARE + " add column is_allowed_del integer default 0");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "is_allowed_shift")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "_Sq19_alter table " + TABLE_NAME_MIFARE + " add column is_allowed_shift integer default 0");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column is_allowed_shift integer default 0");
            }
            // These cover-related columns are read back by cursorToCardInfo using these exact
            // names, mixed case included. Any rename must be made in createTable, here and in both
            // readers and writers.
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "cover_Url")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql26");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column cover_Url text");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "gray_cover_Num")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql27");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column gray_cover_Num text");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "gray_cover_Url")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql28");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column gray_cover_Url text");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "black_cover_Url")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql29");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column black_cover_Url text");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "back_ground_Url")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql30");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column back_ground_Url text");
            }
            if(!isColumnExists(db, TABLE_NAME_MIFARE, "is_self_cover")){
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql31");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column is_self_cover integer default 0");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "is_bike_cover")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql32");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column is_bike_cover integer default 0");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "cover_color")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql33");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column cover_color text");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "day_cover_Url")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql34");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column day_cover_Url text");
            }
            if (!isColumnExists(db, TABLE_NAME_MIFARE, "morning_cover_Url")) {
                LogUtil2.d(TAG, "onUpgrade: " + oldVersion + "sql35");
                db.execSQL("alter table " + TABLE_NAME_MIFARE + " add column morning_cover_Url text");
            }
        }
    }

    /**
     * Downgrading discards every stored card by dropping the table, then rebuilds the current
     * schema. Rows return only through later inserts or a syncCards call.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil2.d(TAG, "onDowngrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        db.execSQL("drop table if exists " + TABLE_NAME_MIFARE);
        createTable(db, MIFARE_VERSION5_1);
    }

    /**
     * Does nothing for any version other than MIFARE_VERSION5_1. Because of "if not exists", it is
     * also a no-op on an existing table, even one missing columns; filling those in is left to
     * onUpgrade.
     */
    private void createTable(SQLiteDatabase db, int version) {
        if (version == MIFARE_VERSION5_1) {
            // aid is the primary key, so a second insert with the same aid fails and insertCard
            // returns false. expire_time is declared NOT NULL on tables built here.
            db.execSQL("create table if not exists " + TABLE_NAME_MIFARE + "(" +
                    "aid" + " text primary key not null," +
                    "cplc" + " text, " +
                    "card_name" + " text, " +
                    "card_color" + " text ," +
                    "order_no" + " text," +
                    "status" + " text ," +
                    "openid" + " text ," +
                    "memberNo" + " text ," +
                    "cardSource text default 1," +
                    "msg" + " text ," +
                    "notice_status text ," +
                    "notice_hurl text ," +
                    "belt_title text ," +
                    "mobile text ," +
                    "community_id text ," +
                    "community_name text ," +
                    "expire_time Long not null, " +
                    "property_phone text ," +
                    "cover_no text ," +
                    "valid_time text ," +
                    "is_encrypted text ," +
                    "uid text, " +
                    "code text, " +
                    "is_default_data integer ," +
                    "auto_type integer ," +
                    "is_support_share integer, " +
                    "ext_params text ," +
                    "is_support_move integer ," +
                    "is_allowed_del integer ," +
                    "is_allowed_shift integer ," +
                    "face_real_name integer default -1," +
                    "aiesort_no integer default 100," +
                    "cover_Url text ," +
                    "gray_cover_Num text ," +
                    "gray_cover_Url text ," +
                    "black_cover_Url text ," +
                    "back_ground_Url text ," +
                    "is_self_cover integer default 0," +
                    "is_bike_cover integer default 0," +
                    "cover_color text ," +
                    "day_cover_Url text ," +
                    "morning_cover_Url text)");
        }
    }

    /**
     * Reads the cursor's current row into a new MifareCardInfo by looking up each column by name.
     * getColumnIndex returns -1 for an unknown name, which is what the Range lint warns about.
     * Every named column must exist, which createTable and onUpgrade ensure. The caller positions
     * the cursor and closes it.
     */
    @SuppressLint("Range")
    private MifareCardInfo cursorToCardInfo(Cursor cursor) {
        MifareCardInfo cardInfo = new MifareCardInfo();
        cardInfo.aid = cursor.getString(cursor.getColumnIndex("aid"));
        cardInfo.cardName = cursor.getString(cursor.getColumnIndex("card_name"));
        cardInfo.cardColor = cursor.getString(cursor.getColumnIndex("card_color"));
        cardInfo.orderNo = cursor.getString(cursor.getColumnIndex("order_no"));
        cardInfo.cardStatus = cursor.getString(cursor.getColumnIndex("status"));

        cardInfo.msg = cursor.getString(cursor.getColumnIndex("msg"));
        cardInfo.code = cursor.getString(cursor.getColumnIndex("code"));
        // uid holds the encrypted form. It is kept as-is on the object and decrypted through
        // MifareUidManager into cardId. An empty or null stored value gives cardId "" and makes no
        // call to the manager.
        String uidEncrypted = cursor.getString(cursor.getColumnIndex("uid"));
        cardInfo.setUidEncrypted(uidEncrypted);
        if (TextUtils.isEmpty(uidEncrypted)) {
            cardInfo.setCardId("");
        } else {
            cardInfo.setCardId(MifareUidManager.getInstance().getUid(uidEncrypted));
        }

        cardInfo.openid = cursor.getString(cursor.getColumnIndex("openid"));
        cardInfo.cardSource = cursor.getString(cursor.getColumnIndex("cardSource"));
        cardInfo.noticeStatus = cursor.getString(cursor.getColumnIndex("notice_status"));
        cardInfo.noticeHurl = cursor.getString(cursor.getColumnIndex("notice_hurl"));
        cardInfo.beltTitle = cursor.getString(cursor.getColumnIndex("belt_title"));
        cardInfo.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
        cardInfo.communityId = cursor.getString(cursor.getColumnIndex("community_id"));
        cardInfo.communityName = cursor.getString(cursor.getColumnIndex("community_name"));
        // Read as a long to match insertCard, which puts expireTime as a number rather than text.
        cardInfo.expireTime = cursor.getLong(cursor.getColumnIndex("expire_time"));
        cardInfo.propertyPhone = cursor.getString(cursor.getColumnIndex("property_phone"));
        cardInfo.coverNo = cursor.getString(cursor.getColumnIndex("cover_no"));
        cardInfo.validEndTime = cursor.getString(cursor.getColumnIndex("valid_time"));
        cardInfo.isEncrypted = cursor.getString(cursor.getColumnIndex("is_encrypted"));
        cardInfo.extParams = cursor.getString(cursor.getColumnIndex("ext_params"));
        // The integer columns go through getInt. Flag columns that were left out at insert take
        // whatever default their table declared.
        cardInfo.autoType = cursor.getInt(cursor.getColumnIndex("auto_type"));
        cardInfo.isDefaultData = cursor.getInt(cursor.getColumnIndex("is_default_data"));
        cardInfo.aieSortNo = cursor.getInt(cursor.getColumnIndex("aiesort_no"));
        cardInfo.isSupportShare = cursor.getInt(cursor.getColumnIndex("is_support_share"));
        cardInfo.isSupportMove = cursor.getInt(cursor.getColumnIndex("is_support_move"));
        cardInfo.isFaceRealName = cursor.getInt(cursor.getColumnIndex("face_real_name"));
        cardInfo.isAllowedDel = cursor.getInt(cursor.getColumnIndex("is_allowed_del"));
        cardInfo.isAllowedShift = cursor.getInt(cursor.getColumnIndex("is_allowed_shift"));
        cardInfo.recommendCoverUrl = cursor.getString(cursor.getColumnIndex("cover_Url"));
        cardInfo.coverNum = cursor.getString(cursor.getColumnIndex("gray_cover_Num"));
        cardInfo.grayCoverUrl = cursor.getString(cursor.getColumnIndex("gray_cover_Url"));
        cardInfo.blackCoverUrl = cursor.getString(cursor.getColumnIndex("black_cover_Url"));
        cardInfo.backgroundUrl = cursor.getString(cursor.getColumnIndex("back_ground_Url"));
        cardInfo.isSelfCover = cursor.getInt(cursor.getColumnIndex("is_self_cover"));
        cardInfo.isElectricBike = cursor.getInt(cursor.getColumnIndex("is_bike_cover"));
        cardInfo.coverFontColor = cursor.getString(cursor.getColumnIndex("cover_color"));
        cardInfo.allDayCoverUrl = cursor.getString(cursor.getColumnIndex("day_cover_Url"));
        cardInfo.morningCoverUrl = cursor.getString(cursor.getColumnIndex("morning_cover_Url"));
        return cardInfo;
    }

    /**
     * Maps a row of the mifare_card_custom_style table: cardStyleUrl goes into cardColor,
     * cardStyleColor into cardValue, and cardStyleState into cardState. Only queryCardStyle calls
     * it.
     */
    @SuppressLint("Range")
    private MifareCardStyle cursorToCardStyle(Cursor cursor) {
        MifareCardStyle cardStyle = new MifareCardStyle();
        cardStyle.cardColor = cursor.getString(cursor.getColumnIndex("cardStyleUrl"));
        cardStyle.cardValue = cursor.getString(cursor.getColumnIndex("cardStyleColor"));
        cardStyle.cardState = cursor.getString(cursor.getColumnIndex("cardStyleState"));
        return cardStyle;
    }

    /**
     * 新增一张卡信息.
     *
     * @param card 卡信息对象
     * @return 是否新增成功
     */
    public boolean insertCard(MifareCardInfo card) {
        // Only columns with a non-empty string or a non-default number are put, so an omitted
        // column takes its table default; for example, aieSortNo 100 is left out and the column
        // default 100 is stored. A few columns (uid, expire_time, cover_no, valid_time,
        // is_self_cover, is_bike_cover) are always written.
        ContentValues cardInfo = new ContentValues();
        long rowID;
        boolean success;

        // 卡片AID
        if (!TextUtils.isEmpty(card.aid)) {
            // aid is the primary key and is required. With an empty or null aid the method returns
            // false before any database access.
            cardInfo.put("aid", card.aid);
        } else {
            LogUtil2.e(TAG, "insertMifareCard: aid is null");
            return false;
        }

        if (!TextUtils.isEmpty(card.cardName)) {
            cardInfo.put("card_name", card.cardName);
        }

        if (!TextUtils.isEmpty(card.cardColor)) {
            cardInfo.put("card_color", card.cardColor);
        }
        if (!TextUtils.isEmpty(card.cardStatus)) {
            cardInfo.put("status", card.cardStatus);
        }
        if (!TextUtils.isEmpty(card.orderNo)) {
            cardInfo.put("order_no", card.orderNo);
        }

        // An already-encrypted uid is stored unchanged. Otherwise the plain card id is encrypted
        // through MifareUidManager, and an empty card id stores "". cursorToCardInfo reverses this
        // when reading.
        String uidEncrypted = card.getUidEncrypted();
        if (!TextUtils.isEmpty(uidEncrypted)) {
            cardInfo.put("uid", uidEncrypted);
        } else {
            String uid = card.getCardId();
            cardInfo.put("uid", TextUtils.isEmpty(uid) ? "" : MifareUidManager.getInstance().encryptUid(uid));
        }

        if (!TextUtils.isEmpty(card.openid)) {
            cardInfo.put("openid", card.openid);
        }
        if (!TextUtils.isEmpty(card.cardSource)) {
            cardInfo.put("cardSource", card.cardSource);
        }
        if (!TextUtils.isEmpty(card.noticeStatus)) {
            cardInfo.put("notice_status", card.noticeStatus);
        }
        if (!TextUtils.isEmpty(card.noticeHurl)) {
            cardInfo.put("notice_hurl", card.noticeHurl);
        }
        if (!TextUtils.isEmpty(card.beltTitle)) {
            cardInfo.put("belt_title", card.beltTitle);
        }
        if (!TextUtils.isEmpty(card.mobile)) {
            cardInfo.put("mobile", card.mobile);
        }
        if (!TextUtils.isEmpty(card.communityId)) {
            cardInfo.put("community_id", card.communityId);
        }
        if (!TextUtils.isEmpty(card.communityName)) {
            cardInfo.put("community_name", card.communityName);
        }
        // Always put, whatever its value, which satisfies the NOT NULL constraint on tables from
        // createTable.
        cardInfo.put("expire_time", card.expireTime);
        if (!TextUtils.isEmpty(card.propertyPhone)) {
            cardInfo.put("property_phone", card.propertyPhone);
        }
        // cover_no and valid_time are written as "" rather than left NULL when the card has no
        // value.
        if (!TextUtils.isEmpty(card.coverNo)) {
            cardInfo.put("cover_no", card.coverNo);
        } else {
            cardInfo.put("cover_no", "");
        }
        if (!TextUtils.isEmpty(card.validEndTime)) {
            cardInfo.put("valid_time", card.validEndTime);
        } else {
            cardInfo.put("valid_time", "");
        }
        if (!TextUtils.isEmpty(card.isEncrypted)) {
            cardInfo.put("is_encrypted", card.isEncrypted);
        }
        if (!TextUtils.isEmpty(card.extParams)) {
            cardInfo.put("ext_params", card.extParams);
        }
        // Any non-zero value is stored, negatives included. Zero is left to the column.
        if (card.isDefaultData != 0) {
            cardInfo.put("is_default_data", card.isDefaultData);
        }
        if (card.autoType > 0) {
            cardInfo.put("auto_type", card.autoType);
        }
        // Example: an aieSortNo of 5 is stored as 5. An aieSortNo of 100 is omitted and the column
        // default gives the same 100.
        if (card.aieSortNo != 100) {
            cardInfo.put("aiesort_no", card.aieSortNo);
        }
        if (card.isSupportShare > 0) {
            cardInfo.put("is_support_share", card.isSupportShare);
        }
        if (card.isSupportMove > 0) {
            cardInfo.put("is_support_move", card.isSupportMove);
        }
        if (card.isAllowedDel > 0) {
            cardInfo.put("is_allowed_del", card.isAllowedDel);
        }
        if (card.isAllowedShift > 0) {
            cardInfo.put("is_allowed_shift", card.isAllowedShift);
        }
        // Values of 0 and 1 are stored. A value such as -1 is omitted, and the column default -1
        // applies.
        if (card.isFaceRealName >= 0) {
            cardInfo.put("face_real_name", card.isFaceRealName);
        }
        if (!TextUtils.isEmpty(card.recommendCoverUrl)) {
            cardInfo.put("cover_Url", card.recommendCoverUrl);
        }
        if (!TextUtils.isEmpty(card.coverNum)) {
            cardInfo.put("gray_cover_Num", card.coverNum);
        }
        if (!TextUtils.isEmpty(card.grayCoverUrl)) {
            cardInfo.put("gray_cover_Url", card.grayCoverUrl);
        }
        if (!TextUtils.isEmpty(card.blackCoverUrl)) {
            cardInfo.put("black_cover_Url", card.blackCoverUrl);
        }
        if (!TextUtils.isEmpty(card.backgroundUrl)) {
            cardInfo.put("back_ground_Url", card.backgroundUrl);
        }
        // Both cover flags are written unconditionally, so the object's int values are stored even
        // when 0.
        cardInfo.put("is_self_cover", card.isSelfCover);
        cardInfo.put("is_bike_cover", card.isElectricBike);
        if (!TextUtils.isEmpty(card.coverFontColor)) {
            cardInfo.put("cover_color", card.coverFontColor);
        }
        if (!TextUtils.isEmpty(card.allDayCoverUrl)) {
            cardInfo.put("day_cover_Url", card.allDayCoverUrl);
        }
        if (!TextUtils.isEmpty(card.morningCoverUrl)) {
            cardInfo.put("morning_cover_Url", card.morningCoverUrl);
        }
        LogUtil2.d(TAG, "insertMifareCard: cardInfo = " + cardInfo.toString());
        // SQLiteDatabase.insert reports failure, such as a repeated aid hitting the primary key,
        // by returning -1 rather than throwing. Any exception that does escape is caught here and
        // also yields false.
        synchronized (LOCK) {
            try {
                rowID = getDb().insert(TABLE_NAME_MIFARE, null, cardInfo);

                LogUtil2.d(TAG, "insertMifareCard: rowID = " + rowID);
            } catch (Exception e) {
                LogUtil2.d(TAG, "e" + e.getMessage());
                return false;
            }

            success = rowID != -1;
        }
        return success;
    }

    /**
     * 将卡的状态设置为可用.
     * @param aid card的AID值
     * @return 是否设置成功
     */
    public boolean enableCard(String aid) {
        // Writes the status value "1", one of the values queryCardsByFilter selects. Returns false
        // when no row has this aid.
        return updateCardStatus2(aid, "1");
    }

    /**
     * 通过aid更新卡的autotype字段.
     * @param aid card的AID值
     * @return 是否更新成功
     */
    public boolean updateAutoType2(String aid, int autoType) {
        // Changes only auto_type, leaving all other columns of the row as they are. The result
        // comes from updateByAid.
        LogUtil2.d(TAG, "updateAutoType() aid: " + aid + ", autoType: " + autoType);
        ContentValues values = new ContentValues();
        values.put("auto_type", autoType);
        return updateByAid(aid, values);
    }

    /**
     * 通过aid更新卡的status字段.
     * @param aid card的AID值
     * @return 是否更新成功
     */
    public boolean updateCardStatus2(String aid, String status) {
        // The status string is stored as given without checking it. Only rows whose status is
        // among the values listed in queryCardsByFilter appear in the list queries.
        LogUtil2.d(TAG, "updateCardStatus() aid: " + aid + ", status: " + status);
        ContentValues values = new ContentValues();
        values.put("status", status);
        return updateByAid(aid, values);
    }

    /**
     * 通过AID更新一条数据的指定字段
     *
     * @param aid card的AID值
     * @return 是否有数据被更新
     */
    private boolean updateByAid(String aid, ContentValues values) {
        // Shared single-row update used by the status and auto-type setters. It returns true only
        // if at least one row changed. An empty aid, a missing row or an exception all return
        // false.
        if (TextUtils.isEmpty(aid)) {
            LogUtil2.e(TAG, "updateMifareFieldByAid: aid is null");
            return false;
        }
        synchronized (LOCK) {
            try {
                int affectNums;
                // aid is the primary key, so the where clause matches at most one row and
                // affectNums is 0 or 1.
                affectNums = getDb().update(TABLE_NAME_MIFARE, values, "aid = ? ", new String[]{aid});
                LogUtil2.d(TAG, "updateMifareFieldByAid, affect " + affectNums + " rows");
                return affectNums > 0;
            } catch (Exception e) {
                LogUtil2.d(TAG, "updateMifareFieldByAid Exception: " + e.getMessage());
                return false;
            }
        }
    }

    /**
     * Extra per-query rule that queryCardsByFilter applies after its status and openid checks.
     */
    private interface CardFilter {
        boolean accept(MifareCardInfo info);
    }

    /**
     * Common path for the installed-card lists. Rows are picked by status, ordered by aiesort_no
     * ascending, kept only if they belong to the current openid, and then passed through the
     * filter. Exceptions are logged and swallowed, so the caller gets whatever was collected
     * before the failure, possibly an empty list.
     */
    private List<MifareCardInfo> queryCardsByFilter(String tag, CardFilter filter) {
        Cursor cursor = null;
        List<MifareCardInfo> arrayList = new ArrayList<>();
        // With no signed-in openid there is nothing to match ownership against, so the method
        // returns an empty list without touching the database.
        String openid = PayAccountUtils.getOpenid();
        if (TextUtils.isEmpty(openid)) {
            LogUtil2.d(TAG, "queryInstallMifareCards find no openid, return empty list");
            return arrayList;
        }
        synchronized (LOCK) {
            try {
                // Both inStr and the placeholder string hold exactly five entries. Example:
                // origLen 5 and targetLen2 5 make arraycopy copy min(5,5) = 5 values into strs,
                // one for each "?". Adding a status means changing the array, targetLen and the
                // appended placeholders together.
                String[] inStr = {"1", "6", "7", "8", "11"};
                int targetLen = 5;
                int origLen = inStr.length;
                int targetLen2 = targetLen;
                String strAry = new String(new StringBuilder().append("status")
                        .append(" in (?").append(",?")
                        .append(",?")
                        .append(",?")
                        .append(",?")
                        .append(")").toString());
                String[] strs = new String[targetLen2];
                System.arraycopy(inStr, 0, strs, 0, Math.min(origLen, targetLen2));
                // A null projection selects every column, which cursorToCardInfo needs. The
                // order-by string sorts ascending by aiesort_no.
                cursor = getDb().query(TABLE_NAME_MIFARE, null, strAry,
                        strs, null, null, "aiesort_no");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        MifareCardInfo cardInfo = cursorToCardInfo(cursor);
                        // A row with an empty openid is logged but still kept. Only a row whose
                        // openid differs from the current account's is skipped.
                        if (TextUtils.isEmpty(cardInfo.openid)) {
                            LogUtil2.d(TAG, "aid " + cardInfo.aid + " is has no open id");
                        } else if (!cardInfo.openid.equals(openid)) {
                            LogUtil2.d(TAG, "aid " + cardInfo.aid + " is not current user's card, ignore");
                            continue;
                        }
                        // A null filter accepts every row that passed the status and openid
                        // checks.
                        if (filter == null || filter.accept(cardInfo)) {
                            arrayList.add(cardInfo);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryInstallMifareCards: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, tag + ":[" + arrayList + "]");
        return arrayList;
    }

    /**
     * 查询所有mifare card数据.
     *
     * @return 返回新的MifareCard列表
     */
    public List<MifareCardInfo> queryAllCards() {
        // Returns every row whatever its status or openid, in table order. Errors are logged and
        // give the rows read so far. syncCards uses it to snapshot local values before clearing
        // the table.
        Cursor cursor = null;
        List<MifareCardInfo> arrayList = new ArrayList<MifareCardInfo>();
        synchronized (LOCK) {
            try {
                cursor = getDb().rawQuery("select * from " + TABLE_NAME_MIFARE, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        MifareCardInfo cardInfo = cursorToCardInfo(cursor);
                        arrayList.add(cardInfo);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryAllMifareCards: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryAllMifareCards:[" + arrayList + "]");
        return arrayList;
    }

    /**
     * 查询所有已经添加成功的卡
     * 包括 status in ("1", "6", "7", "8")
     *
     * @return 返回新的MifareCard列表
     */
    public List<MifareCardInfo> queryInstalledCards() {
        // Drops status "11" from the five status values the shared query selects, so only rows
        // with status 1, 6, 7 or 8 are returned.
        return queryCardsByFilter("queryInstallMifareCards", new CardFilter() {
            @Override
            public boolean accept(MifareCardInfo cardInfo) {
                return !"11".equals(cardInfo.cardStatus);
            }
        });
    }

    /**
     * 查询一条有效的数据.
     *
     * @param aid 卡号
     * @return 新的mifareCard数据
     */
    public MifareCardInfo queryCardByAid(String aid) {
        // Looks a card up by primary key, with no status or openid check. It returns null for an
        // empty aid, for no match and when an exception is caught.
        MifareCardInfo card = null;
        Cursor cursor = null;
        if (TextUtils.isEmpty(aid)) {
            LogUtil2.e(TAG, "queryInstallMifareCard: aid is null");
            return null;
        }
        synchronized (LOCK) {
            try {
                cursor = getDb().query(TABLE_NAME_MIFARE, null, "aid = ? ", new String[]{aid}, null,
                        null, null);
                // moveToNext on a fresh cursor moves to the first row, and since aid is the
                // primary key there is at most one.
                if (cursor != null && cursor.moveToNext()) {
                    card = cursorToCardInfo(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryInstallMifareCard: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryInstallMifareCard:[" + aid + "][" + card + "]");
        return card;
    }

    /**
     * 查询所有已经添加成功的卡
     * 包括 status in ("1", "6", "7", "8", "11")
     * 其中状态为11的卡仅在通过来源校验且已实名时返回
     *
     * @return 返回新的MifareCard列表
     */
    public List<MifareCardInfo> queryInstalledCardsForSwipe() {
        // Rows with status 1, 6, 7 or 8 always pass. A status "11" row passes only when
        // MifareCardUtils.isCardSupported accepts its cardSource and isEncrypted and
        // face_real_name is exactly 1, so the column default -1 excludes it.
        return queryCardsByFilter("queryInstallMifareCardsForSwipe", new CardFilter() {
            @Override
            public boolean accept(MifareCardInfo cardInfo) {
                if ("11".equals(cardInfo.cardStatus)) {
                    return MifareCardUtils.isCardSupported(cardInfo.cardSource, cardInfo.isEncrypted)
                            && cardInfo.isFaceRealName == 1;
                }
                return true;
            }
        });
    }

    /**
     * 查询一条有效的card风格数据
     *
     * @return 新的mifareCardStyle数据
     */
    public MifareCardStyle queryCardStyle(String cardStyleUrl) {
        // Reads from the mifare_card_custom_style table, not the card table, matching on
        // cardStyleUrl. It returns the first matching row, or null for an empty key, no match or a
        // caught exception.
        Cursor cursor = null;
        MifareCardStyle cardStyle = null;
        if (TextUtils.isEmpty(cardStyleUrl)) {
            LogUtil2.e(TAG, "queryApplyMifareCardStyle: cardStyleUrl is null or empty");
            return null;
        }
        synchronized (LOCK) {
            try {
                cursor = getDb()
                        .query("mifare_card_custom_style", null,
                                "cardStyleUrl = ? ", new String[]{cardStyleUrl},
                                null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    cardStyle = cursorToCardStyle(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "queryApplyMifareCardStyle: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogUtil2.d(TAG, "queryApplyMifareCardStyle:[" + cardStyleUrl + "][" + cardStyle + "]");
        return cardStyle;
    }

    /**
     * 更新mifare卡信息.
     *
     * @param mifareCardInfo 要更新的卡对象
     */
    public void updateCard(MifareCardInfo mifareCardInfo) {
        // Rewrites an existing row located by aid. Empty strings and default numbers are skipped,
        // so they keep the stored value instead of clearing it. The always-written columns (uid,
        // cover_no, valid_time, the two cover flags, and face_real_name when 0 or more) overwrite
        // stored values even when empty.
        ContentValues cardInfo = new ContentValues();
        // The empty branch is deliberate: aid is only used in the where clause and is never put
        // into the values, so the row's key never changes.
        if (!TextUtils.isEmpty(mifareCardInfo.aid)) {
            //不允许更新AID
        } else {
            LogUtil2.e(TAG, "updateMifareCard: aid is null");
            return;
        }

        if (!TextUtils.isEmpty(mifareCardInfo.cardName)) {
            cardInfo.put("card_name", mifareCardInfo.cardName);
        }

        if (!TextUtils.isEmpty(mifareCardInfo.cardColor)) {
            cardInfo.put("card_color", mifareCardInfo.cardColor);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.cardStatus)) {
            cardInfo.put("status", mifareCardInfo.cardStatus);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.orderNo)) {
            cardInfo.put("order_no", mifareCardInfo.orderNo);
        }

        // uid is always written, so a card object with neither an encrypted uid nor a card id sets
        // the stored uid to "".
        String uidEncrypted = mifareCardInfo.getUidEncrypted();
        if (!TextUtils.isEmpty(uidEncrypted)) {
            cardInfo.put("uid", uidEncrypted);
        } else {
            String uid = mifareCardInfo.getCardId();
            cardInfo.put("uid", TextUtils.isEmpty(uid) ? "" : MifareUidManager.getInstance().encryptUid(uid));
        }

        if (!TextUtils.isEmpty(mifareCardInfo.openid)) {
            cardInfo.put("openid", mifareCardInfo.openid);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.cardSource)) {
            cardInfo.put("cardSource", mifareCardInfo.cardSource);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.noticeStatus)) {
            cardInfo.put("notice_status", mifareCardInfo.noticeStatus);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.noticeHurl)) {
            cardInfo.put("notice_hurl", mifareCardInfo.noticeHurl);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.beltTitle)) {
            cardInfo.put("belt_title", mifareCardInfo.beltTitle);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.mobile)) {
            cardInfo.put("mobile", mifareCardInfo.mobile);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.communityId)) {
            cardInfo.put("community_id", mifareCardInfo.communityId);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.communityName)) {
            cardInfo.put("community_name", mifareCardInfo.communityName);
        }
        // Unlike insertCard, zero or negative expireTime values are skipped, so an update cannot
        // reset the stored expiry to 0.
        if (mifareCardInfo.expireTime > 0) {
            cardInfo.put("expire_time", mifareCardInfo.expireTime);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.propertyPhone)) {
            cardInfo.put("property_phone", mifareCardInfo.propertyPhone);
        }
        // An empty coverNo or validEndTime overwrites the stored value with "", so callers have to
        // carry these fields over to keep them.
        if (!TextUtils.isEmpty(mifareCardInfo.coverNo)) {
            cardInfo.put("cover_no", mifareCardInfo.coverNo);
        } else {
            cardInfo.put("cover_no", "");
        }
        if (!TextUtils.isEmpty(mifareCardInfo.validEndTime)) {
            cardInfo.put("valid_time", mifareCardInfo.validEndTime);
        } else {
            cardInfo.put("valid_time", "");
        }
        if (!TextUtils.isEmpty(mifareCardInfo.isEncrypted)) {
            cardInfo.put("is_encrypted", mifareCardInfo.isEncrypted);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.extParams)) {
            cardInfo.put("ext_params", mifareCardInfo.extParams);
        }
        if (mifareCardInfo.isDefaultData != 0) {
            cardInfo.put("is_default_data", mifareCardInfo.isDefaultData);
        }
        if (mifareCardInfo.autoType > 0) {
            cardInfo.put("auto_type", mifareCardInfo.autoType);
        }
        if (mifareCardInfo.isSupportShare > 0) {
            cardInfo.put("is_support_share", mifareCardInfo.isSupportShare);
        }
        if (mifareCardInfo.isSupportMove > 0) {
            cardInfo.put("is_support_move", mifareCardInfo.isSupportMove);
        }
        // The check is against 100, not above zero: any other value, 0 included, replaces the
        // stored sort number.
        if (mifareCardInfo.aieSortNo != 100) {
            cardInfo.put("aiesort_no", mifareCardInfo.aieSortNo);
        }
        if (mifareCardInfo.isAllowedDel > 0) {
            cardInfo.put("is_allowed_del", mifareCardInfo.isAllowedDel);
        }
        if (mifareCardInfo.isAllowedShift > 0) {
            cardInfo.put("is_allowed_shift", mifareCardInfo.isAllowedShift);
        }
        if (mifareCardInfo.isFaceRealName >= 0) {
            cardInfo.put("face_real_name", mifareCardInfo.isFaceRealName);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.recommendCoverUrl)) {
            cardInfo.put("cover_Url", mifareCardInfo.recommendCoverUrl);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.coverNum)) {
            cardInfo.put("gray_cover_Num", mifareCardInfo.coverNum);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.grayCoverUrl)) {
            cardInfo.put("gray_cover_Url", mifareCardInfo.grayCoverUrl);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.blackCoverUrl)) {
            cardInfo.put("black_cover_Url", mifareCardInfo.blackCoverUrl);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.backgroundUrl)) {
            cardInfo.put("back_ground_Url", mifareCardInfo.backgroundUrl);
        }
        cardInfo.put("is_self_cover", mifareCardInfo.isSelfCover);
        cardInfo.put("is_bike_cover", mifareCardInfo.isElectricBike);
        if (!TextUtils.isEmpty(mifareCardInfo.coverFontColor)) {
            cardInfo.put("cover_color", mifareCardInfo.coverFontColor);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.allDayCoverUrl)) {
            cardInfo.put("day_cover_Url", mifareCardInfo.allDayCoverUrl);
        }
        if (!TextUtils.isEmpty(mifareCardInfo.morningCoverUrl)){
            cardInfo.put("morning_cover_Url", mifareCardInfo.morningCoverUrl);
        }
        // The affected row count is only logged. Callers get no signal when no row had this aid or
        // when the update threw.
        synchronized (LOCK) {
            try{
                int affectNums = getDb()
                        .update(TABLE_NAME_MIFARE, cardInfo, "aid = ? ",
                                new String[]{mifareCardInfo.aid});
                LogUtil2.d(TAG, "updateMifareCard, affect "  + affectNums + " rows");
            } catch (Exception e) {
                LogUtil2.d(TAG, "e" + e.getMessage());
            }

        }

    }

    /**
     * 同步消息中的card到本地.
     *
     * @param cardInfos 服务端下发的卡列表
     * @return 写入本地的卡数量
     */
    public int syncCards(List<MifareCardInfo> cardInfos) {
        // Replaces the whole table with the server list while keeping two local settings per aid:
        // autoType 1 and the sort number. Returns 0 for a null list. It holds LOCK throughout;
        // Java monitors are re-entrant, so the nested synchronized calls in queryAllCards,
        // clearAllCards and insertCard do not block, and no other locked method runs midway.
        if (cardInfos == null) {
            LogUtil2.e(TAG, "syncMifareCardInfos, list is null");
            return 0;
        }

        LogUtil2.e(TAG, "syncMifareCardInfos");
        int successNum = 0;
        synchronized (LOCK) {
            LogUtil2.e(TAG, "synchronized");

            // The snapshot must be taken before clearAllCards, because the old rows are the only
            // source of these values.
            HashSet<String> autoTypeAids = new HashSet<>();
            HashMap<String, Integer> aiesorts = new HashMap<>();
            List<MifareCardInfo> localCards = queryAllCards();
            for (MifareCardInfo localCard : localCards) {
                if (localCard.autoType == 1) {
                    autoTypeAids.add(localCard.aid);
                }
                aiesorts.put(localCard.aid, localCard.aieSortNo);
            }
            // Deletes every row, other accounts' cards included, before reinserting. A local card
            // missing from the incoming list is gone after this step.
            clearAllCards();
            LogUtil2.e(TAG, "clearAllMifareCardInfos");
            for (MifareCardInfo newCard : cardInfos) {
                LogUtil2.e(TAG, "MifareCardInfo newCard : newCardList" + newCard.toString());
                //删除状态需要进行删除操作
                if (newCard.aid == null || "0".equals(newCard.cardStatus)) {
                    continue;
                }

                // Example: local aid A with autoType 1 and aiesort_no 3, and incoming A with
                // autoType 0 and aieSortNo 100. A is inserted with autoType 1 and aieSortNo 3,
                // overriding the server values.
                if (autoTypeAids.contains(newCard.aid)) {
                    newCard.autoType = 1;
                }
                if (aiesorts.containsKey(newCard.aid)) {
                    newCard.aieSortNo = aiesorts.get(newCard.aid);
                }
                LogUtil2.e(TAG, "insertMifareCard" + newCard.toString());
                // The result of insertCard is not checked, so successNum counts every card passed
                // to it, including one rejected for an empty aid or a repeated aid.
                insertCard(newCard);
                successNum++;
            }
        }
        return successNum;
    }

    /**
     * Deletes every row in the card table with no openid or status filter. Exceptions are logged
     * and swallowed, so the caller cannot tell whether the delete happened.
     */
    public void clearAllCards() {
        synchronized (LOCK) {
            try {
                int affectNums = getDb().delete(TABLE_NAME_MIFARE, null, null);
                LogUtil2.d(TAG, "clearAllMifareCardInfos, affect " + affectNums + " rows");
            } catch (Exception e) {
                LogUtil2.d(TAG, "e" + e.getMessage());
            }

        }
    }
}
