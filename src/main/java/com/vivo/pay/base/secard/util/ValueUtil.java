package com.vivo.pay.base.secard.util;

/**
 * Value checks shared by the card parsers.
 */
public class ValueUtil {

    private ValueUtil() {
    }

    /** True for null or an empty string. */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
