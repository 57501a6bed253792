package com.vivo.analytics.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats wall-clock times for the log.
 */
public final class TimeFormat {

    private TimeFormat() {
    }

    /** The time as "yyyy-MM-dd HH:mm:ss.SSS" in the device's time zone. */
    public static String format(long millis) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
