/*
 * Holds four EventDBHelper subclasses, one per database whose name comes from AppConfig, and each
 * moves an older schema forward in onUpgrade. Each onUpgrade switches on the old version and falls
 * through, so every step from that version up to the latest runs in order. Each step's boolean
 * result is only logged. The steps add columns, rename tables to suffixed names, copy rows from
 * old per-suffix trace or single_event tables into event tables made by createLegacyTable, and
 * drop the old tables. The last step of every chain calls upgradeToGdpr, and each step calls
 * CloseUtils.close on the database in its finally block.
 */
package com.vivo.analytics.core.event2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.database.CloseUtils;

import java.util.List;

final class EventDbHelpers {
    /**
     * One log tag shared by all four helpers, so their messages are told apart only by the message
     * text.
     */
    private static final String TAG = "EventDBHelpers";
    
    /**
     * Migrates the database built on the trace table from versions 1 to 3 up to LATEST_VERSION.
     */
    static class DataReportDbHelper extends EventDBHelper {

        /**
         * Passed to the superclass as the target version. onUpgrade has cases for old versions 1
         * to 3 only, so raising this number needs a new case and step method.
         */
        private static final int LATEST_VERSION = 4;

        /**
         * Column names of the old trace table. Only TABLE_NAME and TYPE are read here; the copy
         * statement in upgrade2To3 spells its columns out.
         */
        @Deprecated
        interface TraceColumns {
            String TABLE_NAME = "trace";

            String ID = "_id";
            String EVENT_ID = "event_id";
            String DATA = "data";
            String PARENT_ID = "parent_id";
            String TYPE = "type";
            String ORIGIN_TYPE = "origin_type";
            String CREATED_AT = "created_at";
            String DATA_SIZE = "data_size";
        }

        public DataReportDbHelper(Context context, String name, AppConfig config) {
            // The database name comes from config.getDatabaseName("DataReportDB"). The 101 passed
            // here differs from the 102, 103 and 104 of the other helpers.
            super(context, 101, config.getDatabaseName("DataReportDB"), LATEST_VERSION, name);
        }

        /**
         * Adds origin_type while the table still has its plain name, then renames it. The order
         * matters because the ALTER addresses the table as "trace". Returns false after logging if
         * any statement throws.
         */
        private boolean upgrade1To2(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE trace ADD COLUMN origin_type INTEGER");
                // The new name is "trace" plus appendSuffix(tableName), the same shape upgrade2To3
                // rebuilds for each suffix it gets from queryTableNames.
                db.execSQL("ALTER TABLE trace RENAME TO trace" + appendSuffix(tableName));
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade1_2() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }

