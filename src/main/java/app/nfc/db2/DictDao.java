/*
 * Keeps a key to value dictionary in table_nfc_dict of the ConfigDbHelper database, one row per
 * dict_key. Reads and writes hold ConfigDbHelper.lock, so they are serialized with any other code
 * that locks it, and they use a writable database handle opened once and cached. Errors are caught
 * and logged, turning into false, an empty list or an empty string rather than exceptions.
 */
package app.nfc.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.DickeyValue;

import java.util.ArrayList;
import java.util.List;

public class DictDao {
    
    private SQLiteDatabase writableDb;
    /**
     * Not synchronized itself; each caller reaches it only while holding ConfigDbHelper.lock,
     * which keeps the lazy open to one thread at a time.
     */
    private SQLiteDatabase getWritableDb() {
        if (this.writableDb == null) {
            ConfigDbHelper dbHelper = ConfigDbHelper.getInstance();
            this.writableDb = dbHelper.getWritableDatabase();
        }
        return this.writableDb;
    }
    private DictDao() {
    }
    
    private static class Holder {
        private static final DictDao INSTANCE = new DictDao();
    }
    
    public static DictDao getInstance() {
        return Holder.INSTANCE;
    }
    
    /**
     * dict_type is read back into busType, mirroring saveValue.
     */
    private DickeyValue readRow(Cursor cursor) {
        DickeyValue value = new DickeyValue();
        value.dictKey = cursor.getString(cursor.getColumnIndex("dict_key"));
        value.dictValue = cursor.getString(cursor.getColumnIndex("dict_value"));
        value.busType = cursor.getInt(cursor.getColumnIndex("dict_type"));
        return value;
    }
    
    /**
     * Works on the database passed in by ConfigDbHelper's migration, which runs while that helper
     * is opening the database, rather than on getWritableDb.
     */
    public void createTable(SQLiteDatabase database) {
        if (ConfigDbHelper.hasTable(database, "table_nfc_dict")) {
            return;
        }
        database.execSQL("create table if not exists table_nfc_dict(dict_key text PRIMARY KEY,dict_value text, dict_type integer)");
    }
    
    public boolean deleteByKey(String key) {
        boolean result;
        
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        
        synchronized (ConfigDbHelper.lock) {
            try {
                int rows = getWritableDb().delete("table_nfc_dict", "dict_key = ? ", new String[]{key});
                // delete returns the number of rows removed, not -1, so this is true whenever no
                // exception occurs, even when no row matched the key.
                result = (rows != -1);
            } catch (Exception e) {
                LogUtil2.e("NfcDictDbHelper", "delete config error: " + e.getMessage());
                return false;
            }
        }
        
        return result;
    }
    
    public List<DickeyValue> queryAll() {
        Cursor cursor = null;
        List<DickeyValue> list = new ArrayList<>();
        
        synchronized (ConfigDbHelper.lock) {
            try {
                cursor = getWritableDb().query("table_nfc_dict", null, null, null, null, null, null);
                if (cursor != null) {
                    // Rows come back in no stated order; a failure partway keeps the rows already
                    // added.
                    while (cursor.moveToNext()) {
                        list.add(readRow(cursor));
                    }
                }
            } catch (Exception e) {
                LogUtil2.e("NfcDictDbHelper", "query all config error: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtil2.e("NfcDictDbHelper", "close cursor error: " + e.getMessage());
                    }
                }
            }
        }
        
        return list;
    }
    
    public boolean saveValue(DickeyValue value) {
        // Null values and empty keys are rejected because dict_key is the primary key.
        if (value == null || TextUtils.isEmpty(value.dictKey)) {
            return false;
        }
        
        ContentValues contentValues = new ContentValues();
        contentValues.put("dict_key", value.dictKey);
        contentValues.put("dict_value", value.dictValue);
        contentValues.put("dict_type", value.busType);
        
        synchronized (ConfigDbHelper.lock) {
            try {
                // replace overwrites any existing row with the same dict_key, so saving a key
                // twice keeps only the latest value and type.
                long result = getWritableDb().replace("table_nfc_dict", null, contentValues);
                return (result != -1);
            } catch (Exception e) {
                LogUtil2.e("NfcDictDbHelper", "insert table error: " + e.getMessage());
                return false;
            }
        }
    }
    
    public String queryValue(String key) {
        Cursor cursor = null;
        // Stays empty when the key has no row or the query fails; a row whose value is null yields
        // null.
        String result = "";
        
        synchronized (ConfigDbHelper.lock) {
            try {
                cursor = getWritableDb().query("table_nfc_dict", null, "dict_key = ?", new String[]{key}, null, null, null);
                // dict_key is the primary key, so at most one row matches and only the first is
                // read.
                if (cursor != null && cursor.moveToNext()) {
                    result = readRow(cursor).dictValue;
                }
            } catch (Exception e) {
                LogUtil2.e("NfcDictDbHelper", "dict value: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtil2.e("NfcDictDbHelper", "close cursor error: " + e.getMessage());
                    }
                }
            }
        }
        
        return result;
    }
}
