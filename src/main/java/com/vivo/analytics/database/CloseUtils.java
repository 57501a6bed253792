/*
 * Static helpers that close or end a resource. Each one ignores null and catches any Throwable so
 * that cleanup in finally blocks never throws; the caught error is returned, or null when the call
 * succeeds.
 */
package com.vivo.analytics.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

public final class CloseUtils {
    
    private CloseUtils(){
        
    }

    public static Throwable close(Closeable closeable){
        Throwable cause = null;
        if(closeable != null){
            try {
                closeable.close();
            } catch(Throwable t){
                cause = t;
            }
        }
        return cause;
    }

    public static Throwable close(SQLiteOpenHelper helper){
        Throwable cause = null;
        if(helper != null){
            try {
                helper.close();
            } catch(Throwable t){
                cause = t;
            }
        }
        return cause;
    }

    public static Throwable close(SQLiteStatement statement){
        Throwable cause = null;
        if(statement != null){
            try {
                statement.close();
            } catch(Throwable t){
                cause = t;
            }
        }
        return cause;
    }

    //结束事务
    public static Throwable close(SQLiteDatabase db){
        Throwable cause = null;
        if(db != null){
            try {
                db.endTransaction();
            } catch(Throwable t){
                cause = t;
            }
        }
        return cause;
    }
    
    public static Throwable close(Cursor cursor){
        Throwable cause = null;
        if(cursor != null){
            try {
                cursor.close();
            } catch(Throwable t){
                cause = t;
            }
        }
        return cause;
    }
}
