/*
 * Holds the outcome of one DatabaseCall operation for the response converter: the operation type,
 * SQL or where clause, bind args, table name, an open cursor for queries, a count or row id, the
 * inserted records, and any error caught while running.
 */
package com.vivo.analytics.database;

import android.database.Cursor;

import java.util.List;

final class QueryResult {

    /**
     * Insert's last row id, the query's cursor count, create's result, or the update or delete
     * count, depending on type; -1 when the step did not run, except for queries, which give 0.
     */
    private long rowId = -1;
    private final int type;
    private final String sql;
    private final String[] args;
    private final String tableName;
    private final String statement;
    private final Cursor cursor;
    private final List<? extends Record> rows;
    private final Throwable error;

    public QueryResult(int type, String sql, String[] args, String tableName, String statement, Cursor cursor, long rowId, List<? extends Record> rows, Throwable error) {
        this.type = type;
        this.sql = sql;
        this.args = args;
        this.tableName = tableName;
        this.statement = statement;
        this.cursor = cursor;
        this.rowId = rowId;
        this.rows = rows;
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }

    public String getTableName() {
        return tableName;
    }

    public String getStatement() {
        return statement;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public long getRowId() {
        return rowId;
    }

    public List<? extends Record> getRows() {
        return rows;
    }

    public Throwable getError() {
        return error;
    }
}
