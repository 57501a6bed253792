package com.vivo.pay.base.secard.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the dates and times cards store as digits.
 */
public class DateTimeUtil {

    private DateTimeUtil() {
    }

    /** True when the text is a real calendar date in yyyyMMdd form. */
    public static boolean isValidDate(String date) {
        if (ValueUtil.isEmpty(date) || date.length() != 8) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The text parsed with the pattern; null when it does not parse. */
    public static Date parseDateString(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** The date formatted with the pattern; null for a null date. */
    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Now, formatted with the pattern. */
    public static String currentDateString(String pattern) {
        return format(new Date(), pattern);
    }
}
