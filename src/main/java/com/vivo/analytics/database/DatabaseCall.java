/*
 * Runs one database operation described by a response converter and returns its outcome as a
 * QueryResult. execute and enqueue both mark the call as used, run executeOperation, pass the
 * result to the converter and then close the cursor and helper; enqueue does this on an executor
 * thread and reports through a callback. executeOperation switches on the converter's operation
 * type and builds table names or a Statement, appending the app id taken from the
 * ParamMarker-annotated argument. It then runs the insert, query, create, update or delete helper.
 * Throwables from those helpers are caught into the result instead of escaping. The write helpers
 * open the writable database, work inside a transaction and log their timing when a logger is set.
 */
package com.vivo.analytics.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.annotation.ParamFlag;
import com.vivo.analytics.annotation.ParamIndex;
import com.vivo.analytics.annotation.ParamMarker;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one database operation, chosen by the converter's operation type, exactly once, either
 * synchronously through execute or on the pool through enqueue. The helper and any query cursor
 * are closed after the converter has run.
 */
final class DatabaseCall<T> implements Task<T> {

    // Matches "FROM <table>" so the app id can be appended to the table name
    static final String FROM_PATTERN = "(?i)FROM\\s+(\\w)+(\\s)*";
    private static final String TAG = "RealCall";
    /**
     * Closed through CloseUtils once the converter has run, on both the execute and enqueue paths.
     */
    private final BaseDatabaseHelper databaseHelper;
    /**
     * Used only by enqueue, to get the executor that runs the work.
     */
    private final ThreadPoolManager executorProvider;
    /**
     * When true, checkMainThread returns at once, so execute may run on the main thread.
     */
    private final boolean skipMainThreadCheck;
    /**
     * May be null; every log call is guarded, and the start time is read only when a logger is
     * present, so without one no timing is taken.
     */
    private final Logger logger;
    /**
     * Supplies the operation type, SQL, table name, where clause, key column and the method's
     * parameter types and annotations, and turns the QueryResult into T.
     */
    private final ResponseConverter<T, ?> responseConverter;
    /**
     * Call arguments, indexed in step with the converter's parameter types and annotations arrays.
     */
    private final Object[] args;
    /**
     * A call is single-use. getAndSet(true) lets only the first execute or enqueue through, and
     * every later call throws.
     */
    private volatile AtomicBoolean executed = new AtomicBoolean(false);

    /**
     * Only stores its collaborators; no database work happens until execute or enqueue.
     */
    public DatabaseCall(BaseDatabaseHelper databaseHelper, ThreadPoolManager executorProvider, boolean skipMainThreadCheck, Logger logger, ResponseConverter<T, ?> responseConverter, Object[] args) {
        this.executorProvider = executorProvider;
        this.skipMainThreadCheck = skipMainThreadCheck;
        this.logger = logger;
        this.databaseHelper = databaseHelper;
        this.responseConverter = responseConverter;
        this.args = args;
    }

    /**
     * Compares the current thread with the main looper's thread.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 同步执行
     */
    @Override
    public T execute() {
        // The flag is flipped before any work, so a second call fails even while the first is
        // still running.
        if (executed.getAndSet(true)) {
            throw new IllegalStateException("Already executed.");
        }
        // The check runs only on this synchronous path. enqueue already runs the operation on an
        // executor thread.
        checkMainThread();
        // Null when the operation type matches no case; the converter then receives null.
        QueryResult result = executeOperation();
        if (logger != null && result != null) {
            if (result.getError() != null) {
                logger.e(TAG, "RealCall execute() Failed!!!", result.getError());
            }
        }
        T t = null;
        // A converter failure is logged and swallowed, so t stays null and execute returns null
        // instead of throwing; only a failure inside the logger itself is rethrown, after closing.
        try {
            t = responseConverter.convert(result, logger);
        } catch (Throwable th) {
            try {
                if (logger != null) {
                    logger.e(TAG, "toResponse()", th);
                }
            } catch (Throwable logError) {
                if (result != null) {
                    CloseUtils.close(result.getCursor());
                }
                CloseUtils.close(databaseHelper);
                throw logError;
            }
        }
        // Closing comes after conversion so the converter can still read the cursor held by the
        // result.
        if (result != null) {
            CloseUtils.close(result.getCursor());
        }
        CloseUtils.close(databaseHelper);
        return t;
    }

