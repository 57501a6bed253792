/*
 * Keeps banner records for bank cards in one SQLite table, keyed by a bank card id column, behind
 * a lazily built single instance. updateBannerList turns each bean into column values through
 * toContentValues, tags it with the card id and writes it through the database handle the caller
 * passes in. queryBannerList and deleteBannerList use getDb() from DatabaseBase instead.
 * toBannerVos turns each row back into a bean. The create, upgrade and downgrade hooks all go
 * through createTable, which only creates the table when it is missing.
 */
package banner.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.CursorUtil;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.BannerVos;

import java.util.ArrayList;
import java.util.List;

public class BannerDbHelper extends DatabaseBase implements DbMigration {

    private static final String TABLE_NAME_BANK_BANNER = "table_bank_banner";

    private static final String FIELD_BUTTONNAME = "buttonText";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_LINKTYPE = "linkType";
    private static final String FIELD_PICLINK = "picLink";
    private static final String FIELD_PICLINKTYPE = "picLinkType";
    private static final String FIELD_PICURL = "picUrl";
    private static final String FIELD_POSITION = "position";
    private static final String FIELD_SORTNO = "sortNo";
    private static final String FIELD_TASKID = "taskId";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_BANK_CARD_ID = "bankCardId";
    private static final String FIELD_SMALL_PIC_URL = "smallPicUrl";
    private static final String FIELD_PIC_TXT = "picTxt";

    //创建Table语句
    private static final String sCreateBannerSql = String.format(
            "create table if not exists %s(link text, linkType text, picLink text, picLinkType text, picUrl text ,position text, sortNo text, title text, buttonText text, taskId text, bankCardId text, smallPicUrl text, picTxt text)"
            , TABLE_NAME_BANK_BANNER);
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile BannerDbHelper instance;

    private BannerDbHelper() {

    }

    /**
     * Empty or null strings are left out, so those columns end up NULL in the row. The type,
     * position and sort fields are always written. The card id is not set here; updateBannerList
     * adds it.
     */
    private ContentValues toContentValues(BannerVos bean) {
        ContentValues contentValues = new ContentValues();
        if(!TextUtils.isEmpty(bean.link)){
            contentValues.put(FIELD_LINK,bean.link);
        }
        contentValues.put(FIELD_LINKTYPE,bean.linkType);
        if(!TextUtils.isEmpty(bean.picLink)){
            contentValues.put(FIELD_PICLINK,bean.picLink);
        }
        contentValues.put(FIELD_PICLINKTYPE,bean.picLinkType);
        if(!TextUtils.isEmpty(bean.picUrl)){
            contentValues.put(FIELD_PICURL,bean.picUrl);
        }
        if(!TextUtils.isEmpty(bean.smallPicUrl)){
            contentValues.put(FIELD_SMALL_PIC_URL,bean.smallPicUrl);
        }
        if(!TextUtils.isEmpty(bean.picTxt)){
            contentValues.put(FIELD_PIC_TXT,bean.picTxt);
        }
        contentValues.put(FIELD_POSITION,bean.position);
        contentValues.put(FIELD_SORTNO,bean.sortNo);
        if(!TextUtils.isEmpty(bean.title)){
            contentValues.put(FIELD_TITLE,bean.title);
        }
        if(!TextUtils.isEmpty(bean.buttonText)){
            contentValues.put(FIELD_BUTTONNAME,bean.buttonText);
        }
        if(!TextUtils.isEmpty(bean.taskId)){
            contentValues.put(FIELD_TASKID,bean.taskId);
        }


        return contentValues;
    }


    /**
     * Double-checked locking: the first check avoids the lock once the instance exists, and the
     * second stops two threads that both saw null from each building one. The monitor is the
     * BankCardDbHelper class object, so this contends with any code locking that same class.
     */
    public static BannerDbHelper getInstance() {
        if(instance != null) {
            return instance;
        } else {
            synchronized(BankCardDbHelper.class) {
                if(instance == null) {
                    instance = new BannerDbHelper();
                }
            }
            return instance;
        }
    }

