/*
 * Stores the card list in a SQLite table called bank_cards and reads it back. Each row is keyed by
 * the card account number in bankcard_id. The class is a lazily created singleton. Every read and
 * write runs under the inherited LOCK monitor against the database that getDb() returns. Bulk
 * writes use replace inside one transaction and pass the same handle to BannerDbHelper, so card
 * rows and their banner lists commit or roll back together. buildContentValues and readBankCard
 * hold the field-to-column mapping, and the query and update methods share it.
 */
package banner.db;

import com.vivo.pay.base.common.util.CursorUtil;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.resource.BankCardBgPicker;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardDbHelper extends DatabaseBase implements DbMigration {
    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed instance and not a partly published one.
     */
    private static volatile BankCardDbHelper sInstance = null;

    private BankCardDbHelper() {

    }

    /**
     * Double-checked locking: the first null test avoids the monitor once the instance exists, and
     * the second test inside the class lock makes sure racing first callers create only one
     * instance.
     */
    public static BankCardDbHelper getInstance() {
        if (null != sInstance) {
            return sInstance;
        }

        synchronized (BankCardDbHelper.class) {
            if (sInstance == null) {
                sInstance = new BankCardDbHelper();
            }
        }

        return sInstance;
    }

    /**
     * Puts a string column only when its field is non-empty, so a null or empty field is left out
     * of the row. Because replace() writes a whole new row, any column left out falls back to its
     * table default, which is null for every text column here. swipe_switch_state is always
     * written, as 1 or 0 from the boolean.
     */
    private ContentValues buildContentValues(NfcBankCardInfo info) {
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(info.bankIssuerId)) {
            cv.put("bank_issuserid", info.bankIssuerId);
        }
        if (!TextUtils.isEmpty(info.bankName)) {
            cv.put("bank_name", info.bankName);
        }
        if (!TextUtils.isEmpty(info.cardAcctNo)) {
            cv.put("bankcard_id", info.cardAcctNo);
        }
        if (!TextUtils.isEmpty(info.cardNo)) {
            cv.put("bank_cardno", info.cardNo);
        }
        if (!TextUtils.isEmpty(info.cardType)) {
            // The cardType field goes into the column named card_no, while the cardNo field goes
            // into bank_cardno; readBankCard reverses the same pairing.
            cv.put("card_no", info.cardType);
        }
        if (!TextUtils.isEmpty(info.logoUrl)) {
            cv.put("logo_url", info.logoUrl);
        }
        if (!TextUtils.isEmpty(info.serviceTelephone)) {
            cv.put("server_tel", info.serviceTelephone);
        }
        if (!TextUtils.isEmpty(info.cardArt)) {
            cv.put("card_art", info.cardArt);
        }
        if (!TextUtils.isEmpty(info.frontColor)) {
            cv.put("front_color", info.frontColor);
        }
        if (!TextUtils.isEmpty(info.cardPhoneNum)) {
            cv.put("card_phone", info.cardPhoneNum);
        }
        if (!TextUtils.isEmpty(info.aid)) {
            cv.put("aid", info.aid);
        }
        if (!TextUtils.isEmpty(info.vivopayCardStatus)) {
            cv.put("card_status", info.vivopayCardStatus);
        }
        if (!TextUtils.isEmpty(info.virtualCardRefId)) {
            cv.put("card_refid", info.virtualCardRefId);
        }
        if (!TextUtils.isEmpty(info.virtualCardNum)) {
            cv.put("card_refnum", info.virtualCardNum);
        }
        if (!TextUtils.isEmpty(info.isChangeCard)) {
            cv.put("is_change_card", info.isChangeCard);
        }
        if (!TextUtils.isEmpty(info.qrTokenId)) {
            cv.put("card_qrTokenId", info.qrTokenId);
        }
        if (!TextUtils.isEmpty(info.bankConfiguration)) {
            cv.put("bankConfiguration", info.bankConfiguration);
        }
        if (!TextUtils.isEmpty(info.deepLink)) {
            cv.put("bank_configuration_dp", info.deepLink);
        }
        if (!TextUtils.isEmpty(info.onceLimit)) {
            cv.put("onceLimit", info.onceLimit);
        }
        if (!TextUtils.isEmpty(info.dayLimit)) {
            cv.put("dayLimit", info.dayLimit);
        }
        cv.put("swipe_switch_state", info.showSwipe);
        return cv;
    }

    /**
     * Reads the cursor's current row into a new object, so the caller must already have moved the
     * cursor onto a row. It leaves bannerVos unset, and only getAllBankCards fills that in.
     */
    @SuppressLint("Range")
    private NfcBankCardInfo readBankCard(Cursor cursor) {
        NfcBankCardInfo info = new NfcBankCardInfo();
        info.bankName = cursor.getString(cursor.getColumnIndex("bank_name"));
        info.bankIssuerId = cursor.getString(cursor.getColumnIndex("bank_issuserid"));
        info.cardNo = cursor.getString(cursor.getColumnIndex("bank_cardno"));
        info.cardType = cursor.getString(cursor.getColumnIndex("card_no"));
        info.logoUrl = cursor.getString(cursor.getColumnIndex("logo_url"));
        info.serviceTelephone = cursor.getString(cursor.getColumnIndex("server_tel"));
        info.cardArt = cursor.getString(cursor.getColumnIndex("card_art"));
        info.frontColor = cursor.getString(cursor.getColumnIndex("front_color"));
        info.cardPhoneNum = cursor.getString(cursor.getColumnIndex("card_phone"));
        info.cardAcctNo = cursor.getString(cursor.getColumnIndex("bankcard_id"));
        info.aid = cursor.getString(cursor.getColumnIndex("aid"));
        info.vivopayCardStatus = cursor.getString(cursor.getColumnIndex("card_status"));
        info.virtualCardRefId = cursor.getString(cursor.getColumnIndex("card_refid"));
        info.virtualCardNum = cursor.getString(cursor.getColumnIndex("card_refnum"));
        info.isChangeCard = cursor.getString(cursor.getColumnIndex("is_change_card"));
        info.qrTokenId = cursor.getString(cursor.getColumnIndex("card_qrTokenId"));
        info.bankConfiguration = cursor.getString(cursor.getColumnIndex("bankConfiguration"));
        info.deepLink = cursor.getString(cursor.getColumnIndex("bank_configuration_dp"));
        info.onceLimit = cursor.getString(cursor.getColumnIndex("onceLimit"));
        info.dayLimit = cursor.getString(cursor.getColumnIndex("dayLimit"));
        // The column is read as an integer, and any non-zero value maps to true, matching the
        // default of 1 in the table definition.
        info.showSwipe = cursor.getInt(cursor.getColumnIndex("swipe_switch_state")) != 0;
        return info;
    }

    /**
     * Removes every row from bank_cards; a null where clause deletes all rows and returns their
     * count. Failures are only logged, and banner data kept by BannerDbHelper is not touched here.
     */
    public void deleteAllBankCards() {
        synchronized (LOCK) {
            try {
                int rows = getDb().delete(
                        "bank_cards",
                        null,
                        null);
                LogUtil2.i("NfcBankDbHelper", "deleteBankList " + rows);
            } catch (Exception e) {
                LogUtil2.i("NfcBankDbHelper", "deleteBankList " + e.getMessage());
            }
        }
    }

    /**
     * Returns early if the table already exists, and the SQL also says "if not exists", so calling
     * this more than once does nothing after the first time. bankcard_id is the primary key, and
     * that key is what later replace() calls clash on to overwrite a row.
     */
    public void createTable(SQLiteDatabase db) {
        if (isTableExists(db, "bank_cards")) {
            return;
        }
        String sql = "create table if not exists bank_cards(bankcard_id text primary key not null, card_refid text, card_refnum text, bank_issuserid text, bank_name text ,bank_cardno text, card_no text, logo_url text, server_tel text, card_art text, front_color text, card_status text, aid text, card_phone text, card_qrTokenId text, is_change_card text, bank_configuration_dp text, bankConfiguration text, onceLimit text, dayLimit text,swipe_switch_state INTEGER default 1)";
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Deletes the rows whose bankcard_id matches any cardAcctNo in the list, using one bound
     * placeholder per card. For example, three cards build " IN(?,?,?) ", because every entry but
     * the last adds "?," and the last adds "?) ". A null or empty list skips the delete and logs a
     * result of 0.
     */
    public void deleteBankCards(List<NfcBankCardInfo> cards) {
        synchronized (LOCK) {
            try {
                int result = 0;
                if (cards != null && cards.size() > 0) {
                    int size = cards.size();
                    String[] args = new String[size];
                    StringBuilder inList = new StringBuilder(" IN(");
                    for (int i = 0; i < size; i++) {
                        args[i] = cards.get(i).cardAcctNo;
                        if (i == size - 1) {
                            inList.append("?) ");
                        } else {
                            inList.append("?,");
                        }
                    }

                    result = getDb().delete(
                            "bank_cards",
                            "bankcard_id" + inList,
                            args);
                }
                LogUtil2.i("NfcBankDbHelper", "deleteBankList " + result);
            } catch (Exception e) {
                LogUtil2.i("NfcBankDbHelper", "deleteBankList " + e.getMessage());
            }
        }
    }

    /**
     * 查询数据库所有银行卡
     */
    public List<NfcBankCardInfo> getAllBankCards() {
        // The list is created outside the lock and returned even if the query throws. In that case
        // the caller gets whatever rows were read before the failure, possibly none.
        List<NfcBankCardInfo> bankCards = new ArrayList<>();
        synchronized (LOCK) {
            SQLiteDatabase db = getDb();
            Cursor cursor = null;
            try {
                cursor = db.query("bank_cards", null, null, null,
                        null, null, null);
                while (cursor.moveToNext()) {
                    NfcBankCardInfo info = readBankCard(cursor);
                    // Only this query attaches each card's banner list. It looks the list up by
                    // account number while the cursor stays open and LOCK is still held.
                    info.bannerVos = BannerDbHelper.getInstance().queryBannerList(info.cardAcctNo);
                    bankCards.add(info);
                }
            } catch (Exception e) {
                LogUtil2.e("NfcBankDbHelper", "getAllPayBankCard: " + e.getMessage());
            } finally {
                CursorUtil.closeQuietly(cursor);
            }
        }
        return bankCards;
    }

    /**
     * 刷卡开关打开的数量
     */
    public int countSwipeCards() {
        synchronized (LOCK) {
            SQLiteDatabase db = getDb();
            Cursor cursor = null;
            int count = 0;
            try {
                // Filters on card_status "1", is_change_card "0" and a swipe switch that is not 0,
                // which are the same conditions getSwipeBankCards uses. The count is every
                // matching row, including rows with an empty aid that getSwipeBankCards leaves
                // out.
                cursor = getDb().query("bank_cards", null,
                        "card_status =? AND is_change_card =? AND swipe_switch_state !=? "
                        , new String[]{"1", "0", "0"}, null, null, null);
                // moveToFirst returns false when no rows match, so the count stays 0 in that case
                // and when the query throws.
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } catch (Exception e) {
                LogUtil2.e("NfcBankDbHelper", "querySwingCardCount " + e.getMessage());
            } finally {
                CursorUtil.closeQuietly(cursor);
            }
            LogUtil2.d("NfcBankDbHelper", "swing count " + count);
            return count;
        }
    }

    /**
     * 查询所有已安装的卡：vivopay状态为1，不是换卡状态为0的卡
     */
    public List<NfcBankCardInfo> getInstalledBankCards() {
        List<NfcBankCardInfo> bankCards = new ArrayList<>();
        synchronized (LOCK) {
            SQLiteDatabase db = getDb();
            Cursor cursor = null;
            try {
                // Selects rows whose card_status is "1" and is_change_card is "0". The stored
                // values are compared as text, so rows where either column is null are never
                // returned.
                cursor = db.query("bank_cards", null,
                        "card_status =? AND is_change_card =? ",
                        new String[]{"1", "0"}, null, null, null);
                while (cursor.moveToNext()) {
                    NfcBankCardInfo info = readBankCard(cursor);
                    bankCards.add(info);
                }
            } catch (Exception e) {
                LogUtil2.e("NfcBankDbHelper", "queryAllInstallBankCards: " + e.getMessage());
            } finally {
                CursorUtil.closeQuietly(cursor);
            }
        }
        return bankCards;
    }

    /**
     * Returns null at once for an empty token. Otherwise it returns the first row whose
     * card_qrTokenId matches, with the query limited to one row, or null if nothing matches or the
     * query fails.
     */
    public NfcBankCardInfo getBankCardByTokenId(String tokenId) {
        LogUtil2.i("NfcBankDbHelper", "queryBankCardByTokenId: ");
        if (TextUtils.isEmpty(tokenId)) {
            return null;
        }
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().query("bank_cards", null,
                        "card_qrTokenId = ? ",
                        new String[]{tokenId}, null, null, null, "1");
                if (cursor.moveToFirst()) {
                    return readBankCard(cursor);
                }
            } catch (Exception e) {
                LogUtil2.i("NfcBankDbHelper", "queryBankCardByTokenId: " + e.getMessage());
            } finally {
                CursorUtil.closeQuietly(cursor);
            }
        }
        return null;
    }

    /**
     * Looks up one row by primary key, so at most one row can match. The result is null when there
     * is no match or an exception is logged. updateBankCardList and replaceBankCardList call this
     * while already holding LOCK, which works because Java monitors are reentrant.
     */
    public NfcBankCardInfo getBankCardByCardNo(String cardNo) {
        synchronized (LOCK) {
            Cursor cursor = null;
            NfcBankCardInfo bankCard = null;
            try {
                cursor = getDb().query("bank_cards", null,
                        "bankcard_id = ? ",
                        new String[]{cardNo}, null, null, null);
                if (cursor.moveToFirst()) {
                    bankCard = readBankCard(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e("NfcBankDbHelper", "queryBankCardInfo: " + e.getMessage());
            } finally {
                CursorUtil.closeQuietly(cursor);
            }
            return bankCard;
        }
    }

    /**
     * 查询刷卡的银行卡并且开关是打开的
     */
    public List<NfcBankCardInfo> getSwipeBankCards() {
        List<NfcBankCardInfo> bankCards = new ArrayList<>();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                cursor = getDb().query("bank_cards", null,
                        "card_status =? AND is_change_card =? AND swipe_switch_state !=? "
                        , new String[]{"1", "0", "0"}, null, null, null);
                while (cursor.moveToNext()) {
                    NfcBankCardInfo info = readBankCard(cursor);
                    // Cards with no aid are dropped even though they match the swipe filter, so
                    // the size of this list can be smaller than countSwipeCards.
                    if (!TextUtils.isEmpty(info.aid)) {
                        bankCards.add(info);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e("NfcBankDbHelper", "querySwingBankCards " + e.getMessage());
            } finally {
                CursorUtil.closeQuietly(cursor);
            }
            LogUtil2.d("NfcBankDbHelper", "querySwingBankCards:" + bankCards.size());
            return bankCards;
        }
    }

    /**
     * 批量写入银行卡；同一卡号出现多次且状态为7时，主键追加后缀以免覆盖
     */
    public void updateBankCardList(List<NfcBankCardInfo> bankCardList) {
        synchronized (LOCK) {
            final SQLiteDatabase db = getDb();
            try {
                db.beginTransaction();
                boolean result = true;
                // First pass: counts how many times each non-empty account number appears in the
                // input. Null entries and entries with no account number never get a key.
                Map<String, Integer> countMap = new HashMap<>();
                for (NfcBankCardInfo cardInfo : bankCardList) {
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.cardAcctNo)) {
                        continue;
                    }
                    Integer count = countMap.get(cardInfo.cardAcctNo);
                    if (count == null) {
                        countMap.put(cardInfo.cardAcctNo, 1);
                    } else {
                        count += 1;
                        countMap.put(cardInfo.cardAcctNo, count);
                    }
                }
                for (NfcBankCardInfo cardInfo : bankCardList) {
                    if (cardInfo == null) {
                        continue;
                    }
                    Integer syncCount = countMap.get(cardInfo.cardAcctNo);
                    // A missing count means the entry was null or had no account number in the
                    // first pass, so that entry is skipped here.
                    if (syncCount == null) {
                        continue;
                    }
                    ContentValues values = buildContentValues(cardInfo);
                    // Since replace() would otherwise clear card_art, the art already stored for
                    // this account is carried over. A random background from BankCardBgPicker is
                    // used only when no stored art exists either.
                    if (TextUtils.isEmpty(cardInfo.cardArt)) {
                        NfcBankCardInfo bankCard = getBankCardByCardNo(cardInfo.cardAcctNo);
                        if (bankCard != null && !TextUtils.isEmpty(bankCard.cardArt)) {
                            values.put("card_art", bankCard.cardArt);
                        } else {
                            values.put("card_art", BankCardBgPicker.randomBackground());
                        }
                    }

                    // For example, if account A appears twice, once with status "7" and once with
                    // status "1", syncCount is 2 for both. The status-7 entry is written under A
                    // plus a fixed suffix, so both rows survive instead of the second replace
                    // overwriting the first. A lone status-7 entry keeps its plain key.
                    if (syncCount > 1 && "7".equals(cardInfo.vivopayCardStatus)) {
                        values.put("bankcard_id", cardInfo.cardAcctNo + "#(#)#");
                    }
                    long ret = db.replace(
                            "bank_cards",
                            null,
                            values);
                    // Banners are keyed by the plain account number even when the card row got a
                    // suffixed key. They are written through the same db handle, so they belong to
                    // this transaction.
                    BannerDbHelper.getInstance().updateBannerList(db, cardInfo.cardAcctNo, cardInfo.bannerVos);

                    // replace() returns -1 on failure. Any one failed row stops the transaction
                    // from being marked successful, so endTransaction rolls back every card and
                    // banner write in this batch.
                    if (ret == -1) {
                        result = false;
                    }
                }
                LogUtil2.i("NfcBankDbHelper", "updateBankList: " + result);
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogUtil2.i("NfcBankDbHelper", "updateBankList: " + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 批量写入银行卡，跳过卡号为空的记录
     */
    public void replaceBankCardList(List<NfcBankCardInfo> bankCardList) {
        synchronized (LOCK) {
            final SQLiteDatabase db = getDb();
            try {
                db.beginTransaction();
                boolean result = true;
                for (NfcBankCardInfo cardInfo : bankCardList) {
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.cardAcctNo)) {
                        continue;
                    }
                    ContentValues values = buildContentValues(cardInfo);
                    if (TextUtils.isEmpty(cardInfo.cardArt)) {
                        NfcBankCardInfo bankCard = getBankCardByCardNo(cardInfo.cardAcctNo);
                        if (bankCard != null && !TextUtils.isEmpty(bankCard.cardArt)) {
                            values.put("card_art", bankCard.cardArt);
                        } else {
                            values.put("card_art", BankCardBgPicker.randomBackground());
                        }
                    }
                    long ret = db.replace(
                            "bank_cards",
                            null,
                            values);
                    BannerDbHelper.getInstance().updateBannerList(db, cardInfo.cardAcctNo, cardInfo.bannerVos);

                    if (ret == -1) {
                        result = false;
                    }
                }
                LogUtil2.i("NfcBankDbHelper", "updateBankList: " + result);
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogUtil2.i("NfcBankDbHelper", "updateBankList: " + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 更新tokenId至相应的银行卡唯一id上
     */
    public void updateQrTokenId(String virtualCardRefId, String tokenId) {
        ContentValues values = new ContentValues();
        values.put("card_qrTokenId", tokenId);
        synchronized (LOCK) {
            try {
                int result = getDb().update(
                        "bank_cards",
                        values,
                        "card_refid = ? ",
                        new String[]{virtualCardRefId});
                LogUtil2.d("NfcBankDbHelper", "updateBankCard: rows = " + result);
            } catch (Exception e) {
                LogUtil2.d("NfcBankDbHelper", "updateQrTokenId: error " + e.getMessage());
            }
        }
    }

    /**
     * Ignores an empty account number. Otherwise it updates only the swipe column of the matching
     * row, storing the boolean as 1 or 0. That value controls whether the row counts in
     * countSwipeCards and getSwipeBankCards.
     */
    public void updateSwipeSwitch(String cardAcctNo, boolean showSwipe) {
        if (TextUtils.isEmpty(cardAcctNo)) {
            return;
        }
        synchronized (LOCK) {
            try {
                ContentValues values = new ContentValues();
                values.put("swipe_switch_state", showSwipe);
                int result = getDb().update(
                        "bank_cards",
                        values,
                        "bankcard_id = ? ",
                        new String[]{cardAcctNo});
                LogUtil2.d("NfcBankDbHelper", "update switch " + result);
            } catch (Exception e) {
                LogUtil2.i("NfcBankDbHelper", "update switch exception" + e.getMessage());
            }
        }
    }
}