    /**
     * Throws only on the main thread and only when the skip flag is false.
     */
    private void checkMainThread() {
        if (skipMainThreadCheck) {
            return;
        }
        if (isMainThread()) {
            throw new IllegalStateException(
                    "Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * Scans parameters in order and stops at the first whose declared class is a Record or a List
     * of Records. A single Record argument is wrapped in a one-element list; a List argument is
     * returned as the same object, not a copy. A null single Record still stops the scan, while a
     * null List lets it continue. Never returns null: no match gives an empty list. Example:
     * parameters (String appId, List<Record> rows) return rows itself.
     */
    private List<Record> extractEntities(Type[] types, Class<?>[] clazzs, Object[] args) {
        List<Record> entities = null;
        int length = types.length;
        for (int i = 0; i < length; i++) {
            if (Record.class.isAssignableFrom(clazzs[i])) {
                if (args[i] != null) {
                    entities = new ArrayList<>(1);
                    entities.add((Record) args[i]);
                }
                break;
            }
            // A List parameter must be declared with a type argument, since its generic type is
            // cast to ParameterizedType to read the element type.
            if (clazzs[i] == List.class && Record.class.isAssignableFrom(TypeUtil.getRawType((((ParameterizedType) (types[i])).getActualTypeArguments())[0])) && args[i] != null) {
                entities = (List<Record>) args[i];
                break;
            }
        }
        if (entities == null) {
            return Collections.emptyList();
        }
        return entities;
    }

    /**
     * Same scan as extractEntities but for CursorRecord, with a different null contract. It
     * returns null when no parameter is a CursorRecord or a List of them. It returns an empty list
     * when one matched but its argument was null. executeOperation relies on that null to fall
     * back to a where-clause delete.
     */
    private List<CursorRecord> extractModels(Type[] types, Class<?>[] clazzs, Object[] args) {
        List<CursorRecord> entities = null;
        boolean found = false;
        int length = types.length;
        for (int i = 0; i < length; i++) {
            if (CursorRecord.class.isAssignableFrom(clazzs[i])) {
                found = true;
                if (args[i] != null) {
                    entities = new ArrayList<>(1);
                    entities.add((CursorRecord) args[i]);
                }
                break;
            }
            if (clazzs[i] == List.class && CursorRecord.class.isAssignableFrom(TypeUtil.getRawType((((ParameterizedType) (types[i])).getActualTypeArguments())[0]))) {
                found = true;
                if (args[i] != null) {
                    entities = (List<CursorRecord>) args[i];
                    break;
                }
            }
        }
        if (entities == null && found) {
            return Collections.emptyList();
        }
        return entities;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        TypeUtil.checkNotNull(callback, "callback == null");
        if (executed.getAndSet(true)) {
            throw new IllegalStateException("Already executed.");
        }
        final ThreadPoolManager provider = executorProvider;
        // No main-thread check on this path; the operation, conversion and callback all run on an
        // executor thread.
        provider.getExecutor().execute(new Runnable() {

            @Override
            public void run() {

                QueryResult result = executeOperation();
                Throwable throwable = null;
                if (result != null) {
                    throwable = result.getError();
                }
                T t = null;
                // An error captured in the result skips conversion and goes straight to onFailure;
                // a null result has no error and is converted.
                if (throwable != null) {
                    if (logger != null) {
                        logger.e(TAG, "RealCall enqueue() Failed!!!", throwable);
                    }
                    callback.onFailure(DatabaseCall.this, throwable);
                } else {
                    // Unlike execute, a converter failure here is not swallowed: it is kept in
                    // throwable and delivered through onFailure once the cursor and helper are
                    // closed.
                    try {
                        t = responseConverter.convert(result, logger);
                    } catch (Throwable th) {
                        throwable = th;
                        try {
                            if (logger != null) {
                                logger.e(TAG, "toResponse()", throwable);
                            }
                        } catch (Throwable logError) {
                            if (result != null) {
                                CloseUtils.close(result.getCursor());
                            }
                            CloseUtils.close(databaseHelper);
                            throw logError;
                        }
                    }
                    if (result != null) {
                        CloseUtils.close(result.getCursor());
                    }
                    CloseUtils.close(databaseHelper);
                    if (throwable != null) {
                        if (logger != null) {
                            logger.e(TAG, "RealCall toResponse() Failed!!!", throwable);
                        }
                        callback.onFailure(DatabaseCall.this, throwable);
                    } else {
                        callback.onResponse(DatabaseCall.this, t);
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean isExecuted() {
        // True once execute or enqueue has been entered, even if that call then threw, for example
        // from the main-thread check.
        return executed.get();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Dispatches on the converter's operation type: 2 insert, 1 query, 6 create, 5 update, 3
     * delete; any other value returns null. Each branch catches its helper's throwable into the
     * QueryResult, so errors reach the converter and callbacks through getError.
     */
    private QueryResult executeOperation() {
        final int type = responseConverter.getOperationType();
        String sql = null;
        switch (type) {
            case 2: // insert
                // For insert, sql holds only the table name with the app id suffix, for example
                // events with app id 42 gives events_42, and it fills the result's table-name
                // slot.
                sql = DatabaseCall.this.appendAppIdToTable(responseConverter.getTableName(), responseConverter.getParameterAnnotations(), args);
                List<Record> rows = extractEntities(responseConverter.getGenericParameterTypes(), responseConverter.getParameterTypes(), args);
                List<Record> insertRecords = null;
                Throwable throwable = null;
                try {
                    insertRecords = insertRows(sql, rows);
                } catch (Throwable th) {
                    throwable = th;
                }
                // The row id is the status of the last record inserted, which insertRows sets to
                // its new row id; it stays -1 when nothing was inserted or insertRows threw.
                long insertRowId = -1;
                int len;
                if (insertRecords != null && (len = insertRecords.size()) > 0) {
                    insertRowId = insertRecords.get(len - 1).getStatus();
                }
                return new QueryResult(type, "", null, sql, "", null, insertRowId, insertRecords, throwable);
            case 1: // query
                // Query passes the converter's full SQL as the where clause with an empty table.
                // Only FROM names get the app id suffix, and ParamFlag arguments become the bind
                // args.
                Statement statement = prepareStatement("", responseConverter.getSql(), responseConverter.getParameterAnnotations(), args);
                Cursor cursor = null;
                int cursorCount = 0;
                Throwable cursorThrowabe = null;
                try {
                    cursor = queryCursor(statement);
                    if (cursor != null) {
                        // Counting inside the try means a failure raised while counting is
                        // captured as the result's error too.
                        cursorCount = cursor.getCount();
                    }
                } catch (Throwable th) {
                    cursorThrowabe = th;
                }
                // The cursor stays open inside the result for the converter and is closed after
                // conversion.
                return new QueryResult(type, statement.whereClause, statement.args, "", "", cursor, cursorCount, null, cursorThrowabe);
            case 6: // create
                sql = responseConverter.getSql();
                // Create receives the raw app id rather than a suffixed name; createTable decides
                // how it is used.
                String appId = findAppId(responseConverter.getParameterAnnotations(), args);
                Throwable result = null;
                long createRes = -1;
                try {
                    createRes = createTable(sql, appId);
                } catch (Throwable th) {
                    result = th;
                }
                return new QueryResult(type, "", null, "", "", null, createRes, null, result);
            case 5: // update
                // Update uses only the first Record found among the arguments; with none, no
                // update runs and the count stays -1.
                Statement upStatement = prepareStatement(responseConverter.getTableName(), responseConverter.getWhereClause(), responseConverter.getParameterAnnotations(), args);
                List<Record> upRecords = extractEntities(responseConverter.getGenericParameterTypes(), responseConverter.getParameterTypes(), args);
                long updateResult = -1;
                Throwable upThrowable = null;
                try {
                    Record upRecord = null;
                    if (upRecords != null && upRecords.size() > 0) {
                        upRecord = upRecords.get(0);
                    }
                    if (upRecord != null) {
                        updateResult = updateRow(upStatement, upRecord);
                    }
                } catch (Throwable th) {
                    upThrowable = th;
                }
                // The where clause fills both the sql and statement slots of the result.
                return new QueryResult(type, upStatement.whereClause, upStatement.args, upStatement.tableName, upStatement.whereClause, null, updateResult, null, upThrowable);
            case 3: // delete
                // resolveOperation takes the table name, where clause and key column. Table events
                // plus key column id gives BY_KEYS. Table events with no key column gives
                // BY_WHERE. Table and where both empty gives BY_SQL. An empty table with a where
                // clause gives NONE, so no delete runs and the count stays -1.
                final int operationType = resolveOperation(responseConverter.getTableName(), responseConverter.getWhereClause(), responseConverter.getKeyColumn());
                int deleteCount = -1;
                Statement delStatement = null;
                Throwable delThrowable = null;
                switch (operationType) {
                    case OpType.BY_KEYS:
                        // Null means no parameter is a CursorRecord type, so the delete falls back
                        // to the where clause; an empty list still goes to deleteByIds.
                        List<CursorRecord> delRecords = extractModels(responseConverter.getGenericParameterTypes(), responseConverter.getParameterTypes(), args);
                        if (delRecords != null) {
                            sql = DatabaseCall.this.appendAppIdToTable(responseConverter.getTableName(), responseConverter.getParameterAnnotations(), args);
                            try {
                                deleteCount = deleteByIds(sql, responseConverter.getKeyColumn(), delRecords);
                            } catch (Throwable th) {
                                delThrowable = th;
                            }
                        } else {
                            delStatement = prepareStatement(responseConverter.getTableName(), responseConverter.getWhereClause(), responseConverter.getParameterAnnotations(), args);
                            try {
                                deleteCount = deleteRows(false, delStatement);
                            } catch (Throwable th) {
                                delThrowable = th;
                            }
                        }
                        break;

                    case OpType.BY_WHERE:
                        delStatement = prepareStatement(responseConverter.getTableName(), responseConverter.getWhereClause(), responseConverter.getParameterAnnotations(), args);
                        try {
                            deleteCount = deleteRows(false, delStatement);
                        } catch (Throwable th) {
                            delThrowable = th;
                        }
                        break;

                    // The whole converter SQL, with FROM names suffixed, is run through execSQL,
                    // which reports no row count, so deleteCount ends as 0.
                    case OpType.BY_SQL:
                        delStatement = prepareStatement("", responseConverter.getSql(), responseConverter.getParameterAnnotations(), args);
                        try {
                            deleteCount = deleteRows(true, delStatement);
                        } catch (Throwable th) {
                            delThrowable = th;
                        }
                        break;
                }
                // NONE and the by-id path leave delStatement null; an empty Statement gives the
                // result an empty where clause, null args and a null table name.
                if (delStatement == null) {
                    delStatement = new Statement();
                }
                return new QueryResult(type, delStatement.whereClause, delStatement.args, delStatement.tableName, delStatement.whereClause, null, deleteCount, null, delThrowable);
            default:
                break;
        }
        return null;
    }

    private String replaceArgument(String originSql, String arg, Object replace) {
        if (replace != null) {
            if (replace instanceof String) {
                return originSql.replaceAll(arg, "'" + String.valueOf(replace) + "'");
            }
            return originSql.replaceAll(arg, String.valueOf(replace));
        }
        return originSql;
    }

    private int resolveOperation(String where, String extraWhere, String keys) {
        boolean whereEmpty = false;
        boolean extraEmpty = false;
        boolean keysEmpty = false;
        whereEmpty = TextUtils.isEmpty(where);
        extraEmpty = TextUtils.isEmpty(extraWhere);
        keysEmpty = TextUtils.isEmpty(keys);
        if (whereEmpty && extraEmpty) {
            return OpType.BY_SQL;
        } else if (!whereEmpty && !keysEmpty) {
            return OpType.BY_KEYS;
        } else if (!whereEmpty) {
            return OpType.BY_WHERE;
        }
        return OpType.NONE;
    }

    /**
     * Suffixes FROM names in the where clause and then the table name with the app id. It then
     * collects bind args and a limit from the annotated parameters. An empty string passes through
     * unchanged.
     */
    private Statement prepareStatement(String where, String extraWhere, Annotation[][] annotations, Object[] args) {
        extraWhere = applyAppIdToFrom(extraWhere, annotations, args);
        String tableName = appendAppIdToTable(where, annotations, args);
        return buildStatement(tableName, extraWhere, annotations, args);
    }

    /**
     * Example: app id 42 turns SELECT * FROM events  WHERE x=? into SELECT * FROM events_42 WHERE
     * x=?, and the spaces after the table name become one. The pattern ignores case, so from is
     * matched too.
     */
    private String applyAppIdToFrom(String extraWhere, Annotation[][] annotations, Object[] args) {
        if (!TextUtils.isEmpty(extraWhere)) {
            String appId = findAppId(annotations, args);
            if (!TextUtils.isEmpty(appId)) {
                Pattern compile = Pattern.compile(FROM_PATTERN);
                Matcher matcher = compile.matcher(extraWhere);
                String result = extraWhere;
                while (matcher.find()) {
                    String sub = extraWhere.substring(matcher.start(), matcher.end());
                    result = result.replaceFirst(sub, sub.trim().replaceAll("\\s+", " ") + "_" + appId + " ");
                }
                return result;
            }
        }
        return extraWhere;
    }

    /**
     * An empty table stays empty, and an empty app id leaves the name unchanged; otherwise an
     * underscore and the id are appended.
     */
    private String appendAppIdToTable(String table, Annotation[][] annotations, Object[] args) {
        if (!TextUtils.isEmpty(table)) {
            String appId = findAppId(annotations, args);
            if (!TextUtils.isEmpty(appId)) {
                table += ("_" + appId);
            }
        }
        return table;
    }

    /**
     * The app id is the first argument whose parameter's first annotation is ParamMarker and whose
     * value is a String. A marked parameter holding null or a non-String is skipped. Only the
     * first annotation of each parameter is checked, and an empty string is returned when none
     * qualifies.
     */
    private String findAppId(Annotation[][] annotations, Object[] args) {
        String appId = "";
        final int len = annotations.length;
        for (int i = 0; i < len; i++) {
            if (annotations[i].length > 0 && annotations[i][0] instanceof ParamMarker) {
                if (args[i] instanceof String) {
                    appId = (String) args[i];
                    break;
                }
            }
        }
        return appId;
    }

    /**
     * Each ParamFlag argument, in parameter order, becomes a bind arg through String.valueOf, so
     * null becomes the text null. The first ParamIndex argument that is an Integer or Long sets
     * the limit, a Long being cast to int, and later ones are ignored. Example: a ParamMarker
     * "42", a ParamFlag 7 and a ParamIndex 10 give args ["7"] and limit 10.
     */
    private Statement buildStatement(String table, String extraWhere, Annotation[][] annotations, Object[] args) {
        Statement statement = new Statement();
        List<String> values = null;
        // With no arguments the loop is skipped, so args stay null and limit stays -1.
        if (args != null && args.length > 0) {
            final int len = annotations.length;
            values = new ArrayList<>(args.length);
            boolean findIndex = false;
            for (int i = 0; i < len; i++) {
                if (annotations[i].length > 0) {
                    Annotation a = annotations[i][0];
                    if (a instanceof ParamFlag) {
                        values.add(String.valueOf(args[i]));
                    } else if (a instanceof ParamIndex && !findIndex) {
                        Integer index = null;
                        if (args[i] instanceof Integer) {
                            index = (Integer) args[i];
                        } else if (args[i] instanceof Long) {
                            index = (int) (((Long) args[i]).longValue());
                        }
                        if (index != null) {
                            statement.limit = index;
                            findIndex = true;
                        }
                    }
                }
            }
        }
        statement.tableName = table;
        statement.whereClause = extraWhere;
        // args stays null rather than an empty array when no parameter is flagged.
        if (values != null && values.size() > 0) {
            statement.args = new String[values.size()];
            values.toArray(statement.args);
        }
        return statement;
    }

    /**
     * A BaseTableHelper builds its table from the app id and ignores sql; any other helper needs
     * non-empty sql and runs it. Returns 0 on completion, and failures reach executeOperation as
     * exceptions.
     */
    private long createTable(String sql, String appId) {
        final long start = logger != null ? SystemClock.elapsedRealtime() : 0L;
        SQLiteDatabase database = null;
        database = databaseHelper.getWritableDatabase();
        if (databaseHelper instanceof BaseTableHelper) {
            ((BaseTableHelper) databaseHelper).initTable(database, appId);
        } else {
            if (TextUtils.isEmpty(sql)) {
                throw new IllegalArgumentException("create(" + appId + ") Failed!!! mDatabaseHelper is not AppIdDBHelper.");
            }
            databaseHelper.createTable(database, sql);
        }
        if (logger != null) {
            final long end = SystemClock.elapsedRealtime();
            logger.i(TAG, "CREATE appId: " + appId + ", database: " + databaseHelper.getDatabaseName() + ", useTime: " + (end - start) + " ms");
        }
        return 0;
    }

    /**
     * The where clause is the whole SQL. A limit above 0 is appended, so SELECT * FROM events_42
     * with limit 10 runs as SELECT * FROM events_42 LIMIT 10, while the default -1 or 0 adds
     * nothing.
     */
    private Cursor queryCursor(Statement statement) {
        final long start = logger != null ? SystemClock.elapsedRealtime() : 0L;
        Cursor cursor = null;
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        String sql = statement.whereClause;
        if (statement.limit > 0) {
            sql += " LIMIT " + statement.limit;
        }
        cursor = database.rawQuery(sql, statement.args);
        if (logger != null) {
            long end = SystemClock.elapsedRealtime();
            logger.i(TAG, "QUERY() -- SQL: " + sql + ", args: " + formatArgs(statement.args) + ", count: " + (cursor != null ? cursor.getCount() : 0) + ", database: " + databaseHelper.getDatabaseName() + ", useTime: " + (end - start) + " ms");
        }
        return cursor;
    }

    /**
     * With byKeys true, the where clause is executed as a whole SQL statement and the returned
     * count stays 0. Otherwise SQLiteDatabase.delete removes the matching rows and returns how
     * many. setTransactionSuccessful is reached only if no exception came first.
     */
    private int deleteRows(boolean byKeys, Statement statement) {
        final long start = logger != null ? SystemClock.elapsedRealtime() : 0L;
        SQLiteDatabase database = null;
        int count = 0;
        database = databaseHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            if (byKeys) {
                database.execSQL(statement.whereClause);
                if (logger != null) {
                    final long end = SystemClock.elapsedRealtime();
                    logger.i(TAG, "DELETE: " + statement.whereClause + ", useTime: " + (end - start) + " ms");
                }
            } else {
                count = database.delete(statement.tableName, statement.whereClause, statement.args);
                if (logger != null) {
                    final long end = SystemClock.elapsedRealtime();
                    logger.i(TAG, "DELETE() -- tableName: " + statement.tableName + ", whereClause: " + statement.whereClause + ", args: " + formatArgs(statement.args) + ", count: " + count + ", database: " + databaseHelper.getDatabaseName() + ", useTime: " + (end - start) + " ms");
                }
            }
            database.setTransactionSuccessful();
        } finally {
            CloseUtils.close(database);
        }
        return count;
    }

    /**
     * Builds key IN (?,?,...) with one placeholder per record and binds each record's status as
     * text. Example: key column id with statuses 5 and 9 gives id IN (?,?) and args ["5", "9"].
     * Returns the count from SQLiteDatabase.delete.
     */
    private int deleteByIds(String table, String keys, List<CursorRecord> records) {
        final long start = logger != null ? SystemClock.elapsedRealtime() : 0L;
        SQLiteDatabase database = null;
        int count = -1;
        database = databaseHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            final StringBuilder sql = new StringBuilder();
            sql.append(keys);
            sql.append(" IN ");
            sql.append('(');
            int index = 0;
            String newId = null;
            final int len = records != null ? records.size() : 0;
            String[] idArgs = new String[len];
            if (len > 0) {
                for (CursorRecord record : records) {
                    sql.append((index > 0) ? ",?" : "?");
                    newId = String.valueOf(record.getStatus());
                    idArgs[index++] = newId;
                }
            }
            sql.append(")");
            count = database.delete(table, sql.toString(), idArgs);
            if (logger != null) {
                final long end = SystemClock.elapsedRealtime();
                logger.i(TAG, "DELETE() -- tableName: " + table + ", whereClause: " + sql.toString() + ", args: " + formatArgs(idArgs) + ", count: " + count + ", database: " + databaseHelper.getDatabaseName() + ", useTime: " + (end - start) + " ms");
            }
            database.setTransactionSuccessful();
        } finally {
            CloseUtils.close(database);
        }
        return count;
    }

    /**
     * Inserts all records in one transaction, compiling one statement per record from the columns
     * that record fills. A record whose insert returns a negative id is counted as failed and left
     * out. Each successful record gets its new row id, cast to int, as its status and is returned
     * in input order. One ContentValues instance is cleared and reused between records.
     */
    private List<Record> insertRows(String table, List<Record> records) {
        final long start = logger != null ? SystemClock.elapsedRealtime() : 0L;
        final List<Record> updates = new ArrayList<>();
        SQLiteDatabase database = null;
        int errorCount = 0;
        SQLiteStatement statement = null;
        database = databaseHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            for (Record record : records) {
                values.clear();
                values = record.fillContentValues(values);
                String insertSql = SqlUtil.buildInsertSql(table, values);
                if (DLog.fileLogEnabledAny) {
                    if (logger != null) {
                        logger.d(TAG, "SQL_INSERT KEY: " + insertSql);
                    }
                }
                statement = database.compileStatement(insertSql);
                if (statement != null) {
                    statement.clearBindings();
                }
                // A failed bind is only logged; the insert still runs.
                boolean bindSuccess = SqlUtil.bindArguments(statement, SqlUtil.toBindArgs(values));
                if (!bindSuccess) {
                    if (logger != null) {
                        logger.d(TAG, "bindStatementArgs failed!!!");
                    }
                }
                if (DLog.fileLogEnabledAny) {
                    StringBuilder insertBuilder = new StringBuilder();
                    for (String key : values.keySet()) {
                        insertBuilder.append(key).append(":").append(values.get(key)).append(",");
                    }
                    if (logger != null) {
                        logger.d(TAG, "SQL_INSERT KEY_VALUE: " + insertBuilder.toString());
                    }
                }
                long statusCode = -1;
                if (statement != null) {
                    statusCode = statement.executeInsert();
                }
                if (statusCode < 0) {
                    errorCount++;
                    continue;
                }
                record.setStatus((int) statusCode);
                updates.add(record);
            }
            database.setTransactionSuccessful();
        } finally {
            CloseUtils.close(statement);
            CloseUtils.close(database);
        }
        if (logger != null) {
            final long end = SystemClock.elapsedRealtime();
            logger.i(TAG, "INSERT() -- tableName: " + table + ", value count: " + records.size() + ", failed count: " + errorCount + ", database: " + databaseHelper.getDatabaseName() + ", useTime: " + (end - start) + " ms");
        }
        return updates;
    }

    /**
     * Writes every column the record fills into the rows matching the where clause and its args,
     * inside a transaction, and returns the affected-row count from SQLiteDatabase.update.
     */
    private long updateRow(Statement statement, Record record) {
        final long start = logger != null ? SystemClock.elapsedRealtime() : 0L;
        SQLiteDatabase database = null;
        long count = 0;
        database = databaseHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values = record.fillContentValues(values);
            count = database.update(statement.tableName, values, statement.whereClause, statement.args);
            database.setTransactionSuccessful();
        } finally {
            CloseUtils.close(database);
        }
        if (logger != null) {
            final long end = SystemClock.elapsedRealtime();
            logger.i(TAG, "UPDATE() -- tableName: " + statement.tableName + ", whereClause: " + statement.whereClause + ", args: " + formatArgs(statement.args) + ", count: " + count + ", database: " + databaseHelper.getDatabaseName() + ", useTime: " + (end - start) + " ms");
        }
        return count;
    }

    /**
     * Joins the args with a comma and a space inside brackets, so ["5", "9"] becomes [5, 9] and
     * null or empty gives [].
     */
    private static String formatArgs(String[] args) {
        StringBuilder argsBuilder = new StringBuilder("");
        argsBuilder.append("[");
        if (args != null && args.length > 0) {
            int index = 0;
            for (String arg : args) {
                if (index++ > 0) {
                    argsBuilder.append(", ");
                    argsBuilder.append(arg);
                } else {
                    argsBuilder.append(arg);
                }
            }
        }
        argsBuilder.append("]");
        return argsBuilder.toString();
    }

    /**
     * Kinds of delete: raw SQL, by where clause, or by the ids of the given records.
     */
    private static final class OpType {

        /**
         * NONE covers an empty table with a where clause; executeOperation runs no delete for it.
         */
        static final int NONE = 0;
        static final int BY_SQL = 1;
        static final int BY_WHERE = 2;
        static final int BY_KEYS = 3;
    }

    /**
     * Holds what prepareStatement builds: a table name that stays null unless set, a where clause
     * or full SQL, bind args that stay null when nothing is flagged, and a row limit where -1
     * means none.
     */
    private static class Statement {

        public String tableName;
        public String whereClause = "";
        public String[] args = null;
        public int limit = -1;
        public String extra = "";
    }
}
