package com.vivo.security.protocol.utils;

/**
 * String checks for the package headers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Whether the text holds at least one non-whitespace character. */
    public static boolean hasText(String text) {
        // trim only strips characters up to U+0020, so other Unicode spaces count as text.
        return text != null && !text.trim().isEmpty();
    }
}
