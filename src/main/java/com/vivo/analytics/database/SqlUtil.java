/*
 * Turns ContentValues into a parameterized INSERT and a matching argument array, then binds such
 * an array to an SQLiteStatement by value type. buildInsertSql and toBindArgs both walk
 * values.keySet(), so placeholders and arguments line up only when the same unchanged
 * ContentValues is passed to both.
 */
package com.vivo.analytics.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.vivo.analytics.core.log.DLog;

/**
 * SQL语句拼装，SQL参数设置
 *
 */
final class SqlUtil {

    private SqlUtil() {}

    /**
     * For table "events" and {a=1, b="x"}, this gives "INSERT INTO events(a,b) VALUES (?,?)"; null
     * or empty values give "INSERT INTO events() VALUES (NULL)".
     */
    public static String buildInsertSql(final String table, final ContentValues values) {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT");
        sb.append(" INTO ");
        sb.append(table);
        sb.append('(');
        int size = (values != null && values.size() > 0)
                ? values.size() : 0;
        if (size > 0) {
            int i = 0;
            for (String colName : values.keySet()) {
                sb.append((i > 0) ? "," : "");
                sb.append(colName);
                i++;
            }

            sb.append(')');
            sb.append(" VALUES (");
            for (i = 0; i < size; i++) {
                sb.append((i > 0) ? ",?" : "?");
            }
        } else {
            sb.append(") VALUES (");
            sb.append("NULL");
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * Returns null for null or empty values, which bindArguments treats as zero arguments.
     */
    public static Object[] toBindArgs(final ContentValues values) {
        final Object[] bindArgs;
        int size = (values != null && values.size() > 0)
                ? values.size() : 0;
        if (size > 0) {
            int i = 0;
            bindArgs = new Object[size];
            for (String colName : values.keySet()) {
                bindArgs[i++] = values.get(colName);
            }
        } else {
            bindArgs = null;
        }
        return bindArgs;
    }

    /**
     * Binds position i+1 because SQLite parameters are 1-based. Only null, String, Integer, Long,
     * Double and byte[] are accepted; Float, Short or Boolean throw, leaving earlier positions
     * bound. It returns false only for a null statement.
     */
    public static boolean bindArguments(SQLiteStatement statement, Object[] args) {
        if (statement == null) return false;
        StringBuilder sb = new StringBuilder();
        final int count = args != null ? args.length : 0;
        for (int i = 0; i < count; i++) {
            final Object arg = args[i];
            // The text form of the arguments is built on every call, but it is logged only when
            // file logging is on.
            sb.append(arg).append(",");
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof String) {
                statement.bindString(i + 1,
                        (String)arg);
            } else if (arg instanceof Integer) {
                statement.bindLong(i + 1,
                        ((Integer)arg).longValue());
            } else if (arg instanceof Long) {
                statement.bindLong(i + 1,
                        ((Long)arg));
            } else if (arg instanceof Double) {
                statement.bindDouble(i + 1,
                        ((Double)arg));
            } else if (arg instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[])arg);
            } else {
                throw new IllegalArgumentException("SQLiteStatement of bind() paramster is unknown type");
            }
        }
        if (DLog.fileLogEnabledAny) {
            DLog.debug("RealCall", "SQL_INSERT bindStatementArgs:" + sb.toString());
        }
        return true;
    }
}
