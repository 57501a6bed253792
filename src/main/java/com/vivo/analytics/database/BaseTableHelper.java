/*
 * Adds table helpers to the counted database helper for tables named as a base name plus an
 * optional "_N" suffix: create one from a SQL template, drop one, and list the suffixes that
 * exist. Names are built through appendSuffix, so a null or empty suffix always means the bare
 * base name.
 */
package com.vivo.analytics.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class BaseTableHelper extends BaseDatabaseHelper {
    private static final String SUFFIX_PATTERN = "_\\d+";//以“_”开头，并且后面有多个数字
    /**
     * Format placeholder that marks the suffix position in a create SQL template.
     */
    protected static final String TABLE_FORMAT = "%s";
    protected final String tableName;

    public BaseTableHelper(Context context, String name, int version, String tableName) {
        this(context, name, version, tableName, true);
    }

    public BaseTableHelper(Context context, String name, int version, String tableName, boolean cacheEnabled) {
        super(context, name, version, cacheEnabled);
        this.tableName = tableName;
    }

    /**
     * createSql goes through String.format, so it must hold exactly one placeholder and no other %
     * sign. Example: "CREATE TABLE events%s (...)" with suffix "7" creates events_7.
     */
    protected void createTableWithSuffix(SQLiteDatabase db, String createSql, String suffix){
        createTable(db, String.format(createSql, appendSuffix(suffix)));
    }

    public abstract void initTable(SQLiteDatabase db, String suffix);

    protected String appendSuffix(String suffix){
        // An empty or null suffix gives an empty string, so no trailing "_" is added.
        return TextUtils.isEmpty(suffix) ? "" : "_" + suffix;
    }

    //根据后缀删除表
    protected boolean dropTableWithSuffix(SQLiteDatabase db, String tableName, String suffix){
        // With a null or empty suffix, the bare name is kept. Suffix
        // "3" turns "events" into "events_3".
        tableName += appendSuffix(suffix);
        // Nothing runs when both the base name and the suffix are empty.
        if(!TextUtils.isEmpty(tableName)){
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
        return false;
    }

    //查询某个表的后缀
    protected List<String> queryTableNames(SQLiteDatabase db, String targetTableName) {
        // Stays null when sqlite_master returns no rows; when tables exist but none match, the
        // result is an empty list, so callers must handle both.
        List<String> result = null;
        Cursor tableNamesCursor = null;
        String tableName;
        try {
            // The read runs inside a transaction that CloseUtils.close(db) ends in finally.
            db.beginTransaction();
            //查询出所有表的各个后缀
            tableNamesCursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (tableNamesCursor != null && tableNamesCursor.moveToFirst() && tableNamesCursor.getCount() > 0) {
                result = new ArrayList<>(tableNamesCursor.getCount());
                do{
                    tableName = tableNamesCursor.getString(0);
                    if(!TextUtils.isEmpty(tableName)
                            && !"android_metadata".equals(tableName)
                            && !"sqlite_sequence".equals(tableName)){//android的系统表要过滤掉
                        // The match is anchored only at the start. For base "events", both
                        // "events_3" and "events_3x" match, while "events" alone and "events2_3"
                        // do not.
                        if(Pattern.compile("^" + targetTableName + "" + SUFFIX_PATTERN).matcher(tableName).find()){
                            // The base name is skipped and every non-digit after it is stripped.
                            // For "t2_15" the result is "15".
                            result.add(Pattern.compile("[^0-9]").matcher(tableName.substring(targetTableName.length())).replaceAll(""));
                        }
                    }
                }while(tableNamesCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch(Throwable t){
            //出错时返回已查询到的结果
        } finally{
            CloseUtils.close(tableNamesCursor);
            CloseUtils.close(db);
        }
        return result;
    }
}
