/*
 * Wraps SQLiteOpenHelper so that, when caching is on, get*Database and close share one database
 * object guarded by a reference count. Each get raises openCount and each close lowers it, and
 * only the close that brings it to zero or below really closes. The first get opens the database
 * and keeps it in cachedDatabase, and later gets return that same object. createTable and
 * dropAllTables each run in a transaction that they end through CloseUtils.close(db). With caching
 * off, every call goes straight to SQLiteOpenHelper.
 */
package com.vivo.analytics.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper{
    private static final String TAG = "DatabaseHelper";
    /**
     * Number of get*Database calls not yet matched by close; on the caching path it changes only
     * inside synchronized(this).
     */
    private AtomicInteger openCount = new AtomicInteger(0);
    /**
     * Fixed at construction; chooses between the counted path and plain SQLiteOpenHelper behaviour
     * in get*Database and close.
     */
    private boolean cacheEnabled;
    /**
     * Object handed to every caller while openCount is above zero; volatile because it is read
     * after the synchronized block is left.
     */
    private volatile SQLiteDatabase cachedDatabase;
    protected Logger logger;

    public BaseDatabaseHelper(Context context, String name, int version) {
        this(context, name, version, true);
    }

    public BaseDatabaseHelper(Context context, String name, int version, boolean cacheEnabled) {

        // On corruption this handler only logs the path; it takes no recovery step.
        super(context, name, null, version, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase db) {
                Log.e(TAG, "database onCorruption(). name: " + db.getPath());
            }
        });
        this.cacheEnabled = cacheEnabled;
    }

    public void setLogger(Logger logger){
        this.logger = logger;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(logger != null){
            logger.d(TAG, "onDowngrade() oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);

    }

    @Override
    public void close() {
        if(cacheEnabled){
            synchronized (this) {
                // Example: two gets raise the count to 2; the first close drops it to 1 and is
                // ignored, and the second drops it to 0 and closes. A close with no earlier get
                // drops it to -1, which also closes and resets it to 0.
                if(openCount.decrementAndGet() <= 0){//最后一个
                    openCount.set(0);
                    super.close();
                    // After super.close() the cached reference is closed if still open and
                    // cleared, so the next first get stores a fresh object.
                    if(cachedDatabase != null && cachedDatabase.isOpen()){
                        cachedDatabase.close();//关闭数据库连接
                        cachedDatabase = null;
                    }
                } else {
                    if(logger != null){
                        logger.i(TAG, "close() is ignored!! count: " + openCount.get());
                    }
                }
            }
        } else {
            super.close();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if(cacheEnabled){
            synchronized (this) {
                // Only the call that lifts the count from 0 to 1 opens the database; later calls
                // reuse cachedDatabase even if getWritableDatabase opened it.
                if(openCount.incrementAndGet() == 1){//第一个
                    try {
                        cachedDatabase = super.getReadableDatabase();
                    } catch (RuntimeException e) {
                        // Undoing the increment leaves the count at 0 after a failed open, so the
                        // next call tries to open again.
                        openCount.decrementAndGet();
                        throw e;
                    }
                } else {
                    if(logger != null){
                        logger.i(TAG, "getReadableDatabase() hit to cache, count: " + openCount.get());
                    }
                }
            }
            return cachedDatabase;
        } else {
            return super.getReadableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if(cacheEnabled){
            synchronized (this) {
                // Same counting as getReadableDatabase; whichever get comes first decides the
                // object all later callers share.
                if(openCount.incrementAndGet() == 1){//第一个
                    try {
                        cachedDatabase = super.getWritableDatabase();
                    } catch (RuntimeException e) {
                        openCount.decrementAndGet();
                        throw e;
                    }
                } else {
                    if(logger != null){
                        logger.i(TAG, "getWritableDatabase() hit to cache, count: " + openCount.get());
                    }
                }
            }
            return cachedDatabase;
        } else {
            return super.getWritableDatabase();
        }
    }

    /**
     * Runs one statement in its own transaction. A failure is logged and swallowed, and because
     * setTransactionSuccessful was not reached, endTransaction rolls the statement back; the
     * caller gets no signal.
     */
    protected void createTable(SQLiteDatabase db, String createSql){
        try {
            db.beginTransaction();
            db.execSQL(createSql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if(logger != null){
                logger.e(TAG, "createTable() Failed!!! ", e);
            }
        } finally {
            CloseUtils.close(db);
        }
    }

    /**
     * Drops every table in sqlite_master except the two Android bookkeeping tables, in one
     * transaction. If a DROP fails, the loop stops and result becomes false, but
     * setTransactionSuccessful still runs, so drops made before the failure are committed. Only an
     * error outside the loop, such as from rawQuery, returns false without committing.
     */
    protected boolean dropAllTables(SQLiteDatabase db){
        boolean result;
        try{
            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            result = true;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        String tableName;
                        do {
                            tableName = cursor.getString(0);
                            if(!TextUtils.isEmpty(tableName)
                                    && !"android_metadata".equals(tableName)
                                    && !"sqlite_sequence".equals(tableName)){//android的系统表要过滤掉
                                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                            }
                        } while(cursor.moveToNext());
                    }
                } catch(Exception e){
                    result = false;
                    if(logger != null){
                        logger.i(TAG, "DROP TABLE SQL Failed!!! ", e);
                    }
                } finally {
                    CloseUtils.close(cursor);
                }
            }
            db.setTransactionSuccessful();
        } catch(Exception e){
            if(logger != null){
                logger.i(TAG, "dropAllTables() Failed!!! ", e);
            }
            return false;
        } finally {
            CloseUtils.close(db);
        }
        
        return result;
    }
}
