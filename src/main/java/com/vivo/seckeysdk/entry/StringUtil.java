package com.vivo.seckeysdk.entry;

/**
 * String checks for the package headers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Whether the text holds at least one non-whitespace character. */
    public static boolean hasValue(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