    /**
     * Reads columns by name, so column order in the table does not matter. The card id column is
     * not copied back into the bean.
     */
    @SuppressLint("Range")
    private BannerVos toBannerVos(Cursor cursor) {
        BannerVos bean = new BannerVos();
        bean.link = cursor.getString(cursor.getColumnIndex(FIELD_LINK));
        bean.linkType = cursor.getInt(cursor.getColumnIndex(FIELD_LINKTYPE));
        bean.picLink = cursor.getString(cursor.getColumnIndex(FIELD_PICLINK));
        bean.picLinkType = cursor.getInt(cursor.getColumnIndex(FIELD_PICLINKTYPE));
        bean.picUrl = cursor.getString(cursor.getColumnIndex(FIELD_PICURL));
        bean.position = cursor.getInt(cursor.getColumnIndex(FIELD_POSITION));
        bean.sortNo = cursor.getInt(cursor.getColumnIndex(FIELD_SORTNO));
        bean.title = cursor.getString(cursor.getColumnIndex(FIELD_TITLE));
        bean.buttonText = cursor.getString(cursor.getColumnIndex(FIELD_BUTTONNAME));
        bean.taskId = cursor.getString(cursor.getColumnIndex(FIELD_TASKID));
        bean.smallPicUrl = cursor.getString(cursor.getColumnIndex(FIELD_SMALL_PIC_URL));
        bean.picTxt = cursor.getString(cursor.getColumnIndex(FIELD_PIC_TXT));
        return bean;
    }

    public void deleteBannerList(){
        // Passing a null where clause removes every row for every card. The count is only logged,
        // and any failure is swallowed.
        synchronized (LOCK) {
            try {
                final int rows = getDb().delete(TABLE_NAME_BANK_BANNER, null, null);
                LogUtil2.i("NfcBannerDbHelper","deleteBannerList "+rows);
            }catch (Exception e){
                LogUtil2.i("NfcBannerDbHelper","deleteBannerList "+e.getMessage());
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade drops the table and its rows before recreating it, so the new schema is
        // guaranteed.
        db.execSQL("drop table if exists table_bank_banner");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps any existing table as it is, because createTable returns early. Columns
        // added to the create statement will not appear in older tables.
        createTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public void createTable(SQLiteDatabase db) {
        if (isTableExists(db, TABLE_NAME_BANK_BANNER)) {
            return;
        }
        db.execSQL(sCreateBannerSql);
    }

    /**
     * A null or empty list writes nothing. Null beans are skipped, and a failure on one bean is
     * logged without stopping the rest.
     */
    public void updateBannerList(SQLiteDatabase db,String bankCardId,List<BannerVos> bannerList) {
        if(bannerList == null || bannerList.size() < 1){
            return;
        }
        for (BannerVos bean : bannerList) {
            if (bean == null) {
                continue;
            }
            try {
                ContentValues contentValues = toContentValues(bean);
                contentValues.put(FIELD_BANK_CARD_ID,bankCardId);
                // With no unique key to conflict on, replace behaves as an insert, so repeated
                // calls add new rows rather than overwrite old ones.
                final long rowId = db.replace(TABLE_NAME_BANK_BANNER, null, contentValues);
                LogUtil2.i("NfcBannerDbHelper","updateBannerList "+rowId);
            }catch (Exception e){
                LogUtil2.i("NfcBannerDbHelper","updateBannerList "+e.getMessage());
            }
        }
    }
    /**
     * Returns an empty list when the card has no rows and null when the query or row conversion
     * throws. The cursor is closed in both cases.
     */
    public List<BannerVos> queryBannerList(String bankCardId){
        Cursor cursor = null;
        try {
            cursor = getDb().query(TABLE_NAME_BANK_BANNER, null, FIELD_BANK_CARD_ID + " = ? ",
                    new String[]{ bankCardId}, null, null, null);
            List<BannerVos> bannerList = new ArrayList<>();
            while (cursor.moveToNext()) {
                bannerList.add(toBannerVos(cursor));
            }
            return bannerList;
        } catch (Exception e) {
            LogUtil2.e("NfcBannerDbHelper","queryBannerList: " + e.getMessage());
        } finally {
            CursorUtil.close(cursor);
        }
        return null;
    }
}
