/*
 * Defines the nfc_config table, with one row per AID as primary key, and exposes a lazily created
 * singleton that creates the table on a given database.
 */
package app.nfc.db2;

import android.database.sqlite.SQLiteDatabase;

public class NfcConfigTable {
    public static NfcConfigTable getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void createTable(SQLiteDatabase db) {
        // An existing table is left exactly as it is, so a column change here never reaches
        // databases that already have it.
        if (ConfigDbHelper.hasTable(db, TABLE_NAME)) {
            return;
        }
        db.execSQL("create table if not exists " + TABLE_NAME
                + "("
                + "nfc_config_file_key text, "
                + "nfc_config_aid text primary key not null,"
                + "nfc_config_url text ,"
                + "nfc_config_md5 text "
                + ")");
    }

    private NfcConfigTable() {
    }

    private static class InstanceHolder {
        private static final NfcConfigTable INSTANCE = new NfcConfigTable();
    }

    public static final String TABLE_NAME = "nfc_config";
}
