package com.vivo.pay.base.common.util;

import android.database.Cursor;

/**
 * Closes cursors that may be null.
 */
public final class CursorUtil {

    private CursorUtil() {
    }

    /**
     * Closes the cursor if it is open; null is ignored.
     */
    public static void close(Cursor cursor) {
        // The isClosed check makes a second close do nothing.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Like close, but a failure while closing is only logged.
     */
    public static void closeQuietly(Cursor cursor) {
        // Only Exception is caught. Errors still propagate.
        try {
            close(cursor);
        } catch (Exception e) {
            LogUtil2.e("CursorUtil", "closeQuietly: " + e);
        }
    }
}
