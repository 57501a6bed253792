/*
 * Opens a separate SQLite database named through AppConfig for "extra" and builds one warn_params
 * table in it on first creation, holding app id, event id and params text per row. The schema is
 * version 1 and onUpgrade does nothing, so the table never changes once created.
 */
package com.vivo.analytics.core.event2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.util.FbeUtil;
import com.vivo.analytics.database.BaseDatabaseHelper;

public class ExtraDbHelper extends BaseDatabaseHelper {

    public ExtraDbHelper(Context context, AppConfig appConfig) {
        this(context, appConfig.getDatabaseName("extra"));
    }

    private ExtraDbHelper(Context context, final String filePath) {
        super(FbeUtil.getProtectedContext(context, filePath), filePath, DB_VERSION, false);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        createTable(database, WarnParamsSchema.CREATE_TABLE);

    }

    /**
     * Empty, so raising DB_VERSION would run no migration at all; any schema change has to add
     * code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    private static final int DB_VERSION = 1;

    private static final String TAG = "ExtraDBHelper";

    interface WarnParamsColumns {

        String TABLE = "warn_params";

        String ID = "_id";

        String APP_ID = "app_id";

        String EVENT_ID = "event_id";

        String PARAMS = "params";
    }

    interface WarnParamsSchema {
        // 打点参数表
        String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS warn_params (" +
                        WarnParamsColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        WarnParamsColumns.APP_ID + " TEXT, " +
                        WarnParamsColumns.EVENT_ID + " TEXT, " +
                        WarnParamsColumns.PARAMS + " TEXT " +
                        ")";
    }
}