        private boolean upgrade2To3(SQLiteDatabase db) {
            // The suffix list is read before the transaction starts, and each entry addresses one
            // trace table. If the list is empty the loop is skipped, so only the index drop runs
            // before the commit.
            List<String> suffixes = queryTableNames(db, TraceColumns.TABLE_NAME);
            try {
                db.beginTransaction();
                // Dropped once for the whole database, and IF EXISTS keeps a missing index from
                // throwing.
                db.execSQL("DROP INDEX IF EXISTS time_idx");

                // One ContentValues is reused for all four updates, and it is cleared before each
                // put so only the type column is set.
                final ContentValues cv = new ContentValues();
                for (final String suffix : suffixes) {
                    final String nameWithSuffix = TraceColumns.TABLE_NAME + appendSuffix(suffix);
                    // Both columns are added before the INSERT below reads them; rows that existed
                    // earlier hold NULL in them.
                    db.execSQL("ALTER TABLE " + nameWithSuffix + " ADD COLUMN data_size INTEGER");
                    db.execSQL("ALTER TABLE " + nameWithSuffix + " ADD COLUMN event_id TEXT");

                    // The four updates run in order on the same rows, so a value can be rewritten
                    // twice. A row of type 1 becomes 3 and then 2, and a row of type 2 becomes 4
                    // and then 1. A row of type 3 ends as 2 and a row of type 4 ends as 1.
                    cv.clear();
                    cv.put(TraceColumns.TYPE, 3);
                    db.update(nameWithSuffix, cv, TraceColumns.TYPE + " = 1", null);

                    cv.clear();
                    cv.put(TraceColumns.TYPE, 4);
                    db.update(nameWithSuffix, cv, TraceColumns.TYPE + " = 2", null);

                    cv.clear();
                    cv.put(TraceColumns.TYPE, 2);
                    db.update(nameWithSuffix, cv, TraceColumns.TYPE + " = 3", null);

                    cv.clear();
                    cv.put(TraceColumns.TYPE, 1);
                    db.update(nameWithSuffix, cv, TraceColumns.TYPE + " = 4", null);

                    // The event table for this suffix must exist before the INSERT below writes
                    // into "event" plus the same suffix.
                    createLegacyTable(db, suffix);

                    final String newTableName = "event" + appendSuffix(suffix);

                    // The source column type is copied into data_type, and every other column
                    // keeps its name. This runs after the type rewrites, so the copied rows carry
                    // the rewritten values.
                    db.execSQL("INSERT INTO " + newTableName
                            + " (event_id, data, parent_id, data_type, origin_type, created_at, data_size ) SELECT event_id, data, parent_id, type, origin_type, created_at, data_size FROM "
                            + nameWithSuffix);
                    // The source table is dropped only after its rows are copied into the event
                    // table.
                    dropTableWithSuffix(db, TraceColumns.TABLE_NAME, suffix);
                }
                // Reached only if every suffix was processed without throwing. An exception in any
                // table skips this line and the method returns false.
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade2_3() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }

        private boolean upgrade3To4(SQLiteDatabase db) {
            // Version 3 to 4 is the shared upgradeToGdpr step, which is also the last step of the
            // other three helpers.
            return upgradeToGdpr(db);
        }

        /**
         * A step that returns false does not stop the later ones. An oldVersion outside 1 to 3
         * matches no case and changes nothing. For example, oldVersion 2 runs upgrade2To3 and then
         * upgrade3To4.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cases fall through so that every later upgrade step runs too.
            switch (oldVersion) {
                case 1: {
                    final boolean upgrade1_2 = upgrade1To2(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade1_2: " + upgrade1_2);
                    }
                }
                case 2: {
                    final boolean upgrade2_3 = upgrade2To3(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade2_3: " + upgrade2_3);
                    }
                }
                case 3: {
                    final boolean upgrade3_4 = upgrade3To4(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade3_4: " + upgrade3_4);
                    }
                }
            }
        }
    }

    /**
     * Migrates the single_event tables from versions 1 to 5 up to LATEST_VERSION.
     */
    static class SingleEventDbHelper extends EventDBHelper {

        private static final int LATEST_VERSION = 6;

        /**
         * Old column names that differ from the event table's: single_task, single_event_type and
         * single_time are copied into data, data_type and created_at in upgrade4To5.
         */
        @Deprecated
        interface SingleEventColumns {
            String TABLE_NAME = "single_event";

            String ID = "_id";
            String EVENT_ID = "event_id";
            String DATA = "single_task";
            String PARENT_ID = "parent_id";
            String DATA_TYPE = "single_event_type";
            String ORIGIN_TYPE = "origin_type";
            String CREATED_AT = "single_time";
            String DATA_SIZE = "data_size";
        }

        public SingleEventDbHelper(Context context, String name, AppConfig config) {
            // The database name comes from config.getDatabaseName("SingleEventDB") and is passed
            // with the code 102.
            super(context, 102, config.getDatabaseName("SingleEventDB"), LATEST_VERSION, name);
        }

        /**
         * Adds data_size to the table while it still has its plain name; the rename happens later,
         * in upgrade3To4.
         */
        private boolean upgrade1To2(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE single_event ADD COLUMN data_size INTEGER");
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade1_2() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }
        
        private boolean upgrade2To3(SQLiteDatabase db) {
            // Makes no schema change between versions 2 and 3. It returns true so the log shows
            // success, and the fall-through goes on to upgrade3To4.
            return true;
        }

        /**
         * Adds origin_type and then renames the table to its suffixed name. From this point the
         * table exists only under that name, and upgrade4To5 addresses it that way through
         * queryTableNames.
         */
        private boolean upgrade3To4(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE single_event ADD COLUMN origin_type INTEGER");
                db.execSQL("ALTER TABLE single_event RENAME TO single_event" + appendSuffix(tableName));
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade3_4() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }

        private boolean upgrade4To5(SQLiteDatabase db) {
            // Each suffix addresses one single_event table. With an empty list, only the empty
            // transaction is committed.
            final List<String> suffixes = queryTableNames(db, SingleEventColumns.TABLE_NAME);
            try {
                db.beginTransaction();
                for (String suffix : suffixes) {
                    final String nameWithSuffix = SingleEventColumns.TABLE_NAME + appendSuffix(suffix);
                    // parent_id and event_id are added here because the INSERT below reads them.
                    db.execSQL("ALTER TABLE " + nameWithSuffix + " ADD COLUMN parent_id INTEGER");
                    db.execSQL("ALTER TABLE " + nameWithSuffix + " ADD COLUMN event_id TEXT");
                    // For the suffix "65" no event table is created and no rows are copied. The
                    // single_event table with that suffix is still dropped below, so its rows are
                    // not carried over.
                    if (! "65".equals(suffix)) {
                        final String newTableName = "event" + appendSuffix(suffix);
                        createLegacyTable(db, suffix);
                        // Maps single_task to data, single_event_type to data_type and single_time
                        // to created_at; the other column names stay the same.
                        db.execSQL("INSERT INTO " + newTableName
                                + " (event_id, data, parent_id, data_type, origin_type, created_at, data_size ) SELECT event_id, single_task, parent_id, single_event_type, origin_type, single_time, data_size FROM "
                                + nameWithSuffix);
                    }
                    dropTableWithSuffix(db, SingleEventColumns.TABLE_NAME, suffix);
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade4_5() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }

        private boolean upgrade5To6(SQLiteDatabase db) {
            // The final step, the same upgradeToGdpr call the other helpers end with.
            return upgradeToGdpr(db);
        }

        /**
         * Falls through from the old version to the last case. For example, oldVersion 3 runs
         * upgrade3To4, upgrade4To5 and upgrade5To6 in turn, logging each result.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cases fall through so that every later upgrade step runs too.
            switch (oldVersion) {
                case 1: {
                    final boolean upgrade1_2 = upgrade1To2(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade1_2: " + upgrade1_2);
                    }
                }
                case 2: {
                    final boolean upgrade2_3 = upgrade2To3(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade2_3: " + upgrade2_3);
                    }
                }
                case 3: {
                    final boolean upgrade3_4 = upgrade3To4(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade3_4: " + upgrade3_4);
                    }
                }
                case 4: {
                    final boolean upgrade4_5 = upgrade4To5(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade4_5: " + upgrade4_5);
                    }
                }
                case 5: {
                    final boolean upgrade5_6 = upgrade5To6(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade5_6: " + upgrade5_6);
                    }
                }
            }
        }
    }

    /**
     * Migrates the monitor database's single_event tables up to version 4.
     */
    static class MonitorEventDbHelper extends EventDBHelper {

        private static final int LATEST_VERSION = 4;

        /**
         * A separate copy of the single_event column names, and only TABLE_NAME is read in this
         * class.
         */
        @Deprecated
        interface SingleEventColumns {
            String TABLE_NAME = "single_event";

            String ID = "_id";
            String EVENT_ID = "event_id";
            String DATA = "single_task";
            String PARENT_ID = "parent_id";
            String DATA_TYPE = "single_event_type";
            String ORIGIN_TYPE = "origin_type";
            String CREATED_AT = "single_time";
            String DATA_SIZE = "data_size";
        }

        public MonitorEventDbHelper(Context context, String name, AppConfig config) {
            // The database name comes from config.getDatabaseName("MonitorEventDB") and is passed
            // with the code 103.
            super(context, 103, config.getDatabaseName("MonitorEventDB"), LATEST_VERSION, name);
        }

        /**
         * Only renames the table to its suffixed name; all the new columns are added in
         * upgrade2To3.
         */
        private boolean upgrade1To2(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE single_event RENAME TO single_event" + appendSuffix(tableName));
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade1_2() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }

        /**
         * Adds all four columns the INSERT reads (parent_id, origin_type, data_size, event_id) to
         * each suffixed table, then copies its rows into the matching event table and drops the
         * source.
         */
        private boolean upgrade2To3(SQLiteDatabase db) {
            final List<String> suffixes = queryTableNames(db, SingleEventColumns.TABLE_NAME);
            try {
                db.beginTransaction();
                for (String suffix : suffixes) {
                    final String nameWithSuffix = SingleEventColumns.TABLE_NAME + appendSuffix(suffix);
                    db.execSQL("ALTER TABLE " + nameWithSuffix + " ADD COLUMN parent_id INTEGER");
                    db.execSQL("ALTER TABLE " + nameWithSuffix + " ADD COLUMN origin_type INTEGER");
                    db.execSQL("ALTER TABLE " + nameWithSuffix + " ADD COLUMN data_size INTEGER");
                    db.execSQL("ALTER TABLE " + nameWithSuffix + " ADD COLUMN event_id TEXT");
                    createLegacyTable(db, suffix);
                    final String newTableName = "event" + appendSuffix(suffix);
                    // Uses the same column mapping as SingleEventDbHelper.upgrade4To5, but no
                    // suffix is skipped here.
                    db.execSQL("INSERT INTO " + newTableName
                            + " (event_id, data, parent_id, data_type, origin_type, created_at, data_size ) SELECT event_id, single_task, parent_id, single_event_type, origin_type, single_time, data_size FROM "
                            + nameWithSuffix);
                    dropTableWithSuffix(db, SingleEventColumns.TABLE_NAME, suffix);
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade2_3() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }

        private boolean upgrade3To4(SQLiteDatabase db) {
            // The final step shared with the other helpers.
            return upgradeToGdpr(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cases fall through so that every later upgrade step runs too.
            switch (oldVersion) {
                case 1: {
                    final boolean upgrade1_2 = upgrade1To2(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade1_2: " + upgrade1_2);
                    }
                }
                case 2: {
                    final boolean upgrade2_3 = upgrade2To3(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade2_3: " + upgrade2_3);
                    }
                }
                case 3: {
                    final boolean upgrade3_4 = upgrade3To4(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade3_4: " + upgrade3_4);
                    }
                }
            }
        }
    }

    /**
     * Upgrades the self-data database: at version 2 to 3 it drops six older tables, then it runs
     * the shared upgradeToGdpr step.
     */
    static class SelfDataDbHelper extends EventDBHelper {

        /**
         * Passed in the same constructor position as LATEST_VERSION in the other helpers.
         */
        private static final int UPGRADE_VERSION = 4;

        /**
         * These table names are read only by the drops in upgrade2To3.
         */
        @Deprecated
        String successTable = "success_event";
        @Deprecated
        String deletedTable = "deleted_event";
        @Deprecated
        String writeFailedTable = "write_failed_event";
        @Deprecated
        String createdTable = "created_event";
        @Deprecated
        String dataCostTable = "data_cost";
        @Deprecated
        String httpExceptionTable = "http_exception_event";

        public SelfDataDbHelper(Context context, String name, AppConfig config) {
            // The database name comes from config.getDatabaseName("SelfData") and is passed with
            // the code 104.
            super(context, 104, config.getDatabaseName("SelfData"), UPGRADE_VERSION, name);
        }

        /**
         * Opens a transaction and marks it successful without running any statement, so it returns
         * true unless those calls throw.
         */
        private boolean upgrade1To2(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade1_2() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }

        /**
         * Drops the six tables by their base names, with "" passed as the suffix, all inside one
         * transaction. A throwing drop skips setTransactionSuccessful and the method returns
         * false.
         */
        private boolean upgrade2To3(SQLiteDatabase db) {
            try {
                db.beginTransaction();
                dropTableWithSuffix(db, successTable, "");
                dropTableWithSuffix(db, deletedTable, "");
                dropTableWithSuffix(db, writeFailedTable, "");
                dropTableWithSuffix(db, createdTable, "");
                dropTableWithSuffix(db, dataCostTable, "");
                dropTableWithSuffix(db, httpExceptionTable, "");
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "upgrade2_3() exception!", t);
                }
                return false;
            } finally {
                CloseUtils.close(db);
            }
        }

        private boolean upgrade3To4(SQLiteDatabase db) {
            return upgradeToGdpr(db);
        }

        /**
         * For example, oldVersion 1 runs upgrade1To2, upgrade2To3 and upgrade3To4 in turn.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Cases fall through so that every later upgrade step runs too.
            switch (oldVersion) {
                case 1: {
                    final boolean upgrade1_2 = upgrade1To2(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade1_2: " + upgrade1_2);
                    }
                }
                case 2: {
                    final boolean upgrade2_3 = upgrade2To3(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade2_3: " + upgrade2_3);
                    }
                }
                case 3: {
                    final boolean upgrade3_4 = upgrade3To4(db);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "onUpgrade() upgrade3_4: " + upgrade3_4);
                    }
                }
            }
        }
    }
}
