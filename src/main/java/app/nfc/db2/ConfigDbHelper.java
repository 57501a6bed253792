/*
 * Opens the version 6 nfcconfig.db database and builds its tables through numbered migration
 * steps, each handing the database to a DAO or helper's create method. A fresh install runs every
 * step, a downgrade drops the known tables and runs every step again, and an upgrade runs only the
 * steps whose table is missing, then patches the icon table's columns. hasTable and hasColumn
 * inspect the schema for those checks, and the public lock both guards singleton creation and is
 * shared with DictDao for its database access.
 */
package app.nfc.db2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;

public class ConfigDbHelper extends SQLiteOpenHelper {
    
    private static volatile ConfigDbHelper instance;
    public static final Object lock = new Object();
    
    private ConfigDbHelper() {
        super(BaseApplication.getInstance().getApplicationContext(), "nfcconfig.db", null, 6);
    }
    
    /**
     * Step 0 replays steps 1 through 8 in order; step 7 matches no case and does nothing.
     */
    private void migrate(SQLiteDatabase database, int version) {
        switch (version) {
            case 0: {
                migrate(database, 1);
                migrate(database, 2);
                migrate(database, 3);
                migrate(database, 4);
                migrate(database, 5);
                migrate(database, 6);
                migrate(database, 7);
                migrate(database, 8);
                break;
            }
            case 1: {
                NfcConfigTimeTable.getInstance().createTable(database);
                break;
            }
            case 2: {
                DictDao.getInstance().createTable(database);
                break;
            }
            case 3: {
                NfcConfigTable.getInstance().createTable(database);
                break;
            }
            case 4: {
                SwipeDbHelper.getInstance().createSuccessTable(database);
                break;
            }
            case 5: {
                SwipeDbHelper.getInstance().createBannerTable(database);
                break;
            }
            case 6: {
                SwipeDbHelper.getInstance().createIconTable(database);
                break;
            }
            case 8: {
                SwipeDbHelper.getInstance().initTables(database);
                break;
            }
        }
    }
    
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists nfc_cfg_time");
        db.execSQL("drop table if exists table_nfc_dict");
        db.execSQL("drop table if exists nfc_config");
        db.execSQL("drop table if exists table_swipe_success");
        db.execSQL("drop table if exists table_swipe_banner");
        db.execSQL("drop table if exists swipe_location");
    }
    
    public static boolean hasColumn(SQLiteDatabase database, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if (columnName.equalsIgnoreCase(name)) {
                        result = true;
                        break;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (result) {
            LogUtil2.i("NfcConfigDbHelper", tableName + "包含" + columnName);
        } else {
            LogUtil2.i("NfcConfigDbHelper", tableName + "不包含" + columnName);
        }
        return result;
    }
    
    public static ConfigDbHelper getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from both
        // constructing one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConfigDbHelper();
                }
            }
        }
        return instance;
    }
    
    public static boolean hasTable(SQLiteDatabase mConfigDatabase, String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Scans every table name in sqlite_master and compares with equals, so the match is
            // case-sensitive; an empty name returns false without querying.
            String sql = "select name from sqlite_master where type='table' ";
            cursor = mConfigDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                //遍历出表名
                String name = cursor.getString(0);
                if (name.equals(tableName)) {
                    return true;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    @Override
    public void onCreate(SQLiteDatabase mConfigDatabase) {
        LogUtil2.i("NfcConfigDbHelper", "nfc config on create");
        migrate(mConfigDatabase, 0);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil2.d("NfcConfigDbHelper", "onDowngrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        // Dropping first means the rebuild starts without old rows or columns in the dropped
        // tables.
        dropAllTables(db);
        migrate(db, 0);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Decisions depend on which tables exist, not on oldVersion: a database lacking only
        // table_swipe_banner gets migrate(5) alone, and one with every table only gets the icon
        // column checks.
        LogUtil2.i("NfcConfigDbHelper", "oldVersion = " + oldVersion + "  newVersion = " + newVersion);
        if (!hasTable(database, "nfc_cfg_time")) {
            migrate(database, 1);
        }
        if (!hasTable(database, "table_nfc_dict")) {
            migrate(database, 2);
        }
        if (!hasTable(database, "nfc_config")) {
            migrate(database, 3);
        }
        if (!hasTable(database, "table_swipe_success")) {
            migrate(database, 4);
        }
        if (!hasTable(database, "table_swipe_banner")) {
            migrate(database, 5);
        }
        if (!hasTable(database, "table_swipe_icon")) {
            migrate(database, 6);
        } else {
            // existing icon table: add the red dot columns it lacks
            if (newVersion >= 5) {
                // red_dot and show_red_dot are added together, so the presence of red_dot stands
                // for both; the columns are declared without a type, which SQLite accepts.
                if (!hasColumn(database, "table_swipe_icon", "red_dot")) {
                    database.execSQL("alter table table_swipe_icon add column red_dot");
                    database.execSQL("alter table table_swipe_icon add column show_red_dot");
                }
                
                // Checked separately because a table may have the first two red dot columns but
                // not this one.
                if (!hasColumn(database, "table_swipe_icon", "red_dot_time")) {
                    database.execSQL("alter table table_swipe_icon add column red_dot_time");
                }
            }
        }
        if (!hasTable(database, "swipe_location")) {
            migrate(database, 8);
        }
    }
    
}
