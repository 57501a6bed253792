/*
 * Singleton storage for two tables: card_bag_app keeps the feature app list as one JSON text
 * column, and card_bag_type_list keeps module rows with type, title, link, spm and sort. Gson
 * turns the list into JSON on insert and parses it back on query. Reads, inserts and deletes run
 * under the shared LOCK and catch exceptions, logging them and returning false or an empty bean
 * instead. The DbMigration callbacks create the tables, rebuild them on downgrade and add missing
 * ones on upgrade.
 */
package nfc.melmera.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.storage.DbMigration;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.melmera.bean.MelmeRaAppBean;
import com.vivo.pay.bridge.melmera.bean.MelmeRaModuleTypeBean;
import com.vivo.pay.bridge.melmera.bean.FeatureAppListBean;

import java.lang.reflect.Type;
import java.util.List;

public class MelmeRaDbHelper extends DatabaseBase implements DbMigration {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MelmeRaDbHelper instance;

    private Gson gson = new Gson();

    private void createTables(SQLiteDatabase db) {
        LogUtil2.d("NfcMelmeRaDbHelper", "createTable: ");
        // "if not exists" lets this run from onCreate, onUpgrade and onDowngrade without failing
        // on a table that is already there.
        db.execSQL("create table if not exists " + "card_bag_app" + "("
                + "featureAppList" + " text"
                + ")");
        db.execSQL("create table if not exists " + "card_bag_type_list" + "("
                + "moduleType" + " integer,"
                + "title" + " text, "
                + "skipLink" + " text ,"
                + "spm" + " text,"
                + "sort" + " integer"
                + ")");
    }

    private MelmeRaDbHelper() {
    }

    /**
     * The second null check inside the lock makes sure only one instance is created when several
     * threads arrive at once.
     */
    public static MelmeRaDbHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseBase.LOCK) {
                if (instance == null) {
                    instance = new MelmeRaDbHelper();
                }
            }
        }
        return instance;
    }

    private MelmeRaAppBean cursorToAppBean(Cursor cursor) {
        MelmeRaAppBean bean = new MelmeRaAppBean();
        // When the column is null or empty, the bean is returned with featureAppList left at its
        // default.
        String data = cursor.getString(cursor.getColumnIndex("featureAppList"));
        if (!TextUtils.isEmpty(data)) {
            // The anonymous TypeToken keeps the element type, so Gson builds FeatureAppListBean
            // objects rather than generic maps.
            Type type = new TypeToken<List<FeatureAppListBean>>() {
            }.getType();
            bean.featureAppList = gson.fromJson(data, type);
        }
        return bean;
    }

    public void clearPlateList() {
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = getDb();
                // A null where clause deletes every row; res is the number removed.
                int res = db.delete("card_bag_type_list", null, null);
                LogUtil2.d("NfcMelmeRaDbHelper", "clearPlateList, affect " + res + " rows");
            } catch (Exception e) {
                LogUtil2.d("NfcMelmeRaDbHelper", "e" + e.getMessage());
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtil2.d("NfcMelmeRaDbHelper", "onDowngrade: ");
        // Downgrade drops both tables and recreates them empty, so all stored rows are lost.
        sqLiteDatabase.execSQL("drop table if exists " + "card_bag_app");
        sqLiteDatabase.execSQL("drop table if exists " + "card_bag_type_list");
        createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtil2.d("NfcMelmeRaDbHelper", "onUpgrade: ");
        // createTables runs once for each missing table; because it skips existing tables, only
        // the absent ones are added.
        if (!isTableExists(sqLiteDatabase, "card_bag_app")){
            createTables(sqLiteDatabase);
        }

        if (!isTableExists(sqLiteDatabase, "card_bag_type_list")){
            createTables(sqLiteDatabase);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    public void clearMelmeRaApp() {
        synchronized (LOCK) {
            try {
                SQLiteDatabase db = getDb();
                int res = db.delete("card_bag_app", null, null);
                LogUtil2.d("NfcMelmeRaDbHelper", "clearMelmeRaApp, affect " + res + " rows");
            } catch (Exception e) {
                LogUtil2.d("NfcMelmeRaDbHelper", "e" + e.getMessage());
            }
        }
    }

    public boolean insertMelmeRaApp(MelmeRaAppBean bean) {
        long rowId;
        ContentValues values = new ContentValues();
        // The column is set only for a non-empty list; otherwise no value is put for it.
        if (bean.featureAppList != null && bean.featureAppList.size() > 0) {
            values.put("featureAppList", gson.toJson(bean.featureAppList));
        }
        synchronized (LOCK) {
            try {
                rowId = getDb().insert("card_bag_app", null, values);
                LogUtil2.d("NfcMelmeRaDbHelper", "insertMelmeRaApp: rowID = " + rowId);
            } catch (Exception e) {
                LogUtil2.d("NfcMelmeRaDbHelper", "e" + e.getMessage());
                return false;
            }
            // insert returns -1 on failure, so any other row id counts as success.
            return rowId != -1;
        }
    }

    public MelmeRaAppBean queryMelmeRaApp() {
        MelmeRaAppBean bean = new MelmeRaAppBean();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                // Rows are read in order and each one replaces bean, so the last row wins; with no
                // rows the empty bean made above is returned.
                cursor = getDb().rawQuery("select * from " + "card_bag_app", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        bean = cursorToAppBean(cursor);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e("NfcMelmeRaDbHelper", "queryMelmeRaApp: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return bean;
    }

    public boolean insertPlateList(MelmeRaModuleTypeBean bean) {
        long rowId;
        ContentValues values = new ContentValues();
        // moduleType and sort are always written, while the text columns are written only when
        // non-empty and stay null otherwise.
        values.put("moduleType", bean.moduleType);
        if (!TextUtils.isEmpty(bean.title)) {
            values.put("title", bean.title);
        }
        if (!TextUtils.isEmpty(bean.skipLink)) {
            values.put("skipLink", bean.skipLink);
        }
        if (!TextUtils.isEmpty(bean.spm)) {
            values.put("spm", bean.spm);
        }
        values.put("sort", bean.sort);
        synchronized (LOCK) {
            try {
                rowId = getDb().insert("card_bag_type_list", null, values);
                LogUtil2.d("NfcMelmeRaDbHelper", "insertPlateList: rowID = " + rowId);
            } catch (Exception e) {
                LogUtil2.d("NfcMelmeRaDbHelper", "e" + e.getMessage());
                return false;
            }
            return rowId != -1;
        }
    }
}
