/*
 * Row object filled from a cursor row; when fillFromCursor returns false, ListConverter drops it.
 */
package com.vivo.analytics.database;

import android.database.Cursor;

public interface CursorRecord {
    boolean fillFromCursor(Cursor cursor);

    void setStatus(int status);

    int getStatus();

    interface Factory {
        CursorRecord create();
    }
}
